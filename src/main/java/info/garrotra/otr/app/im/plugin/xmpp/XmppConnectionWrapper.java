package info.garrotra.otr.app.im.plugin.xmpp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jxmpp.util.XmppStringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import info.garrotra.otr.app.im.engine.ChatGroupManager;
import info.garrotra.otr.app.im.engine.ChatSession;
import info.garrotra.otr.app.im.engine.Contact;
import info.garrotra.otr.app.im.engine.ImEntity;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.plugin.xmpp.listeners.MessageListener;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ChatSessionAdapter;

/**
 * The app's side of one signed-in XMPP connection (made by HobbsHelper): the queue of outgoing
 * stanzas and its PacketProcessorRunnable, the chats with contacts and groups (PubSub nodes on
 * {@link #PUBSUB_SERVICE}), and the handling of group and article messages.
 */
public class XmppConnectionWrapper {

    public static final String TAG = XmppConnectionWrapper.class.getName();
    public static final String PUBSUB_SERVICE = "pubsub.messenger.example";
    /** Element and namespace of a group message published to a group's node. */
    public static final String GROUP_MESSAGE_ELEMENT = "garrotra_group_msg";
    public static final String GROUP_MESSAGE_NAMESPACE = "garrotra:pubsub:message";

    /** A group's PubSub node: its id, which the synced group rows hold as their user name. */
    public static String nodeOf(String groupJid) {
        return groupJid.contains("@") ? XmppStringUtils.parseLocalpart(groupJid) : groupJid;
    }

    private final Context mContext;
    private final XMPPTCPConnection mConnection;
    private final LinkedBlockingQueue<Stanza> mQueue = new LinkedBlockingQueue<Stanza>();
    private final Map<String, ChatSessionAdapter> mSessions = new ConcurrentHashMap<String, ChatSessionAdapter>();
    private final ChatGroupManager mChatGroupManager = new ChatGroupManager();
    private PacketProcessorRunnable mPacketProcessor;
    /** Reads the group messages as a one-to-one message is read; made with the first one. */
    private MessageListener mGroupMessageReader;
    private GarrotraXmppConnListener mConnListener;
    private String mUsername;
    private boolean mStale;

    public XmppConnectionWrapper(Context context, XMPPTCPConnection connection) {
        mContext = context.getApplicationContext();
        mConnection = connection;
    }

    public void setGarrotraXmppConnListener(GarrotraXmppConnListener listener) {
        mConnListener = listener;
    }

    public void setmUsername(String username) {
        mUsername = username;
    }

    public String getmUsername() {
        return mUsername;
    }

    public XMPPTCPConnection getConnection() {
        return mConnection;
    }

    public ChatGroupManager getChatGroupManager() {
        return mChatGroupManager;
    }

    /** Set-up once signed in: the outgoing queue's processor starts. */
    public void newInitWrapper() {
        initPacketProcessor();
    }

    public synchronized void initPacketProcessor() {
        if (mPacketProcessor == null || !mPacketProcessor.isAlive()) {
            mPacketProcessor = new PacketProcessorRunnable(mQueue, 0, this, mContext);
            mPacketProcessor.setName("XMPP packet processor " + mUsername);
            mPacketProcessor.start();
        }
    }

    /** This wrapper is done with: its connection is closed for good. */
    public boolean isStale() {
        return mStale;
    }

    public boolean isConnected() {
        return mConnection.isConnected() && mConnection.isAuthenticated();
    }

    /** Signs out and ends the processor. */
    public void logout() {
        mStale = true;
        mConnection.disconnect();
        if (mPacketProcessor != null) {
            mPacketProcessor.interrupt();
        }
    }

    /** Queues a stanza for the processor to send. */
    public void sendPacket(Stanza stanza) {
        mQueue.add(stanza);
    }

    /** Sends at once; IllegalStateException when the connection is down. */
    public void sendStanza(Stanza stanza) {
        try {
            mConnection.sendStanza(stanza);
        } catch (SmackException.NotConnectedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the stored message of a stanza that could not be sent, for ImConnectionAdapter to send again. */
    public void postpone(Stanza stanza) {
        if (stanza instanceof Message && stanza.getStanzaId() != null) {
            ContentValues values = new ContentValues(1);
            values.put("type", DatabaseUtils.MESSAGE_TYPE_POSTPONED);
            mContext.getContentResolver().update(Imps.Messages.CONTENT_URI, values, "packet_id=?",
                    new String[] { stanza.getStanzaId() });
        }
    }

    /** Sends an XEP-0184 receipt for a message. */
    public void sendReceipt(Message message) {
        Message receipt = new Message(message.getFrom(), Message.Type.normal);
        receipt.addExtension(new DeliveryReceipt(message.getStanzaId()));
        sendPacket(receipt);
    }

    /** The account (column 0) and provider (column 1) of the signed-in user. */
    long[] accountAndProvider() {
        Cursor c = mContext.getContentResolver().query(Imps.Account.CONTENT_URI, new String[] { "_id", "provider" },
                "username=?", new String[] { mUsername }, null);
        try {
            return c != null && c.moveToFirst() ? new long[] { c.getLong(0), c.getLong(1) } : new long[] { 0, 0 };
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public ChatSessionAdapter getSessionAdapter(String address) {
        return mSessions.get(XmppStringUtils.parseBareJid(address));
    }

    /** The adapter of the chat with that address, made (with its contact row) when it is new. */
    public synchronized ChatSessionAdapter findOrCreateSessionAdapter(String address, boolean groupChat,
            String nickname) {
        String bare = XmppStringUtils.parseBareJid(address);
        ChatSessionAdapter adapter = mSessions.get(bare);
        if (adapter == null) {
            XmppAddress xmppAddress = new XmppAddress(bare);
            ImEntity participant = groupChat ? mChatGroupManager.getOrCreateChatGroup(xmppAddress, nickname)
                    : new Contact(xmppAddress, nickname);
            long[] ids = accountAndProvider();
            adapter = new ChatSessionAdapter(mContext, this, participant, ids[0], ids[1]);
            mSessions.put(bare, adapter);
        }
        return adapter;
    }

    /** Whether the stored contact of that address is a group (type 2). */
    public boolean isStoredGroup(String address) {
        return "2".equals(Imps.firstValue(mContext.getContentResolver(), Imps.Contacts.CONTENT_URI, "type",
                "username=? AND account=?", XmppStringUtils.parseBareJid(address),
                Long.toString(accountAndProvider()[0])));
    }

    public ChatSession findOrCreateSession(String address, boolean groupChat, String nickname) {
        return findOrCreateSessionAdapter(address, groupChat, nickname).getChatSession();
    }

    /** Subscribes the user to the group's node and opens the group's chat. */
    public void findChatMangrAndCreateListenerForGroup(String groupJid, String groupName) {
        try {
            LeafNode node = new PubSubManager(mConnection, PUBSUB_SERVICE).getNode(nodeOf(groupJid));
            node.subscribe(XmppStringUtils.parseBareJid(mConnection.getUser()));
        } catch (Exception e) {
            Log.e(TAG, "cannot subscribe to " + groupJid, e);
        }
        findOrCreateSessionAdapter(nodeOf(groupJid), true, groupName);
    }

    /** Publishes a group message to the group's node. */
    public void publishGroupMessage(String groupJid, String stanzaId, String body, String nickname) throws Exception {
        LeafNode node = new PubSubManager(mConnection, PUBSUB_SERVICE).getNode(nodeOf(groupJid));
        StringBuilder xml = new StringBuilder("<" + GROUP_MESSAGE_ELEMENT + " xmlns='" + GROUP_MESSAGE_NAMESPACE + "'>");
        xml.append("<from>").append(escape(mUsername)).append("</from>");
        xml.append("<nick>").append(escape(nickname == null ? "" : nickname)).append("</nick>");
        xml.append("<body>").append(escape(body)).append("</body>");
        xml.append("</" + GROUP_MESSAGE_ELEMENT + ">");
        node.publish(new PayloadItem<SimplePayload>(stanzaId, new SimplePayload(GROUP_MESSAGE_ELEMENT,
                GROUP_MESSAGE_NAMESPACE, xml)));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The child texts of a payload's XML. */
    private static Map<String, String> parsePayload(CharSequence xml) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml.toString()));
        int depth = 0;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && ++depth == 2) {
                values.put(parser.getName(), parser.nextText());
                depth--;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
        return values;
    }

    /**
     * Stores each item of a PubSub event from a group's node as a message of the group's chat, read
     * as MessageListener reads a message (a file message as a file).
     */
    public void processGroupMessage(Stanza stanza) {
        EventElement event = stanza.getExtension("event", "http://jabber.org/protocol/pubsub#event");
        if (event == null) {
            return;
        }
        for (ExtensionElement element : event.getExtensions()) {
            if (!(element instanceof ItemsExtension)) {
                continue;
            }
            ItemsExtension items = (ItemsExtension) element;
            String groupJid = items.getNode();
            for (ExtensionElement item : items.getExtensions()) {
                if (!(item instanceof PayloadItem) || !(((PayloadItem<?>) item).getPayload() instanceof SimplePayload)) {
                    continue;
                }
                PayloadItem<?> payloadItem = (PayloadItem<?>) item;
                try {
                    Map<String, String> values = parsePayload(((SimplePayload) payloadItem.getPayload()).toXML());
                    if (mUsername.equals(values.get("from"))) {
                        continue;
                    }
                    // a group chat message from the group, with the writer as its resource
                    Message message = new Message();
                    message.setType(Message.Type.groupchat);
                    message.setFrom(groupJid + "/" + values.get("from"));
                    message.setTo(mUsername);
                    message.setStanzaId(payloadItem.getId());
                    message.setBody(values.get("body"));
                    DefaultExtensionElement nick = new DefaultExtensionElement("garrotra", "garrotra_one_2_one");
                    nick.setValue("user_nickname", values.get("nick"));
                    message.addExtension(nick);
                    if (mGroupMessageReader == null) {
                        mGroupMessageReader = new MessageListener(this, mContext, mUsername, accountAndProvider()[0]);
                    }
                    mGroupMessageReader.process(message);
                } catch (Exception e) {
                    Log.e(TAG, "bad group message " + payloadItem.getId(), e);
                }
            }
        }
    }

    /** Stores a daily-bite article as a message of the group's chat, with its article columns. */
    public void processArticleMessage(String nodeId, String nodeName, ExtensionElement element) {
        DefaultExtensionElement article = (DefaultExtensionElement) element;
        ChatSessionAdapter adapter = findOrCreateSessionAdapter(nodeOf(nodeId), true, nodeName);
        ContentValues values = new ContentValues();
        values.put("body", article.getValue("article_title"));
        values.put("date", System.currentTimeMillis());
        values.put("type", 1);
        values.put("is_muc", 1);
        for (String name : new String[] { "article_id", "article_url", "article_title", "article_publisher",
                "article_pubdate", "article_images" }) {
            values.put(name, article.getValue(name));
        }
        mContext.getContentResolver().insert(Imps.Messages.getContentUriByThreadId(adapter.getId()), values);
    }
}
