/*
 * Opens and logs in an XMPP connection over TCP with TLS required, configured with stream
 * management, delivery receipts, fixed-delay reconnection and periodic pings, and returns it
 * inside an XmppConnectionWrapper. The order matters: the message-event extension provider is
 * registered before connect. The connection and stanza listeners are attached after connect but
 * before login, so stanzas arriving right after authentication reach them. The wrapper is
 * initialised only after login succeeds, and failures in connect or login propagate as the
 * declared exceptions.
 */
package info.garrotra.otr.app.im.plugin.xmpp;

import android.content.Context;
import android.util.Log;

import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension;
import info.garrotra.otr.app.im.plugin.xmpp.listeners.ArticleListener;
import info.garrotra.otr.app.im.plugin.xmpp.listeners.GroupInvitationListener;
import info.garrotra.otr.app.im.plugin.xmpp.listeners.GroupMessageListener;
import info.garrotra.otr.app.im.plugin.xmpp.listeners.MessageEventsListener;
import info.garrotra.otr.app.im.plugin.xmpp.listeners.MessageListener;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jxmpp.util.XmppStringUtils;

public class HobbsHelper {
	public static final String TAG = HobbsHelper.class.getName();

	/**
	 * jabberId is the full id: only its local part is used as the username for authentication,
	 * while the full id goes to the listeners and is stored as the wrapper's username.
	 */
	public static XmppConnectionWrapper login(
			Context mContext, String jabberId, String pwd, long mProviderId, long mAccountId) throws IOException,
			XMPPException, SmackException {

		XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
				.setUsernameAndPassword(XmppStringUtils.parseLocalpart(jabberId), pwd)
				.setServiceName("messenger.example")
				.setHost(Config.EJABBER_IP)
				.setPort(Config.EJABBER_PORT)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
				.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
				.setCompressionEnabled(false)
				.setDebuggerEnabled(false)
				.build();

		// Sets the global default as well as this connection's flag, so connections created later
		// also use stream management.
		XMPPTCPConnection.setUseStreamManagementDefault(true) ;

		XMPPTCPConnection mConnection = new XMPPTCPConnection(config);
		mConnection.setUseStreamManagement(true);

		// Roster loading at login is turned off so the roster is not requested automatically when
		// logging in; the setting is applied again after connect on the instance for the same
		// connection.
		Roster roster = Roster.getInstanceFor(mConnection);
		roster.setRosterLoadedAtLogin(false);

		// The reply timeout is in milliseconds, so 100000 means waiting up to 100 seconds for a
		// reply.
		mConnection.setPacketReplyTimeout(100000L);

		// Registered globally before connecting, so "msgevent" elements in this namespace are
		// parsed into MessageEventExtension objects from the first stanza on.
		ProviderManager.addExtensionProvider("msgevent",
				"garrotra:message:event",
				new MessageEventExtension.Provider());
		mConnection.connect();

		roster = Roster.getInstanceFor(mConnection);
		roster.setRosterLoadedAtLogin(false);

		// Both the default and this connection's mode are "always", so every incoming message that
		// asks for a receipt is acknowledged automatically.
		DeliveryReceiptManager.setDefaultAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always) ;
		DeliveryReceiptManager drm = DeliveryReceiptManager.getInstanceFor(mConnection);
		drm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always) ;

		// The delay is in seconds: after an unexpected disconnect a reconnect is tried every 10
		// seconds for this connection and, through the defaults, for connections created later.
		ReconnectionManager.setDefaultFixedDelay(10);
		ReconnectionManager.setDefaultReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
		ReconnectionManager.setEnabledPerDefault(true);
		ReconnectionManager reconnMgr = ReconnectionManager.getInstanceFor(mConnection);
		reconnMgr.setFixedDelay(10);
		reconnMgr.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
		reconnMgr.enableAutomaticReconnection();
		
		PingManager pingManager = PingManager.getInstanceFor(mConnection);
		// Pings the server every 30 seconds; a failed ping is only logged here.
		pingManager.setPingInterval(30);
		pingManager.registerPingFailedListener(new PingFailedListener() {			
			@Override
			public void pingFailed() {
				Log.v(TAG, " PING FAILED");
			}
		});
		// The wrapper and the connection listener reference each other: the listener gets the
		// wrapper when it is constructed, and the wrapper gets the listener through its setter.
		XmppConnectionWrapper wrapper = new XmppConnectionWrapper(mContext, mConnection);
		GarrotraXmppConnListener garrotraXmppConnListener = new GarrotraXmppConnListener(mContext,
				mProviderId, mAccountId, wrapper);		
		mConnection.addConnectionListener(garrotraXmppConnListener);
		wrapper.setGarrotraXmppConnListener(garrotraXmppConnListener);
		Log.v(TAG, " initConnection has MCONNECTION IN XMPP CONNECTION"+mConnection) ;
		
		MessageEventsListener messageEventListener = new MessageEventsListener(wrapper, mContext, jabberId, mAccountId) ;
		// Each listener is paired with a filter on its extension element, so one-to-one messages,
		// group invitations, pubsub events and daily articles each go to a separate handler.
		mConnection.addAsyncStanzaListener(messageEventListener, MessageEventsListener.getFilter());

		StanzaListener messageListener = new MessageListener(wrapper,mContext, jabberId, mAccountId);
		mConnection.addAsyncStanzaListener(messageListener, new StanzaExtensionFilter(
				"garrotra_one_2_one"));
		
		Log.v(TAG, " add packet listener has MCONNECTION IN XMPP CONNECTION"+mConnection) ;

		StanzaListener groupInvitationListener = new GroupInvitationListener(wrapper, mContext, jabberId, mAccountId, 1L);
		StanzaFilter filter = new StanzaExtensionFilter("garrotra:pubsub:invite");
		Log.v(TAG, " add packet listener has MCONNECTION IN XMPP CONNECTION"+mConnection) ;

		mConnection.addPacketListener(groupInvitationListener, filter);
		StanzaListener groupMessageListener = new GroupMessageListener(wrapper, mContext, jabberId, mAccountId) ;
		StanzaFilter sf = new StanzaExtensionFilter("event","http://jabber.org/protocol/pubsub#event");
		mConnection.addAsyncStanzaListener(groupMessageListener, sf) ;
		StanzaListener articleListener = new ArticleListener(wrapper, mContext, jabberId, mAccountId) ;
		StanzaFilter customMessageFilter = new StanzaExtensionFilter("garrotra:pubsub:dailybite");
		Log.v(TAG, "ArticleMessage message from garrotra server"+mConnection) ;
		mConnection.addAsyncStanzaListener(articleListener, customMessageFilter);

		Log.v(TAG, "STREAM MANAGEMENT: "+mConnection.isSmAvailable()+"  :  "+mConnection.isSmEnabled());
		wrapper.setmUsername(jabberId);
		// Authenticates with the local part, the password and the fixed resource "12345".
		mConnection.login(XmppStringUtils.parseLocalpart(jabberId), pwd, "12345");
		// The wrapper is initialised only after a successful login; if login throws, the wrapper
		// is never returned.
		wrapper.newInitWrapper();

		Log.v(TAG, "STREAM MANAGEMENT: "+mConnection.isSmAvailable()+"  :  "+mConnection.isSmEnabled());

		return wrapper;
	}

}
