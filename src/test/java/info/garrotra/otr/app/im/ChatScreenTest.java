package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.provider.Imps;

/** J8: on the chat screen, a typed text is sent, the peer gets it and the screen shows it; a selected message is deleted. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private ContentResolver cr;

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void typedTextIsSentAndShown() throws Exception {
        String a = TestHost.createUser(TestHost.newPhoneNumber(), "A", "alpha1234");
        String b = TestHost.createUser(TestHost.newPhoneNumber(), "B", "bravo1234");
        long accountA = TestHost.signedUpAccount(a, "alpha1234");
        long accountB = TestHost.signedUpAccount(b, "bravo1234");
        final long providerA = TestHost.providerOf(accountA);
        TestHost.signInStoredAccounts();

        ContentValues contact = new ContentValues();
        contact.put("username", b);
        contact.put("usernickname", "B");
        contact.put("account", accountA);
        contact.put("provider", providerA);
        contact.put("type", 0);
        long contactId = ContentUris.parseId(cr.insert(Imps.Contacts.CONTENT_URI, contact));

        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatManagerActivity.class);
        chat.putExtra("account_id", accountA);
        chat.putExtra("providerId", providerA);
        chat.putExtra("contact_id", contactId);
        chat.putExtra("contact_jabber_id", b);
        chat.putExtra("contactName", "B");
        final Activity screen = Robolectric.buildActivity(ChatManagerActivity.class, chat).setup().get();
        ((EditText) screen.findViewById(R.id.composeMessage)).setText("hi from the screen");
        screen.findViewById(R.id.btnSend).performClick();

        final ListView history = (ListView) screen.findViewById(R.id.history);
        TestHost.waitFor(() -> "hi from the screen".equals(TestHost.lastMessage(b, a)));
        TestHost.waitFor(() -> history.getAdapter().getCount() == 1);
        assertEquals("hi from the screen", TestHost.lastMessage(b, a));

        history.getChildAt(0).performLongClick();
        org.robolectric.Shadows.shadowOf(screen).clickMenuItem(R.id.delete_icon);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> history.getAdapter().getCount() == 0);
        assertEquals(null, TestHost.lastMessage(a, b));
    }
}
