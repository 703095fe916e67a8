package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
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

    private long storedAccount(String jid, String password) {
        ContentValues provider = new ContentValues();
        provider.put("name", "Jabber (XMPP)");
        provider.put("category", ImPluginHelper.IMPS_CATEGORY);
        long providerId = ContentUris.parseId(cr.insert(Imps.Provider.CONTENT_URI, provider));
        long accountId = ImApp.insertOrUpdateAccount(cr, providerId, jid, password, jid, null);
        DatabaseUtils.setAccountKeepSignedIn(true, cr, accountId);
        return providerId;
    }

    private String[] lastMessage(String ownerJid, String peerJid) {
        Cursor contact = cr.query(Imps.Contacts.CONTENT_URI, new String[] { "_id" },
                "username=? AND account=(SELECT _id FROM accounts WHERE username=?)",
                new String[] { peerJid, ownerJid }, null);
        try {
            if (!contact.moveToFirst()) {
                return null;
            }
            Cursor c = cr.query(Imps.Messages.getContentUriByThreadId(contact.getLong(0)),
                    new String[] { "body", "type", "status" }, null, null, "_id DESC");
            try {
                return c.moveToFirst() ? new String[] { c.getString(0), c.getString(1), c.getString(2) } : null;
            } finally {
                c.close();
            }
        } finally {
            contact.close();
        }
    }

    @Test
    public void textReachesThePeerAndPostponedTextGoesOutAfterReconnection() throws Exception {
        final String a = TestHost.createUser(TestHost.newPhoneNumber(), "A", "alpha1234");
        final String b = TestHost.createUser(TestHost.newPhoneNumber(), "B", "bravo1234");
        final long providerA = storedAccount(a, "alpha1234");
        final long providerB = storedAccount(b, "bravo1234");
        ImApp app = (ImApp) RuntimeEnvironment.getApplication();
        final List<Integer> events = new ArrayList<Integer>();
        app.registerForConnEvents(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what);
            }
        });
        Robolectric.buildService(RemoteImService.class).create().startCommand(0, 1);
        TestHost.waitFor(() -> RemoteImService.getConnection(providerA) != null
                && RemoteImService.getConnection(providerB) != null);
        TestHost.waitFor(() -> events.contains(GarrotraXmppConnListener.CONNECTION_LOGGED_IN));

        IChatSession session = app.getConnection(providerA).getChatSessionManager().createChatSession(b, false);
        session.sendMessage("hello B", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> lastMessage(b, a) != null && lastMessage(b, a)[0].equals("hello B"));
        assertEquals("1", lastMessage(b, a)[1]);
        TestHost.waitFor(() -> String.valueOf(MessageEventType.RECEIPT.ordinal()).equals(lastMessage(a, b)[2]));

        XMPPTCPConnection connectionA = RemoteImService.getConnection(providerA).getConnection().getConnection();
        Field socket = XMPPTCPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(connectionA)).close();
        TestHost.waitFor(() -> !connectionA.isConnected());
        session.sendMessage("are you there", null, false, 0, "A", System.currentTimeMillis(), 0);
        TestHost.waitFor(() -> lastMessage(a, b)[0].equals("are you there")
                && String.valueOf(DatabaseUtils.MESSAGE_TYPE_POSTPONED).equals(lastMessage(a, b)[1]));
        TestHost.waitFor(() -> lastMessage(b, a)[0].equals("are you there"));
    }
}
