package info.garrotra.otr.app.im.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jxmpp.util.XmppStringUtils;

import java.util.UUID;

import info.garrotra.otr.app.im.IChatSession;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension.MessageEventType;
import info.garrotra.otr.app.im.engine.ChatGroup;
import info.garrotra.otr.app.im.engine.ChatSession;
import info.garrotra.otr.app.im.engine.ImEntity;
import info.garrotra.otr.app.im.plugin.xmpp.XmppAddress;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * A chat as the screens see it: its thread is the contact row of its peer (made when missing),
 * what it sends is stored in that thread and queued on the connection, and what it receives is
 * stored there too.
 */
public class ChatSessionAdapter implements IChatSession, ChatSession.Listener {

    private static final String TAG = ChatSessionAdapter.class.getName();
    /** The message type of a message the user sent. */
    private static final int TYPE_OUTGOING = 0;

    private final Context mContext;
    private final XmppConnectionWrapper mConnection;
    private final ChatSession mChatSession;
    private final long mContactId;

    public ChatSessionAdapter(Context context, XmppConnectionWrapper connection, ImEntity participant, long accountId,
            long providerId) {
        mContext = context;
        mConnection = connection;
        mChatSession = new ChatSession(participant, this);
        mContactId = findOrInsertContact(participant, accountId, providerId);
    }

    private long findOrInsertContact(ImEntity participant, long accountId, long providerId) {
        String username = participant.getAddress().getBareAddress();
        String id = Imps.firstValue(mContext.getContentResolver(), Imps.Contacts.CONTENT_URI, "_id",
                "username=? AND account=?", username, Long.toString(accountId));
        if (id != null) {
            return Long.parseLong(id);
        }
        ContentValues values = new ContentValues(6);
        values.put("username", username);
        values.put("nickname", XmppStringUtils.parseLocalpart(username));
        values.put("account", accountId);
        values.put("provider", providerId);
        values.put("type", isGroupChatSession() ? 2 : 0);
        values.put("contactList", "buddies");
        return ContentUris.parseId(mContext.getContentResolver().insert(Imps.Contacts.CONTENT_URI, values));
    }

    public ChatSession getChatSession() {
        return mChatSession;
    }

    @Override
    public long getId() {
        return mContactId;
    }

    @Override
    public boolean isGroupChatSession() {
        return mChatSession.getParticipant() instanceof ChatGroup;
    }

    /** The bare address of the peer. */
    public String getAddress() {
        return mChatSession.getParticipant().getAddress().getBareAddress();
    }

    /** The group's id on the backend, which is its PubSub node. */
    public String getGroupId() {
        return XmppConnectionWrapper.nodeOf(getAddress());
    }

    /** Invites a contact to this group: the contact's GroupInvitationListener joins it. */
    @Override
    public void inviteContact(String address, String nickname) {
        Message invitation = new Message(address, Message.Type.normal);
        DefaultExtensionElement invite = new DefaultExtensionElement("invite", "garrotra:pubsub:invite");
        invite.setValue("node-id", getAddress());
        invite.setValue("node-name", ((ChatGroup) mChatSession.getParticipant()).getName());
        invitation.addExtension(invite);
        mConnection.sendPacket(invitation);
    }

    @Override
    public void sendMessage(String text, String translatedText, boolean isTranslated, int messageType,
            String nickname, long time, int retries) {
        String stanzaId = UUID.randomUUID().toString();
        Imps.insertMessageInDb(mContext.getContentResolver(), isGroupChatSession(), mContactId, false, nickname, text,
                time, TYPE_OUTGOING, 0, stanzaId, null, "", 0, mConnection.getmUsername(), false, null, null,
                info.garrotra.otr.app.im.engine.Message.MessageType.NONE);
        send(stanzaId, text, translatedText, nickname);
    }

    /**
     * Sends a stored outgoing text (again), under its stanza id; to a peer in the bodies that
     * MessageListener reads: the text as "SourceLanguage", and its "English" when there is one.
     */
    void send(String stanzaId, String text, String english, String nickname) {
        Message message = new Message();
        message.addBody("SourceLanguage", text);
        if (english != null) {
            message.addBody("English", english);
        }
        send(stanzaId, text, message, nickname);
    }

    /** Sends a message under its stanza id: to a group its body, to a peer the message with its bodies. */
    private void send(String stanzaId, String body, Message message, String nickname) {
        if (isGroupChatSession()) {
            try {
                mConnection.publishGroupMessage(getAddress(), stanzaId, body, nickname);
            } catch (Exception e) {
                Log.e(TAG, "group message not published", e);
                Message unsent = new Message(getAddress());
                unsent.setStanzaId(stanzaId);
                mConnection.postpone(unsent);
            }
            return;
        }
        message.setTo(getAddress());
        message.setType(Message.Type.chat);
        message.setStanzaId(stanzaId);
        message.setFrom(mConnection.getConnection().getUser());
        DefaultExtensionElement chat = new DefaultExtensionElement("garrotra", "garrotra_one_2_one");
        chat.setValue("user_nickname", nickname == null ? "" : nickname);
        message.addExtension(chat);
        message.addExtension(new DeliveryReceiptRequest());
        mConnection.sendPacket(message);
    }

    /** Sends the stored file message msgId, whose file is on the content server as fileId. */
    public void sendData(String fileId, String mimeType, Uri uri, long msgId, String fileExtension) {
        Cursor c = mContext.getContentResolver().query(Imps.Messages.getContentUriByThreadId(mContactId),
                new String[] { "packet_id", "nickname" }, "_id=?", new String[] { Long.toString(msgId) }, null);
        String stanzaId = UUID.randomUUID().toString();
        String nickname = null;
        try {
            if (c != null && c.moveToFirst()) {
                stanzaId = c.getString(0);
                nickname = c.getString(1);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        String type = "others";
        for (String kind : new String[] { "audio", "image", "video", "text" }) {
            if (mimeType != null && mimeType.startsWith(kind)) {
                type = kind;
            }
        }
        Message file = new Message();
        file.setBody("<garrotra_file_msg><file_id>" + fileId + "</file_id><type>" + type + "</type><mime_type>"
                + mimeType + "</mime_type><file_ext>" + fileExtension + "</file_ext></garrotra_file_msg>");
        send(stanzaId, file.getBody(), file, nickname);
    }

    /** Tells the peer which of its messages in this chat the user has now seen (msgevent SEEN), once each. */
    public void sendSeen() {
        Uri thread = Imps.Messages.getContentUriByThreadId(mContactId);
        Cursor c = mContext.getContentResolver().query(thread, new String[] { "_id", "packet_id", "sender" },
                "type=1 AND packet_id NOT NULL AND (status IS NULL OR status!=?)",
                new String[] { Integer.toString(MessageEventType.SEEN.ordinal()) }, null);
        try {
            while (c != null && c.moveToNext()) {
                Message seen = new Message(c.getString(2), Message.Type.normal);
                MessageEventExtension event = new MessageEventExtension();
                event.setEventType(MessageEventType.SEEN);
                event.setMsgId(c.getString(1));
                event.setEventTimeStamp(System.currentTimeMillis());
                seen.addExtension(event);
                mConnection.sendPacket(seen);
                ContentValues values = new ContentValues(1);
                values.put("status", MessageEventType.SEEN.ordinal());
                mContext.getContentResolver().update(thread, values, "_id=?", new String[] { c.getString(0) });
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public boolean onIncomingMessage(ChatSession session, info.garrotra.otr.app.im.engine.Message message) {
        Uri uri = Imps.insertMessageInDb(mContext.getContentResolver(), isGroupChatSession(), mContactId, false,
                message.getNickName(), message.getBody(), message.getDateTime().getTime(), message.getType(), 0,
                message.getPubsubItemId(), message.getMimeType(), message.getPubsubItemId(),
                message.getIsTranslated(), isGroupChatSession() ? ((XmppAddress) message.getFrom()).getResource()
                        : message.getFrom().getBareAddress(), false, message.getHttpFileId(),
                message.getFileExtension(), message.getMsgType());
        return uri != null;
    }
}
