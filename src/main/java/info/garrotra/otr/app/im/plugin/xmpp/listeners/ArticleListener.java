/*
 * Receives Smack stanzas carrying the "garrotra:pubsub:dailybite" extension and hands each one to
 * a shared five-thread pool. On a pool thread, the stanza is read as a Message and messages from
 * the listener's own user are skipped. For others, the article node id and name are read from the
 * extension, with the sender address as the fallback id, and passed to the connection wrapper's
 * processArticleMessage.
 */
package info.garrotra.otr.app.im.plugin.xmpp.listeners;

import android.content.Context;
import android.util.Log;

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

public class ArticleListener implements StanzaListener {

	static final String TAG = "GB.ArticleListener";
	private XmppConnectionWrapper xmppConn = null;
	private long mAccountId;
	private String mUsername = null;
	protected Context mContext = null;
	private int mGlobalId;

	private static int mGlobalCount;

	/**
	 * All instances share this pool, so at most five packets are processed at once and they may
	 * finish out of arrival order.
	 */
	private static final Executor threadPool = Executors.newFixedThreadPool(5);

	public ArticleListener(XmppConnectionWrapper xmppConn,
			Context mContext, String userName, long accountId) {
		this.xmppConn = xmppConn;
		this.mContext = mContext;
		mAccountId = accountId;
		mUsername = userName;
		// Locks StanzaListener.class so that concurrent constructors each take a distinct
		// sequential id. MessageEventsListener's constructor takes the same lock.
		synchronized (StanzaListener.class) {
			mGlobalId = mGlobalCount++;

		}
	}

	public void processPacket(final Stanza packet)
			throws SmackException.NotConnectedException {

		Runnable r;
		r = new Runnable() {
			public void run() {
				process(packet);

			}
		};
		// Processing runs on the pool, so processPacket returns right away to Smack's listener
		// thread.
		threadPool.execute(r);
	}

	private void process(final Stanza packet) {
		Log.v("PACKET_LISTENER", "SUCCESS");
         
		 // Expects a Message that carries the dailybite extension; the cast and the extension
		 // reads assume both.
		 Message msg = (Message) packet;
		 XmppAddress aFrom = new XmppAddress(msg.getFrom());

		    String messageId = msg.getStanzaId();
		    Log.v(" INVITATION MSG FROM : ",msg.getFrom()+ "   : : : : : " + aFrom.getBareAddress());
			// Only the bare address is compared, so messages from any resource of the logged-in
			// user are ignored.
			if (!aFrom.getBareAddress().equals(mUsername) ) {

				String articlJid;
				String articlName;

				ExtensionElement extElement = msg.getExtension("garrotra:pubsub:dailybite");


                Log.v("Xmmp Custome message ","------------------- ::::: "+extElement.toXML().toString());
				Log.v("NAMESPACE_", extElement.getNamespace());
				Log.v("XML_", extElement.toXML().toString());

				DefaultExtensionElement inviteExitension = (DefaultExtensionElement) extElement;
				Log.v("GB.ArticleListener", "Alex: " + inviteExitension.getValue("node-id"));

				articlJid = inviteExitension.getValue("node-id");
				articlName = inviteExitension.getValue("node-name");
				// If the extension has no node-id, the full sender address, resource included, is
				// used as the article id.
				if(articlJid == null)
				{
					articlJid = msg.getFrom();
				}

				xmppConn.processArticleMessage(articlJid,articlName,extElement);

			}

	}

}
