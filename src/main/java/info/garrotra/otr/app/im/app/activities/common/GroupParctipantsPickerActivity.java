package info.garrotra.otr.app.im.app.activities.common;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import info.garrotra.otr.app.im.provider.Imps;

/** The members of a group (extra groupId), as last fetched into Imps.GroupMembers. */
public class GroupParctipantsPickerActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cursor c = getContentResolver().query(Imps.GroupMembers.CONTENT_URI,
                new String[] { "_id", "nickname", "username" }, "groupId=? AND account_id=?",
                new String[] { getIntent().getStringExtra("groupId"),
                        Long.toString(getIntent().getLongExtra("accountId", 0)) }, "nickname COLLATE NOCASE");
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c,
                new String[] { "nickname", "username" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
    }
}
