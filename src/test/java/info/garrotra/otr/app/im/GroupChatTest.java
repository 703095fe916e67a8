package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;

import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.RemoteImService;

/**
 * J11: a member added to a group on the backend joins its PubSub node and invites another user,
 * who is added and joins on receiving the invitation; a member's message reaches the other's thread;
 * the other lists the members and leaves the group from its chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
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

        String groupRowOfB = Imps.firstValue(RuntimeEnvironment.getApplication().getContentResolver(),
                Imps.Contacts.CONTENT_URI, "_id", "username=? AND account=?", group, Long.toString(accountB));
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatManagerActivity.class);
        chat.putExtra("account_id", accountB);
        chat.putExtra("providerId", TestHost.providerOf(accountB));
        chat.putExtra("contact_id", Long.parseLong(groupRowOfB));
        chat.putExtra("contact_jabber_id", group);
        chat.putExtra("contactName", "Study circle");
        ChatManagerActivity screen = Robolectric.buildActivity(ChatManagerActivity.class, chat).setup().get();
        Shadows.shadowOf(screen).clickMenuItem(R.id.group_members);
        android.app.ListActivity members = (android.app.ListActivity) TestHost.nextStartedActivity();
        assertEquals(2, members.getListAdapter().getCount());
        Shadows.shadowOf(screen).clickMenuItem(R.id.leave_group);
        assertFalse(TestHost.backend.groupMembers.get(group).contains(b.split("@")[0]));
        assertEquals("1", Imps.firstValue(RuntimeEnvironment.getApplication().getContentResolver(),
                Imps.Contacts.CONTENT_URI, "subscriptionStatus", "_id=?", groupRowOfB));
    }
}
