/*
 * Turns Smack connection lifecycle callbacks into app-level events for one account and provider.
 * Authentication and successful reconnection both broadcast CONNECTION_LOGGED_IN through the
 * application's broadcaster. A successful reconnection also prepares the wrapper's packet
 * processor again, resends postponed messages and, when queued contact requests exist, starts the
 * contact sync service. A shared timestamp records reconnection activity so callers can ask
 * whether any happened in the last five seconds.
 */
package info.garrotra.otr.app.im.plugin.xmpp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.engine.ImErrorInfo;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ContactsSyncService;
import info.garrotra.otr.app.im.service.ImConnectionAdapter;
import info.garrotra.otr.app.im.service.ContactsService;

import org.acra.ACRA;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

/**
 * A connection listener for receiving XMPPConnection events.
 */
public class GarrotraXmppConnListener implements ConnectionListener {

	public static final int CONNECTION_LOGGED_IN = 2566;

	public static final int CONNECTION_LOGGED_OUT = 2567;

	public static final int CONNECTION_LOGIN_AUTH_SUC = 2565;

	public static final int CONNECTION_NETWORK_NOT_AVAILABLE = 2568;

	private Context mContext;

	private long mProviderId;
	static final String TAG = GarrotraXmppConnListener.class.getName();

	private XmppConnectionWrapper mConnection;

	private long mAccountId;

	private long lastReconnectionEvent = 0;

	/**
	 * Create a new ConnectionListener with context for sending connection events.
	 * 
	 * @param context
	 *            The Android context.
	 */
	public GarrotraXmppConnListener(Context context, long providerId, long accountId, XmppConnectionWrapper mConnection) {
		mContext = context;
		this.mProviderId = providerId;
    	this.mAccountId = accountId; 
    	this.mConnection = mConnection;
    	// Starting the clock here makes isReconnectionActive report true for the first five
    	// seconds after the listener is created.
    	lastReconnectionEvent = System.currentTimeMillis();
	}

	public void connected(final XMPPConnection connection) {
		Log.v(TAG, "  XMPP CONNECTION CONNECTED >>>>>>>>>>>>>>> connected:"+connection.isConnected()+" Auth:"+connection.isAuthenticated());
	}

	public void authenticated(final XMPPConnection connection,  final boolean resumed) {
		Log.v(TAG, "  XMPP CONNECTION AUTHENTICATED >>>>>>>>>>>>>>> is authorised"+connection.isAuthenticated());
		broadcastConnEvent(CONNECTION_LOGGED_IN, mProviderId, null);
	}

	public void connectionClosed() {
		Log.v(TAG, "  XMPP CONNECTION CLOSED >>>>>>>>>>>>>>>");
	}

	public void connectionClosedOnError(final Exception e) {
		Log.v(TAG, "  XMPP CONNECTION CLOSED >>>>>>>>>>>>>>>");
		// The closing exception goes to ACRA as a handled exception, so it is reported without
		// stopping the app.
		ACRA.getErrorReporter().handleException(e);
		ImErrorInfo error = new ImErrorInfo(e.hashCode(), e.getMessage());

	}

	public void reconnectionSuccessful() {
		Log.v(TAG, "  XMPP RECONNECTION SUCESSFULL>>>>>>>>>>>>>>>");
		broadcastConnEvent(CONNECTION_LOGGED_IN, mProviderId, null);
		// Without a wrapper, neither packet processing nor postponed messages are touched, but the
		// login broadcast above still goes out.
		if(mConnection != null) {
			mConnection.initPacketProcessor();
			sendPostponedMessages();
		}
		// A non-empty crash queue of contact requests starts ContactsSyncService, with this
		// listener's account and provider ids as extras.
		if(ContactsService.getRequestCrashQueue().size() > 0 ) {
			Intent intent = new Intent(mContext, ContactsSyncService.class);
			intent.putExtra("mLastAccountId", mAccountId);
			intent.putExtra("mLastProviderId", mProviderId);
			mContext.startService(intent);
		}
	}

	public void reconnectingIn(final int seconds) {
		Log.v(TAG, "  XMPP RECONNECTING>>>>>>>>>>>>>>> "+seconds);
		// Each reconnect countdown refreshes the timestamp, so isReconnectionActive stays true
		// while attempts are announced less than five seconds apart.
		lastReconnectionEvent = System.currentTimeMillis();
	}

	public void reconnectionFailed(final Exception e) {
		Log.v(TAG, "  XMPP RECONNECTION FAILED >>>>>>>>>>>>>>>");
		if(e.getMessage() != null && e.getMessage().contains("bad-auth")) {
		}
		e.printStackTrace();
	}

	/**
	 * Send a connection event to notify the UI about the connection state changes.
	 * 
	 * @param event
	 * @param providerId
	 */
	void broadcastConnEvent(final int event, final long providerId, final ImErrorInfo error) {
		Log.v(TAG, "broadcasting connection event " + event + ", provider id " + providerId);

		// The 64-bit provider id is split across the two int arguments, high 32 bits in arg1 and
		// low 32 in arg2: id 5 gives arg1 0 and arg2 5, so receivers must recombine both halves.
		android.os.Message msg = android.os.Message
				.obtain(null, event, (int) (providerId >> 32), (int) providerId, error);
		((ImApp) mContext.getApplicationContext()).getmBroadcaster().broadcast(msg);
	}

	public void sendPostponedMessages() {
		Log.v(TAG,"  XSENDING POSTPONED MESSAGES >>>>>>>>>>>>>>>"+mProviderId);
		ImConnectionAdapter connection =
				(ImConnectionAdapter) ((ImApp)mContext.getApplicationContext()).getConnection(mProviderId);
		ImConnectionAdapter.sendPostponedMessages(mContext,mConnection);
	}
	
	public static void removeMessageInDb(int type,Context mContext)
	{
		// Deletes every message row whose type column equals the given value, passed as a bound
		// selection argument rather than built into the SQL.
		mContext.getContentResolver().delete(Imps.Messages.CONTENT_URI, "type=?", new String[]{Integer.toString(type)});
	}

	public void setLastReconnectionEvent(long lastReconnectionEvent) {
		this.lastReconnectionEvent = lastReconnectionEvent;
	}
	
	public boolean isReconnectionActive() {
		// True only within 5000 ms of the last recorded event: with the event at time t, a call at
		// t+3000 returns true and one at t+6000 returns false.
		return (System.currentTimeMillis() - lastReconnectionEvent) < 5000;
	}
}
