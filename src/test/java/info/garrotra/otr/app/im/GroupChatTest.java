package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.RemoteImService;

/**
 * J11: a member added to a group on the backend joins its PubSub node and invites another user,
 * who is added and joins on receiving the invitation; a member's message reaches the other's thread,
 * also after a new start, from the group's chat screen; a file sent in the group arrives as a file;
 * the members list shows the group's own members; a member who leaves gets no more messages.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
    }

    @Test
    public void groupMessageReachesTheOtherMember() throws Exception {
        final String a = TestHost.createUser(TestHost.newPhoneNumber(), "A", "alpha1234");
        final String b = TestHost.createUser(TestHost.newPhoneNumber(), "B", "bravo1234");
        long accountA = TestHost.signedUpAccount(a, "alpha1234");
        long accountB = TestHost.signedUpAccount(b, "bravo1234");
        TestHost.signInStoredAccounts();
        final String group = "study-circle-" + System.nanoTime();
        assertEquals(true, JabberConnection.addMemberToGroupNoneAsyn(group, a, a) != null);
        IChatSession groupOfA = RemoteImService.getConnection(TestHost.providerOf(accountA)).getChatSessionManager()
                .createMultiUserChatSession(group, "Study circle", true, true);
        groupOfA.inviteContact(b, "B");
        final XmppConnectionWrapper connectionOfB = RemoteImService.getConnection(TestHost.providerOf(accountB))
                .getConnection();
        TestHost.waitFor(() -> TestHost.backend.groupMembers.get(group).contains(b.split("@")[0])
                && connectionOfB.getSessionAdapter(group) != null);

        groupOfA.sendMessage("see you at six", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> "see you at six".equals(TestHost.lastMessage(b, group)));

        // a new start: the stored accounts are signed in again
        TestHost.signInStoredAccounts();
        ChatManagerActivity screenOfB = TestHost.chatScreen(accountB, group, "Study circle");
        ((EditText) screenOfB.findViewById(R.id.composeMessage)).setText("on my way");
        screenOfB.findViewById(R.id.btnSend).performClick();
        TestHost.waitFor(() -> "on my way".equals(TestHost.lastMessage(a, group)));
        groupOfA = RemoteImService.getConnection(TestHost.providerOf(accountA)).getChatSessionManager()
                .createChatSession(group, false);
        groupOfA.sendMessage("bring the notes", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> "bring the notes".equals(TestHost.lastMessage(b, group)));

        ChatManagerActivity screenOfA = TestHost.chatScreen(accountA, group, "Study circle");
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "group notes".getBytes(StandardCharsets.UTF_8));
        screenOfA.startFilePicker();
        shadowOf(screenOfA).receiveResult(shadowOf(screenOfA).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notes)));
        final String groupRowOfB = Imps.firstValue(RuntimeEnvironment.getApplication().getContentResolver(),
                Imps.Contacts.CONTENT_URI, "_id", "username=? AND account=?", group, Long.toString(accountB));
        TestHost.waitFor(() -> TestHost.count(Imps.Messages.CONTENT_URI,
                "thread_id=? AND mime_type='text/plain' AND http_file_id NOT NULL", groupRowOfB) == 1);

        // a second group whose id starts with the first's: each lists its own members
        assertEquals(true, JabberConnection.addMemberToGroupNoneAsyn(group + "0", a, a) != null);
        RemoteImService.getConnection(TestHost.providerOf(accountA)).getChatSessionManager()
                .createMultiUserChatSession(group + "0", "Study circle 0", true, true);
        assertEquals(1, membersListed(TestHost.chatScreen(accountA, group + "0", "Study circle 0")));
        assertEquals(2, membersListed(screenOfA));

        shadowOf(screenOfB).clickMenuItem(R.id.leave_group);
        assertFalse(TestHost.backend.groupMembers.get(group).contains(b.split("@")[0]));
        assertEquals("1", Imps.firstValue(RuntimeEnvironment.getApplication().getContentResolver(),
                Imps.Contacts.CONTENT_URI, "subscriptionStatus", "_id=?", groupRowOfB));
        groupOfA.sendMessage("after you left", null, false, 0, "A", System.currentTimeMillis(), 0);
        // a later one-to-one message shows the group's message would have come first
        RemoteImService.getConnection(TestHost.providerOf(accountA)).getChatSessionManager().createChatSession(b, false)
                .sendMessage("bye", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> "bye".equals(TestHost.lastMessage(b, a)));
        assertEquals(0, TestHost.count(Imps.Messages.CONTENT_URI, "body='after you left' AND type=1"));
    }

    /** The number of members the group's members list shows. */
    private static int membersListed(ChatManagerActivity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.group_members);
        return ((android.app.ListActivity) TestHost.nextStartedActivity()).getListAdapter().getCount();
    }
}
