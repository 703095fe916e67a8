package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension.MessageEventType;
import info.garrotra.otr.app.im.plugin.xmpp.GarrotraXmppConnListener;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.RemoteImService;

/**
 * J5 and J8's service side: the stored accounts are signed in at start; A's text reaches B's
 * thread with A and comes back delivered; a text sent while A's connection is down goes out after
 * the reconnection.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private ContentResolver cr;

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void textReachesThePeerAndPostponedTextGoesOutAfterReconnection() throws Exception {
        final String a = TestHost.createUser(TestHost.newPhoneNumber(), "A", "alpha1234");
        final String b = TestHost.createUser(TestHost.newPhoneNumber(), "B", "bravo1234");
        final long providerA = TestHost.providerOf(TestHost.signedUpAccount(a, "alpha1234"));
        TestHost.signedUpAccount(b, "bravo1234");
        ImApp app = (ImApp) RuntimeEnvironment.getApplication();
        final List<Integer> events = new ArrayList<Integer>();
        app.registerForConnEvents(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what);
            }
        });
        TestHost.signInStoredAccounts();
        TestHost.waitFor(() -> events.contains(GarrotraXmppConnListener.CONNECTION_LOGGED_IN));

        IChatSession session = app.getConnection(providerA).getChatSessionManager().createChatSession(b, false);
        session.sendMessage("hello B", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> TestHost.lastMessageRow(b, a) != null && TestHost.lastMessageRow(b, a)[0].equals("hello B"));
        assertEquals("1", TestHost.lastMessageRow(b, a)[1]);
        TestHost.waitFor(() -> String.valueOf(MessageEventType.RECEIPT.ordinal()).equals(TestHost.lastMessageRow(a, b)[2]));

        XMPPTCPConnection connectionA = RemoteImService.getConnection(providerA).getConnection().getConnection();
        // the connection writes none of its traffic (messages, the login's exchange) to the log
        org.junit.Assert.assertFalse(connectionA.getConfiguration().isDebuggerEnabled());
        Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(connectionA)).close();
        TestHost.waitFor(() -> !connectionA.isConnected());
        session.sendMessage("are you there", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> TestHost.lastMessageRow(a, b)[0].equals("are you there")
                && String.valueOf(DatabaseUtils.MESSAGE_TYPE_POSTPONED).equals(TestHost.lastMessageRow(a, b)[1]));
        TestHost.waitFor(() -> TestHost.lastMessageRow(b, a)[0].equals("are you there"));
    }
}
