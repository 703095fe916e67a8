package info.garrotra.otr.app.im.app.activities.common;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.List;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.ContactDetails;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * Picks contacts of the account (extra AccountId). With phoneBookContacts, one contact with a
 * number: the result has its contactNumber and contactId (and the message given). Otherwise
 * several ChatChit users, kept in ImApp.getInvitedContactsDetails() for the caller.
 */
public class ContactsLoaderActivity extends ListActivity {

    private boolean mPhoneBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhoneBook = getIntent().getBooleanExtra("phoneBookContacts", false);
        long accountId = getIntent().getLongExtra("AccountId", 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        String buttonName = getIntent().getStringExtra("buttonName");
        done.setText(buttonName != null ? buttonName : getString(R.string.ok));
        done.setVisibility(mPhoneBook ? View.GONE : View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                returnPickedUsers();
            }
        });
        layout.addView(done);
        setContentView(layout);
        String selection = "account=? AND type=0 AND " + (mPhoneBook ? "contact IS NOT NULL" : "contacttype!=12");
        Cursor c = getContentResolver().query(Imps.Contacts.CONTENT_URI,
                new String[] { "_id", "username", "usernickname", "contact", "provider" }, selection,
                new String[] { Long.toString(accountId) }, "usernickname COLLATE NOCASE");
        setListAdapter(new SimpleCursorAdapter(this, mPhoneBook ? android.R.layout.simple_list_item_2
                : android.R.layout.simple_list_item_multiple_choice, c, new String[] { "usernickname", "contact" },
                new int[] { android.R.id.text1, android.R.id.text2 }, 0));
        getListView().setChoiceMode(mPhoneBook ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (!mPhoneBook) {
            return;
        }
        Cursor c = (Cursor) getListAdapter().getItem(position);
        ArrayList<String> numbers = new ArrayList<String>();
        numbers.add(c.getString(3));
        Intent result = new Intent();
        result.putExtra("message", getIntent().getStringExtra("message"));
        result.putExtra("contactNumber", c.getString(3));
        result.putExtra("contactId", c.getLong(0));
        result.putStringArrayListExtra("phoneNumberList", numbers);
        setResult(RESULT_OK, result);
        finish();
    }

    private void returnPickedUsers() {
        List<ContactDetails> picked = ((ImApp) getApplication()).getInvitedContactsDetails();
        picked.clear();
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                Cursor c = (Cursor) getListAdapter().getItem(checked.keyAt(i));
                picked.add(new ContactDetails(c.getLong(0), c.getString(1), true, c.getString(2), c.getLong(4)));
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
