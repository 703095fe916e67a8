package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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

/** J10: a received text is shared by free SMS to a phone-book contact, within the user's credits, then reported. */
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
        long friendId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Imps.Contacts.CONTENT_URI, friend));
        Imps.insertMessageInDb(RuntimeEnvironment.getApplication().getContentResolver(), false, friendId, false,
                "Gita", "exam on monday", System.currentTimeMillis(), 1, 0, "s1", null, "", 0, "", false, null, null,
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

        assertEquals(chat.getString(R.string.message_sent), ShadowToast.getTextOfLatestToast());
        boolean sent = false;
        for (String line : Files.readAllLines(BackendServer.OUTBOX.toPath())) {
            sent |= line.startsWith("SMS 9000000001 exam on monday");
        }
        assertTrue(sent);

        history.getChildAt(0).performLongClick();
        shadowOf(chat).clickMenuItem(R.id.report_icon);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.message_report_sucess),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("exam on monday", TestHost.backend.reports.get(TestHost.backend.reports.size() - 1)
                .get("messageContent").getAsString());
    }
}
