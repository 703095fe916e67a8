package info.garrotra.otr.app.im.app.activities.home;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import info.garrotra.otr.app.im.app.activities.ProfileActivity;
import info.garrotra.otr.app.im.provider.Imps;

/** The public channels the app knows of (synced into Imps.GarrotraChannels); a tap opens the channel's profile. */
public class DiscoverChannelActivity extends ListActivity {

    private long mAccountId;
    private long mProviderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountId = getIntent().getLongExtra("accountId", 0);
        mProviderId = getIntent().getLongExtra("providerId", 0);
        Cursor c = getContentResolver().query(Imps.GarrotraChannels.CONTENT_URI,
                Imps.GarrotraChannels.VOXTACHANNEL_PROJECTION, "account=? AND provider=?",
                new String[] { Long.toString(mAccountId), Long.toString(mProviderId) }, "groupOrder, nickname");
        setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, c,
                new String[] { "nickname", "desc" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Cursor c = (Cursor) getListAdapter().getItem(position);
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("isDiscover", true);
        intent.putExtra("userName", c.getString(c.getColumnIndexOrThrow("username")));
        intent.putExtra("groupName", c.getString(c.getColumnIndexOrThrow("nickname")));
        intent.putExtra("account_id", mAccountId);
        intent.putExtra("provider_id", mProviderId);
        intent.putExtra("channel_type", c.getInt(c.getColumnIndexOrThrow("customType")));
        intent.putExtra("groupInteractionType", c.getInt(c.getColumnIndexOrThrow("groupInteractionType")));
        intent.putExtra("groupVisibility", c.getInt(c.getColumnIndexOrThrow("visibility")));
        intent.putExtra("group_content_type", c.getInt(c.getColumnIndexOrThrow("group_content_type")));
        intent.putExtra("lang_id", c.getInt(c.getColumnIndexOrThrow("langId")));
        intent.putExtra("mod_category", c.getString(c.getColumnIndexOrThrow("modCategory")));
        intent.putExtra("creatorId", c.getString(c.getColumnIndexOrThrow("creatorId")));
        intent.putExtra("desc", c.getString(c.getColumnIndexOrThrow("desc")));
        intent.putExtra("groupIconFileId", c.getString(c.getColumnIndexOrThrow("groupIconContentId")));
        startActivity(intent);
    }
}
