package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import backend.BackendServer;
import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * J10: a received text is shared by free SMS to a phone-book contact, within the user's credits, then
 * reported; a text typed in Free SMS mode goes out through the SMS server as well.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeSmsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void selectedTextGoesOutAsFreeSms() throws Exception {
        String phone = TestHost.newPhoneNumber();
        String me = TestHost.createUser(phone, "Sita", "sita12345");
        long account = TestHost.signedUpAccount(me, "sita12345");
        long provider = TestHost.providerOf(account);
        ContentValues friend = new ContentValues();
        friend.put("username", "9000000001" + "@messenger.example");
        friend.put("usernickname", "Gita");
        friend.put("contact", "9000000001");
        friend.put("account", account);
        friend.put("provider", provider);
        friend.put("type", 0);
        friend.put("contacttype", 11);
        String exam = "exam on monday " + phone;
        long friendId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Imps.Contacts.CONTENT_URI, friend));
        Imps.insertMessageInDb(RuntimeEnvironment.getApplication().getContentResolver(), false, friendId, false,
                "Gita", exam, System.currentTimeMillis(), 1, 0, "s1", null, "", 0, "", false, null, null,
                info.garrotra.otr.app.im.engine.Message.MessageType.NONE);
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit()
                .putInt("free_sms_count", 5).commit();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatManagerActivity.class);
        intent.putExtra("account_id", account);
        intent.putExtra("providerId", provider);
        intent.putExtra("contact_id", friendId);
        intent.putExtra("contact_jabber_id", "9000000001@messenger.example");
        intent.putExtra("contact_number", "9000000001");
        intent.putExtra("contactName", "Gita");
        intent.putExtra("contact_Type", 11);
        ChatManagerActivity chat = Robolectric.buildActivity(ChatManagerActivity.class, intent).setup().get();
        ListView history = (ListView) chat.findViewById(R.id.history);
        TestHost.waitFor(() -> history.getChildCount() == 1);
        history.getChildAt(0).performLongClick();
        chat.getmMenu().findItem(R.id.menu_freesms).getActionView().performClick();

        Activity picker = TestHost.nextStartedActivity();
        ListView contacts = ((android.app.ListActivity) picker).getListView();
        TestHost.waitFor(() -> contacts.getAdapter().getCount() == 1);
        contacts.performItemClick(null, 0, friendId);
        shadowOf(chat).receiveResult(TestHost.lastStartedIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        TestHost.waitFor(() -> chat.getString(R.string.message_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(inOutbox("SMS 9000000001 " + exam));

        history.getChildAt(0).performLongClick();
        shadowOf(chat).clickMenuItem(R.id.report_icon);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.message_report_sucess),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(exam, TestHost.backend.reports.get(TestHost.backend.reports.size() - 1)
                .get("messageContent").getAsString());

        // a text typed in Free SMS mode goes through the SMS server too, and stays in the chat
        int credits = TestHost.backend.usersByPhone.get(phone).smsCredits;
        chat.onBackPressed(); // the reported message is no longer selected
        chat.getmMenu().findItem(R.id.menu_freesms).getActionView().performClick();
        String typed = "bring the book " + phone;
        ((EditText) chat.findViewById(R.id.composeMessage)).setText(typed);
        chat.findViewById(R.id.btnSend).performClick();
        TestHost.waitFor(() -> inOutbox("SMS 9000000001 " + typed));
        assertEquals(credits - 1, TestHost.backend.usersByPhone.get(phone).smsCredits);
        TestHost.waitFor(() -> typed.equals(TestHost.lastMessage(me, "9000000001@messenger.example")));
        TestHost.waitFor(() -> history.getAdapter().getCount() == 3); // the received text, the shared SMS and this one

        // the same chat opened with no number to send to: the Free SMS is not sent, and the screen says so
        Intent noNumber = new Intent(intent);
        noNumber.removeExtra("contact_number");
        ChatManagerActivity other = Robolectric.buildActivity(ChatManagerActivity.class, noNumber).setup().get();
        other.getmMenu().findItem(R.id.menu_freesms).getActionView().performClick();
        ((EditText) other.findViewById(R.id.composeMessage)).setText("call me back");
        other.findViewById(R.id.btnSend).performClick();
        TestHost.waitFor(() -> other.getString(R.string.sms_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(inOutbox("SMS null call me back"));
    }

    private static boolean inOutbox(String line) throws Exception {
        for (String sent : Files.readAllLines(BackendServer.OUTBOX.toPath())) {
            if (sent.startsWith(line)) {
                return true;
            }
        }
        return false;
    }
}
