/*
 * Handles group invitation messages, each processed on a pool of five threads shared by all
 * instances. Invitations from the user's own bare address are ignored. Otherwise the invite
 * extension either marks the user as already added or triggers a server call to add the member. On
 * success the wrapper sets up a group chat listener, the group's subscription status is updated in
 * the database, an EVENT_ADDED_TO_GROUP broadcast carries the group id, and only then is a receipt
 * sent back.
 */
package info.garrotra.otr.app.im.plugin.xmpp.listeners;

import info.garrotra.otr.app.im.app.constants.Config;

import android.content.Context;
import android.util.Log;

import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.engine.ImErrorInfo;
import info.garrotra.otr.app.im.plugin.xmpp.XmppAddress;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

public class GroupInvitationListener implements StanzaListener {

	public final static int EVENT_ADDED_TO_GROUP = 3255;

	static final String TAG = "GB.GroupInvitationListener";
	private XmppConnectionWrapper xmppConn = null;
	private long mAccountId;
	private String mUsername = null;
	protected Context mContext = null;
	private int mGlobalId;
	private long mProviderId;

	private static int mGlobalCount;

	/**
	 * Static, so every instance queues onto the same five worker threads, and packets may finish
	 * out of order.
	 */
	private static final Executor threadPool = Executors.newFixedThreadPool(5);

	public GroupInvitationListener(XmppConnectionWrapper xmppConn, Context mContext,
			String userName, long accountId, long mProviderId) {
		this.xmppConn = xmppConn;
		this.mContext = mContext;
		mAccountId = accountId;
		mUsername = userName;
		this.mProviderId = mProviderId;
		// The lock on StanzaListener.class keeps the counter increment atomic when listeners are
		// built concurrently.
		synchronized (StanzaListener.class) {
			mGlobalId = mGlobalCount++;

		}
	}

	public void processPacket(final Stanza packet) throws SmackException.NotConnectedException {

		Runnable r;
		r = new Runnable() {
			public void run() {
				process(packet);

			}
		};
		threadPool.execute(r);
	}

	private void process(final Stanza packet) {
		Message msg = (Message) packet;
		XmppAddress aFrom = new XmppAddress(msg.getFrom());
		 Log.v(" INVITATION MSG FROM : ",msg.getFrom()+ "   : : : : : " + aFrom.getBareAddress());
		if (!aFrom.getBareAddress().equals(mUsername)) {

			String chatRoomJid;
			String chatRoomName;

			// The extension is looked up by namespace, and its element name then picks the path
			// below.
			ExtensionElement extElement = msg.getExtension("garrotra:pubsub:invite");

			Log.v("NAMESPACE_", extElement.getNamespace());

			String addToGroupId = extElement.getElementName();

			Log.v("XML_", extElement.toXML().toString());

			DefaultExtensionElement inviteExitension = (DefaultExtensionElement) extElement;
			Log.v("GB.GroupInvitationListener", "Alex: "
					+ inviteExitension.getValue("node-id"));

			chatRoomJid = inviteExitension.getValue("node-id");
			chatRoomName = inviteExitension.getValue("node-name");
			String from;
			// An element named addtogroup, in any letter case, counts as already successful and
			// skips the server call; any other name asks JabberConnection to add the sender, with
			// the chat domain stripped from its address, to the node.
			if(addToGroupId.equalsIgnoreCase("addtogroup")){
				from="SUCESS";
			}
			else{
				from = 	JabberConnection.addMemberToGroup(chatRoomJid, aFrom.getBareAddress().replace(Config.CHAT_DOMAIN, ""), mUsername);
			}

			boolean isMessageProcessed = false;
			// A null result or the literal FAIL leaves local state untouched and sends no receipt,
			// so the invitation stays unacknowledged.
			if (from !=null && !from.equals("FAIL")) {
				Log.v("XMPP", "Good response");

				
				xmppConn.findChatMangrAndCreateListenerForGroup(chatRoomJid,chatRoomName);
				DatabaseUtils.checkAndUpdateGroupSubscriptionStatus(chatRoomJid,
						mContext.getContentResolver(), mAccountId);
				broadcastConnEvent(EVENT_ADDED_TO_GROUP, mProviderId, null,chatRoomJid);
				isMessageProcessed = true;
			}

			if (isMessageProcessed) {
                    xmppConn.sendReceipt(msg);
			}
		}

	}
	void broadcastConnEvent(final int event,final long providerId,ImErrorInfo error,String id) {
		Log.v(TAG, "broadcasting connection event " + event + ", provider id " + providerId);

		android.os.Message msg = android.os.Message
				.obtain(null, event, (int) (providerId >> 32), (int) providerId, error);
		// The group id travels in the message's data bundle, while the provider id is split into
		// high and low 32-bit halves in arg1 and arg2.
		msg.getData().putString("groupId", id);
		((ImApp) mContext.getApplicationContext()).getmBroadcaster().broadcast(msg);
	}


}
