package info.garrotra.otr.app.im.service;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import info.garrotra.otr.app.im.IImConnection;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.plugin.xmpp.XmppConnectionWrapper;
import info.garrotra.otr.app.im.provider.Imps;

/** A signed-in XMPP connection as the screens see it. */
public class ImConnectionAdapter implements IImConnection {

    private final XmppConnectionWrapper mConnection;
    private final ChatSessionManagerAdapter mChatSessionManager;
    private final ContactListManagerAdapter mContactListManager = new ContactListManagerAdapter();

    public ImConnectionAdapter(XmppConnectionWrapper connection) {
        mConnection = connection;
        mChatSessionManager = new ChatSessionManagerAdapter(connection);
    }

    public XmppConnectionWrapper getConnection() {
        return mConnection;
    }

    @Override
    public ChatSessionManagerAdapter getChatSessionManager() {
        return mChatSessionManager;
    }

    @Override
    public ContactListManagerAdapter getContactListManager() {
        return mContactListManager;
    }

    /** Sends again the stored messages that were postponed while the connection was down. */
    public static void sendPostponedMessages(Context context, XmppConnectionWrapper connection) {
        Cursor c = context.getContentResolver().query(Imps.Messages.CONTENT_URI,
                new String[] { "_id", "thread_id", "packet_id", "body", "nickname", "mime_type", "http_file_id",
                        "file_ext" }, "type=?", new String[] { Integer.toString(DatabaseUtils.MESSAGE_TYPE_POSTPONED) },
                "date ASC");
        try {
            while (c != null && c.moveToNext()) {
                String mimeType = c.getString(5);
                if (mimeType != null && c.getString(6) == null) {
                    continue; // a file still to upload: the chat screen sends it
                }
                ChatSessionAdapter session = sessionOfThread(context, connection, c.getLong(1));
                if (session == null) {
                    continue;
                }
                ContentValues values = new ContentValues(1);
                values.put("type", 0);
                context.getContentResolver().update(ContentUris.withAppendedId(Imps.Messages.CONTENT_URI, c.getLong(0)),
                        values, null, null);
                if (mimeType == null) {
                    session.send(c.getString(2), c.getString(3), null, c.getString(4));
                } else {
                    session.sendData(c.getString(6), mimeType, null, c.getLong(0), c.getString(7));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static ChatSessionAdapter sessionOfThread(Context context, XmppConnectionWrapper connection, long threadId) {
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI, threadId),
                new String[] { "username", "type", "nickname" }, null, null, null);
        try {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            return connection.findOrCreateSessionAdapter(c.getString(0), c.getInt(1) == 2, c.getString(2));
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
