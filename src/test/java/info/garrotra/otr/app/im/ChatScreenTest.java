package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension.MessageEventType;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.RemoteImService;

/**
 * J8 on the chat screen: a received message shows and its sender learns it was seen; a typed
 * text reaches the peer; a selected message is deleted; one is forwarded to a picked contact (J9);
 * the open chat hears the phone's calls and, left and come back to, follows its messages once;
 * while "Translate to English" is checked, a received text gets its English row too.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void chatShowsSeesSendsAndDeletes() throws Exception {
        final String a = TestHost.createUser(TestHost.newPhoneNumber(), "A", "alpha1234");
        final String b = TestHost.createUser(TestHost.newPhoneNumber(), "B", "bravo1234");
        long accountA = TestHost.signedUpAccount(a, "alpha1234");
        long accountB = TestHost.signedUpAccount(b, "bravo1234");
        final String c = TestHost.createUser(TestHost.newPhoneNumber(), "C", "charlie12");
        TestHost.signedUpAccount(c, "charlie12");
        TestHost.signInStoredAccounts();
        RemoteImService.getConnection(TestHost.providerOf(accountB)).getChatSessionManager().createChatSession(a, false)
                .sendMessage("hello A", null, false, 0, "B", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> "hello A".equals(TestHost.lastMessage(a, b)));

        final ChatManagerActivity screen = TestHost.chatScreen(accountA, b, "B");
        final ListView history = (ListView) screen.findViewById(R.id.history);
        TestHost.waitFor(() -> history.getChildCount() == 1);
        for (int sms : new int[] { R.id.menu_freesms, R.id.devicesms, R.id.chatchitMessage }) {
            assertFalse(screen.getmMenu().findItem(sms).isVisible()); // B is not in the phone book
        }
        TestHost.waitFor(() -> String.valueOf(MessageEventType.SEEN.ordinal()).equals(TestHost.lastMessageRow(b, a)[2]));

        ((EditText) screen.findViewById(R.id.composeMessage)).setText("hi from the screen");
        screen.findViewById(R.id.btnSend).performClick();
        TestHost.waitFor(() -> history.getChildCount() == 2);
        TestHost.waitFor(() -> "hi from the screen".equals(TestHost.lastMessage(b, a)));

        history.getChildAt(1).performLongClick();
        Shadows.shadowOf(screen).clickMenuItem(R.id.delete_icon);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(() -> history.getAdapter().getCount() == 1);
        assertEquals("hello A", TestHost.lastMessage(a, b));

        ContentValues friend = new ContentValues();
        friend.put("username", c);
        friend.put("usernickname", "C");
        friend.put("account", accountA);
        friend.put("provider", TestHost.providerOf(accountA));
        friend.put("type", 0);
        friend.put("contacttype", 11);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Imps.Contacts.CONTENT_URI, friend);
        history.getChildAt(0).performLongClick();
        Shadows.shadowOf(screen).clickMenuItem(R.id.forward);
        ListActivity picker = (ListActivity) TestHost.nextStartedActivity();
        for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
            Cursor row = (Cursor) picker.getListAdapter().getItem(i);
            picker.getListView().setItemChecked(i, c.equals(row.getString(1)));
        }
        ((ViewGroup) picker.getListView().getParent()).getChildAt(1).performClick();
        Shadows.shadowOf(screen).receiveResult(TestHost.lastStartedIntent, Activity.RESULT_OK, null);
        TestHost.waitFor(() -> "hello A".equals(TestHost.lastMessage(c, a)));

        // the open chat hears the phone's calls; one ringing while no voice message plays leaves it be
        TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        assertNotNull(Shadows.shadowOf(phone).getListener());
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // leaving the chat for another screen and coming back keeps one view following the messages
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        int following = Shadows.shadowOf(cr).getContentObservers(Imps.Messages.CONTENT_URI).size();
        Instrumentation phoneScreen = ShadowInstrumentation.getInstrumentation();
        phoneScreen.callActivityOnPause(screen);
        phoneScreen.callActivityOnStop(screen);
        phoneScreen.callActivityOnRestart(screen);
        phoneScreen.callActivityOnStart(screen);
        phoneScreen.callActivityOnResume(screen);
        assertEquals(following, Shadows.shadowOf(cr).getContentObservers(Imps.Messages.CONTENT_URI).size());
    }

    @Test
    public void translatesReceivedMessagesWhileChecked() throws Exception {
        final String a = TestHost.createUser(TestHost.newPhoneNumber(), "A", "alpha1234");
        final String b = TestHost.createUser(TestHost.newPhoneNumber(), "B", "bravo1234");
        long accountA = TestHost.signedUpAccount(a, "alpha1234");
        long accountB = TestHost.signedUpAccount(b, "bravo1234");
        TestHost.signInStoredAccounts();
        IChatSession toB = RemoteImService.getConnection(TestHost.providerOf(accountA)).getChatSessionManager()
                .createChatSession(b, false);
        toB.sendMessage("namaste", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> "namaste".equals(TestHost.lastMessage(b, a)));

        final Activity screen = TestHost.chatScreen(accountB, a, "A");
        final ListView history = (ListView) screen.findViewById(R.id.history);
        TestHost.waitFor(() -> history.getChildCount() == 1);
        CheckBox translate = (CheckBox) screen.findViewById(R.id.translate);
        translate.performClick();
        toB.sendMessage("aap kaise ho", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> history.getAdapter().getCount() == 3);
        assertEquals("you how are", TestHost.lastMessage(b, a));
        assertEquals(1, TestHost.count(Imps.Messages.CONTENT_URI, "body=? AND is_translated=1", "you how are"));
        assertEquals(1, TestHost.count(Imps.Messages.CONTENT_URI, "body=? AND is_translated=0 AND type=1", "aap kaise ho"));

        translate.performClick();
        toB.sendMessage("theek hai", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> "theek hai".equals(TestHost.lastMessage(b, a)));
        assertEquals(0, TestHost.count(Imps.Messages.CONTENT_URI, "is_translated=1 AND body=?", "fine is"));
    }
}
