/*
 * Handles stanzas carrying the "garrotra:message:event" extension, which getFilter matches, and
 * records delivery status. For the RECEIPT, SEEN and OPENED event types, it takes the sender's
 * bare address and updates the stored message whose stanza id the extension references. Other
 * event types fall through the switch and are ignored.
 */
package info.garrotra.otr.app.im.plugin.xmpp.listeners;

import android.content.Context;
import android.util.Log;

import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;

public class MessageEventsListener implements StanzaListener {

    public static final String TAG = MessageEventsListener.class.getName();
    private XmppConnectionWrapper xmppConn = null;
    private long mAccountId;
    private String mUsername = null;
    protected Context mContext = null;
    private int mGlobalId;

    private static int mGlobalCount;

    public MessageEventsListener(XmppConnectionWrapper xmppConn, Context context, String userName, long accountId) {
        this.xmppConn = xmppConn;
        this.mContext = context;
        mAccountId = accountId;
        mUsername = userName;
        // Locks StanzaListener.class, the same lock ArticleListener uses, so each instance gets a
        // distinct sequential id from this class's own counter.
        synchronized (StanzaListener.class) {
            mGlobalId = mGlobalCount++;
        }
    }
    
    public static StanzaFilter getFilter() {
    		return new StanzaExtensionFilter("garrotra:message:event");
    }

    @Override
    public void processPacket(Stanza stanza) throws SmackException.NotConnectedException {
        // The cast assumes the provider registered for this namespace yields a
        // MessageEventExtension, and getFilter makes sure the extension is present.
        MessageEventExtension ext = (MessageEventExtension) stanza.getExtension("garrotra:message:event");
        Log.v(TAG, "EXTENSION: " + ext.toXML().toString());
        
        // All three handled types share one update path; the stored status comes from the event
        // type, not from the case taken.
        switch (ext.getEventType()) {
            case RECEIPT:
                Log.i("Robin", "RECEIPT entered++++++++++");
                updateEventType(stanza, ext);
                break;
            case SEEN:
                Log.i("Robin", "SEEN entered++++++++++");
                updateEventType(stanza, ext);
                break;
            case OPENED:
                Log.i("Robin", "OPENED entered++++++++++");
                updateEventType(stanza, ext);
                break;
        }
        
    }
    
    private void updateEventType(Stanza stanza,MessageEventExtension ext) {
        Log.i("Robin", "FromAdd==" + stanza.getFrom().toString());
        String fromAdd=stanza.getFrom();
        // strip the resource part, if any
        int startindex = fromAdd.indexOf("/");
        // For example, "a@b/c" becomes "a@b", while an address with no slash is kept as it is.
        if (startindex != -1) {
            fromAdd=fromAdd.substring(0, startindex);
        }
        Log.i("Robin", "FromAdd==" + fromAdd);
        Log.i("Robin", "message id==" + ext.getMsgId().toString());

        // Looks up the original outgoing message by the id carried in the extension, not by this
        // stanza's own id. It records the event type against the bare sender address.
        DatabaseUtils.updateMessageStatusByStanzaId(ext.getMsgId(), mContext.getContentResolver(), ext.getEventType(),fromAdd);
    }

}
