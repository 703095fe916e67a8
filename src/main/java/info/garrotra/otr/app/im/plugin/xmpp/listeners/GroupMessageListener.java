/*
 * Handles incoming group messages on a pool of five worker threads shared by all instances. For
 * each packet, a receipt for the carried pubsub item is sent first. Then, unless the sender's bare
 * address is the user's own, the packet goes to the connection wrapper for group message
 * processing. The receipt is a new message addressed back to the sender, carrying a RECEIPT
 * message event with the item id and the current time.
 */
package info.garrotra.otr.app.im.plugin.xmpp.listeners;

import android.content.Context;
import android.util.Log;

import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension;
import info.garrotra.otr.app.im.plugin.xmpp.XmppAddress;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;

public class GroupMessageListener implements StanzaListener {

    static final String TAG = "GB.GroupMessageListener";
    private XmppConnectionWrapper xmppConn = null;
    private long mAccountId;
    private String mUsername = null;
    protected Context mContext = null;
    private int mGlobalId;

    private static int mGlobalCount;

    private static final Executor threadPool = Executors.newFixedThreadPool(5);

    public GroupMessageListener(XmppConnectionWrapper xmppConn,
                               Context mContext, String userName, long accountId) {
        this.xmppConn = xmppConn;
        this.mContext = mContext;
        mAccountId = accountId;
        mUsername = userName;
        synchronized (StanzaListener.class) {
            mGlobalId = mGlobalCount++;

        }
    }

    public void processPacket(final Stanza packet)
            throws SmackException.NotConnectedException {

        Runnable r;
        r = new Runnable() {
            public void run() {
                // The receipt goes out before the sender check, so the user's own echoed messages
                // are acknowledged too.
                sendMsgEventPacket(packet);

                Message msg = (Message) packet;
                XmppAddress aFrom = new XmppAddress(msg.getFrom());

                String messageId = msg.getStanzaId();
                Log.v(" GROUP MSG FROM : ",msg.getFrom()+ "   : : : : : " + aFrom.getBareAddress());
                // Skipping the user's own bare address keeps messages it published from being
                // processed as incoming.
                if (!aFrom.getBareAddress().equals(mUsername) ) {

                    xmppConn.processGroupMessage(packet);


                }

            }
        };
        threadPool.execute(r);
    }




    public void sendMsgEventPacket(Stanza stanza)
    {
        // Looked up by element name event in the pubsub event namespace; without it, no receipt is
        // sent at all.
        ExtensionElement extElement = ((Message)stanza).getExtension("event","http://jabber.org/protocol/pubsub#event");
        String payLoadItemId = null;

        if(extElement!=null)
        {
            EventElement evnt = (EventElement) extElement;
            List<ExtensionElement> extns = evnt.getExtensions();
            if(extns.size() > 0)
            {

                // Only the first child of the event, cast to ItemsExtension, and that child's
                // first item are examined, and any further items are ignored.
                ExtensionElement element = extns.get(0);
                ItemsExtension item = (ItemsExtension)element;
                extns = item.getExtensions();
                Log.v(TAG, " ITEM NAME ::: " + item.getElementName());
                System.out.print(item.toXML());
                if(extns.size() > 0)
                {
                    element = extns.get(0);

                    if(element instanceof PayloadItem)
                    {
                        PayloadItem payloadItem = (PayloadItem)element;
                        payLoadItemId =  payloadItem.getId() ;
                    }else
                    {
                        // A first item that is not a PayloadItem ends the method without sending
                        // anything.
                        return;
                    }

                }
            }

            // When the event or item list is empty, execution still reaches here with a null item
            // id, so a receipt with no message id is sent.
            Message msg = new Message();
            // From and to are swapped so the receipt returns to the sender; the body holds the
            // extension's class name and the stanza gets a fresh random UUID.
            msg.setFrom( stanza.getTo());
            msg.setTo(stanza.getFrom());
            msg.setBody(MessageEventExtension.class.getCanonicalName());
            msg.setStanzaId(UUID.randomUUID().toString());
            MessageEventExtension msgEventExt = new MessageEventExtension();
            msgEventExt.setEventType(MessageEventExtension.MessageEventType.RECEIPT);
            msgEventExt.setMsgId(payLoadItemId);
            msgEventExt.setEventTimeStamp(System.currentTimeMillis());
            msg.addExtension(msgEventExt);
            xmppConn.sendPacket(msg);

        }

    }
}
