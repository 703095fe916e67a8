/*
 * A thread that takes outgoing stanzas from a shared queue and sends them through the connection
 * wrapper for as long as the wrapper is non-null and not stale. If the wrapper reports it is
 * disconnected, the current stanza goes to postpone and the thread ends. After a successful send
 * of a stanza that has a sender, the stored message status for its stanza id is set to SENT.
 */
package info.garrotra.otr.app.im.plugin.xmpp;

import android.content.Context;
import android.util.Log;

import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension;

import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.packet.Stanza;

public class PacketProcessorRunnable extends Thread {

	static final String TAG = PacketProcessorRunnable.class.getName();
	private LinkedBlockingQueue<Stanza> qPacket = null;
	private int sleepInterval = 0;
	private XmppConnectionWrapper xmppConnectionWrapper = null; 
	Context context = null;

	public PacketProcessorRunnable(LinkedBlockingQueue<Stanza> qPacket, 
			int sleepInterval, XmppConnectionWrapper xmppConnectionWrapper,Context context) {
		this.qPacket = qPacket;
		this.sleepInterval = sleepInterval;
		this.xmppConnectionWrapper = xmppConnectionWrapper;
		this.context = context;
	}


	@Override
	public void run() {
		try {

			Log.v(TAG, "NEW THREAD LAUNCHED");
			while (xmppConnectionWrapper != null && !xmppConnectionWrapper.isStale() ) {
				// take() blocks until a stanza arrives, so the stale check runs again only after
				// the next stanza. An interrupt here ends the loop through the outer catch.
				Stanza packet = qPacket.take();



				Log.v(TAG, " CHAT NOT WORKING  PACKET PROCESSOR NEW PACKET"+packet) ;


				if(!xmppConnectionWrapper.isConnected()){

					// Packets are postponed until this thread stops and the service restarts

					Log.v(TAG, "ALINA ---  PACKET POSTPONED - "+packet.toString()) ;
					Log.v(TAG, " CHAT NOT WORKING  PACKET PROCESSOR NEW PACKET POSTPONED "+packet) ;

					xmppConnectionWrapper.postpone(packet);

					// Returning here skips the sleep and the final log below.
					return;

				}

				try{
					xmppConnectionWrapper.sendStanza(packet);
					// Stanzas without a from address are sent without any status update.
					if(packet.getFrom() != null)
					{
						Log.i("Dorin","PacketProcessorRunnable FromAdd=="+packet.getFrom().toString());
						DatabaseUtils.updateMessageStatusByStanzaId(packet.getStanzaId(), context.getContentResolver(), MessageEventExtension.MessageEventType.SENT,packet.getFrom());
					}

					Log.v(TAG, " CHAT NOT WORKING  PACKET PROCESSOR NEW PACKET SENT "+packet) ;

					Log.v(TAG, "ALINA ---  PACKET SENT - "+packet.toString()) ;	
				}
				catch(IllegalStateException ex){

					// Packets are postponed until this thread stops and the service restarts
					xmppConnectionWrapper.postpone(packet);
					Log.v(TAG, "ALINA ---  PACKET POSTPONED AFTER EXCEPTION - "+ex.getMessage()+ packet.toString()) ;
					Log.v(TAG, " CHAT NOT WORKING  PACKET PROCESSOR NEW PACKET EXCEPTION "+packet+ex.getCause()) ;
					ex.printStackTrace();
				}
				catch(Exception e){
					e.printStackTrace();
				}


			}

		} catch (Exception e) {
			Log.e("GB.ImApp", "error processing presence", e);
		}
		try {
			// Reached when the wrapper is null or stale, or after an outer exception. It delays
			// the thread's end by sleepInterval milliseconds.
			Thread.sleep(sleepInterval);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		Log.v(PacketProcessorRunnable.class.getName(), "ENDING PACKET PROCESSOR");

	}
}
