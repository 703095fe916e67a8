package info.garrotra.otr.app.im.app.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.GodsEye;

/** The user's assessments (synced into Imps.UserAssessmentsList); a tap opens the assessment. */
public class AssessmentsListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor c = getContentResolver().query(Imps.UserAssessmentsList.CONTENT_URI,
                new String[] { "_id", "assessment_name", "assessment_url" }, "user_id=?",
                new String[] { String.valueOf(GodsEye.getActiveJabberId(this)) }, "assessment_name");
        startManagingCursor(c);
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, c,
                new String[] { "assessment_name" }, new int[] { android.R.id.text1 }, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Cursor c = (Cursor) getListAdapter().getItem(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("isAssessment", true);
        intent.putExtra("url", c.getString(c.getColumnIndexOrThrow("assessment_url")));
        intent.putExtra("currentUserJabberId", GodsEye.getActiveJabberId(this));
        startActivity(intent);
    }
}
