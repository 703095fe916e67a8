package info.garrotra.otr.app.im.app.dal;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;

import org.apache.commons.codec.DecoderException;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.HashMap;

import info.garrotra.otr.app.im.app.custom.views.RoundedAvatarDrawable;
import info.garrotra.otr.app.im.app.models.AutoTextEventDesc.AutoTextEventType;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension.MessageEventType;
import info.garrotra.otr.app.im.engine.ChatGroup;
import info.garrotra.otr.app.im.engine.Contact;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.provider.ImpsProvider;

/** Reads and writes of the app's provider that several screens and services share. */
public class DatabaseUtils {

    /** The message type of an outgoing message that waits to be sent. */
    public static final int MESSAGE_TYPE_POSTPONED = 8;

    public static void insertAvatarBlob(ContentResolver cr, Uri uri, long providerId, long accountId, byte[] data,
            String hash, String contact) {
        ContentValues values = new ContentValues(5);
        values.put("contact", contact);
        values.put("provider_id", providerId);
        values.put("account_id", accountId);
        values.put("hash", hash);
        values.put("data", data);
        ImpsProvider.upsert(cr, uri, values, "contact", "account_id");
    }

    public static void insertGarrotraChannelsIconsAndGroups(ContentResolver cr, Uri uri, long providerId,
            long accountId, byte[] icon, byte[] image, String hash, String groupId) {
        ContentValues values = new ContentValues(6);
        values.put("contact", groupId);
        values.put("provider_id", providerId);
        values.put("account_id", accountId);
        values.put("hash", hash);
        values.put("data", icon);
        values.put("groupIcon", image);
        ImpsProvider.upsert(cr, uri, values, "contact", "account_id");
    }

    private static Bitmap decodeAvatar(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static RoundedAvatarDrawable getAvatarFromAddress(ContentResolver cr, String address, int width,
            int height) {
        Cursor c = cr.query(Imps.Avatars.CONTENT_URI, new String[] { "data" }, "contact=?",
                new String[] { address }, null);
        try {
            if (c == null || !c.moveToFirst() || c.getBlob(0) == null) {
                return null;
            }
            Bitmap bitmap = decodeAvatar(c.getBlob(0), width, height);
            return bitmap == null ? null : new RoundedAvatarDrawable(bitmap);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static Bitmap getProfileImageFromCursor(Cursor cursor, int column, int width, int height)
            throws DecoderException {
        if (!cursor.moveToFirst() || cursor.getBlob(column) == null) {
            return null;
        }
        return decodeAvatar(cursor.getBlob(column), width, height);
    }

    /** Records a message event on the message with that stanza id; being sent comes before any other. */
    public static void updateMessageStatusByStanzaId(String stanzaId, ContentResolver cr, MessageEventType eventType,
            String from) {
        ContentValues values = new ContentValues(2);
        values.put("status", eventType.ordinal());
        if (eventType == MessageEventType.SENT) {
            cr.update(Imps.Messages.CONTENT_URI, values, "packet_id=? AND status IS NULL", new String[] { stanzaId });
        } else {
            values.put("is_delivered", 1);
            cr.update(Imps.Messages.CONTENT_URI, values, "packet_id=?", new String[] { stanzaId });
        }
    }

    public static void updateMessageToPostpone(long messageId, ContentResolver cr) {
        ContentValues values = new ContentValues(1);
        values.put("type", MESSAGE_TYPE_POSTPONED);
        cr.update(ContentUris.withAppendedId(Imps.Messages.CONTENT_URI, messageId), values, null, null);
    }

    public static void updateDownloadStatus(ContentResolver cr, int status, long messageId, long contactId) {
        ContentValues values = new ContentValues(1);
        values.put("download_status", status);
        cr.update(Imps.Messages.getContentUriByThreadId(contactId), values, "_id=?",
                new String[] { Long.toString(messageId) });
    }

    public static void updatefileId(ContentResolver cr, String fileId, long messageId, long contactId) {
        ContentValues values = new ContentValues(1);
        values.put("http_file_id", fileId);
        cr.update(Imps.Messages.getContentUriByThreadId(contactId), values, "_id=?",
                new String[] { Long.toString(messageId) });
    }

    public static void updateSubscriptionStatus(long contactId, ContentResolver cr, int status) {
        ContentValues values = new ContentValues(1);
        values.put("subscriptionStatus", status);
        cr.update(ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI, contactId), values, null, null);
    }

    /** Marks the group as subscribed again (subscription status 0) once the user is in it. */
    public static void checkAndUpdateGroupSubscriptionStatus(String groupJid, ContentResolver cr, long accountId) {
        ContentValues values = new ContentValues(1);
        values.put("subscriptionStatus", 0);
        cr.update(Imps.Contacts.CONTENT_URI, values, "username=? AND account=? AND subscriptionStatus!=0",
                new String[] { groupJid, Long.toString(accountId) });
    }

    public static void deleteGroupInDb(Contact contact, String groupId, ContentResolver cr, long accountId,
            long providerId) {
        cr.delete(Imps.Contacts.CONTENT_URI, "username=? AND account=? AND provider=?",
                new String[] { groupId, Long.toString(accountId), Long.toString(providerId) });
        cr.delete(Imps.GroupMembers.CONTENT_URI, "groupId=? AND account_id=?",
                new String[] { groupId, Long.toString(accountId) });
    }

    /** Replaces the stored members of the group with the server's participants. */
    public static void insertGroupMembers(ContentResolver cr, JSONArray participants, String groupJid, long accountId)
            throws RemoteException {
        cr.delete(Imps.GroupMembers.CONTENT_URI, "groupId=? AND account_id=?",
                new String[] { groupJid, Long.toString(accountId) });
        for (Object item : participants) {
            JSONObject participant = (JSONObject) item;
            insertGroupMember(cr, groupJid, accountId, participant.optString("contact_id"),
                    participant.optString("name"));
        }
    }

    public static void insertNewGroupMembers(ContentResolver cr, ChatGroup group, long accountId, String username,
            String nickname) {
        insertGroupMember(cr, group.getAddress().getBareAddress(), accountId, username, nickname);
    }

    private static void insertGroupMember(ContentResolver cr, String groupJid, long accountId, String username,
            String nickname) {
        ContentValues values = new ContentValues(4);
        values.put("groupId", groupJid);
        values.put("account_id", accountId);
        values.put("username", username);
        values.put("nickname", nickname);
        cr.insert(Imps.GroupMembers.CONTENT_URI, values);
    }

    public static void updatedAccountInfo(long accountId, long providerId, ContentResolver cr, ContentValues values) {
        cr.update(ContentUris.withAppendedId(Imps.Account.CONTENT_URI, accountId), values, null, null);
    }

    public static void setAccountKeepSignedIn(boolean keepSignedIn, ContentResolver cr, long accountId) {
        ContentValues values = new ContentValues(1);
        values.put("keep_signed_in", keepSignedIn ? 1 : 0);
        cr.update(ContentUris.withAppendedId(Imps.Account.CONTENT_URI, accountId), values, null, null);
    }

    /** Fills the client ids of a sync request: assessment id to its last sync time. */
    public static void populateUserAssessments(HashMap<String, String> clientIds, String userJid, ContentResolver cr) {
        Cursor c = cr.query(Imps.UserAssessmentsList.CONTENT_URI,
                new String[] { "assessment_id", "last_assessment_sync_time" }, "user_id=?", new String[] { userJid },
                null);
        try {
            while (c != null && c.moveToNext()) {
                clientIds.put(c.getString(0), c.getString(1));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static void deleteAssessment(String userJid, int assessmentId, ContentResolver cr) {
        cr.delete(Imps.UserAssessmentsList.CONTENT_URI, "user_id=? AND assessment_id=?",
                new String[] { userJid, Integer.toString(assessmentId) });
    }

    public static void insertIntoUserAutoEventTextMessages(ContentResolver cr, long accountId, ContentValues values,
            AutoTextEventType eventType) {
        values.put("eventId", eventType.ordinal());
        values.put("accountId", accountId);
        ImpsProvider.upsert(cr, Imps.UserAutoMessagineEvents.CONTENT_URI, values, "eventId", "accountId");
    }
}
