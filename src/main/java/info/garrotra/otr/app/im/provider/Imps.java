package info.garrotra.otr.app.im.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import info.garrotra.otr.app.im.engine.Message;

/**
 * The contract of the app's content provider ({@link ImpsProvider}): its URIs, the columns the
 * app reads, and the helpers that read and write them.
 */
public class Imps {

    public static final String AUTHORITY = "info.garrotra.otr.app.im.provider.Imps";

    private static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    /** The column's value in the first row the selection finds, or null when there is none. */
    public static String firstValue(ContentResolver cr, Uri uri, String column, String selection, String... args) {
        Cursor c = cr.query(uri, new String[] { column }, selection, args, null);
        try {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public static final class Provider {
        public static final Uri CONTENT_URI = tableUri("providers");
        /** The providers joined with their accounts, account columns prefixed by "account_". */
        public static final Uri CONTENT_URI_WITH_ACCOUNT = tableUri("providers/account");
    }

    public static final class Account {
        public static final Uri CONTENT_URI = tableUri("accounts");

        public static String getUserName(ContentResolver cr, long accountId) {
            return firstValue(cr, ContentUris.withAppendedId(CONTENT_URI, accountId), "username", null);
        }

        public static String getName(ContentResolver cr, long accountId) {
            return firstValue(cr, ContentUris.withAppendedId(CONTENT_URI, accountId), "name", null);
        }

        public static long getLastSyncTime(ContentResolver cr, long accountId) {
            String time = firstValue(cr, ContentUris.withAppendedId(CONTENT_URI, accountId), "lastSyncTime", null);
            return time == null ? 0 : Long.parseLong(time);
        }
    }

    public static final class ProviderSettings {
        public static final Uri CONTENT_URI = tableUri("providerSettings");

        /** The name/value settings of one provider, written through to the provider on change. */
        public static class QueryMap {
            private final ContentResolver mResolver;
            private final long mProviderId;
            private final Map<String, String> mValues = new HashMap<String, String>();

            public QueryMap(Cursor cursor, ContentResolver cr, long providerId, boolean keepUpdated, Handler handler) {
                mResolver = cr;
                mProviderId = providerId;
                read(cursor);
            }

            private void read(Cursor cursor) {
                mValues.clear();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        mValues.put(cursor.getString(cursor.getColumnIndexOrThrow("name")),
                                cursor.getString(cursor.getColumnIndexOrThrow("value")));
                    }
                }
            }

            private void put(String name, Object value) {
                ContentValues values = new ContentValues(3);
                values.put("provider", mProviderId);
                values.put("name", name);
                values.put("value", String.valueOf(value));
                mResolver.insert(CONTENT_URI, values);
                mValues.put(name, String.valueOf(value));
            }

            public void setUseTor(boolean useTor) {
                put("pref_security_use_tor", useTor);
            }

            public boolean getUseTor() {
                return Boolean.parseBoolean(mValues.get("pref_security_use_tor"));
            }

            public void setRequireTls(boolean requireTls) {
                put("pref_security_require_tls", requireTls);
            }

            public void setTlsCertVerify(boolean verify) {
                put("pref_security_tls_cert_verify", verify);
            }

            public void setAllowPlainAuth(boolean allow) {
                put("pref_security_allow_plain_auth", allow);
            }

            public void setPort(int port) {
                put("pref_account_port", port);
            }

            public void setDoDnsSrv(boolean doDnsSrv) {
                put("pref_security_do_dns_srv", doDnsSrv);
            }

            public String getServer() {
                return mValues.get("pref_account_server");
            }

            public void setServer(String server) {
                put("pref_account_server", server);
            }

            public void requery() {
                Cursor c = mResolver.query(CONTENT_URI, new String[] { "name", "value" }, "provider=?",
                        new String[] { Long.toString(mProviderId) }, null);
                try {
                    read(c);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }

            public void close() {
                mValues.clear();
            }
        }
    }

    public static final class Contacts {
        public static final Uri CONTENT_URI = tableUri("contacts");
        /** The contacts (with their avatar columns, as CONTENT_URI), for the pickers. */
        public static final Uri CONTENT_URI_CONTACTS_BY = tableUri("contactsBy");
    }

    public static final class Messages {
        public static final Uri CONTENT_URI = tableUri("messages");

        public static Uri getContentUriByThreadId(long threadId) {
            return ContentUris.withAppendedId(CONTENT_URI, threadId);
        }
    }

    public static final class Avatars {
        public static final Uri CONTENT_URI = tableUri("avatars");
    }

    public static final class GroupMembers {
        public static final Uri CONTENT_URI = tableUri("groupMembers");
    }

    public static final class GarrotraChannels {
        public static final Uri CONTENT_URI = tableUri("garrotraChannels");
        public static final String[] VOXTACHANNEL_PROJECTION = { "_id", "username", "usernickname", "nickname",
                "provider", "account", "contactList", "contactType", "creatorAccessType", "groupInteractionType",
                "profileImageContentId", "groupIconContentId", "customType", "publishType", "desc", "creatorId",
                "category", "langId", "modCategory", "group_content_type", "groupOrder", "lastServerUpdated",
                "visibility" };
    }

    public static final class UserDetails {
        public static final Uri CONTENT_URI = tableUri("userDetails");
        public static final String[] USERDETAILS_PROJECTION = { "_id", "username", "city", "state", "pincode",
                "dateofBirth", "qualification", "schoolOrCollegeName", "jobsInterestedIn", "languages", "hobbies",
                "address" };
    }

    public static final class UserAssessmentsList {
        public static final Uri CONTENT_URI = tableUri("userAssessmentsList");
    }

    public static final class UserAutoMessagineEvents {
        public static final Uri CONTENT_URI = tableUri("userAutoMessagingEvents");
    }

    public static final class GarrotraTrackerEvents {
        public static final Uri CONTENT_URI = tableUri("garrotraTrackerEvents");
    }

    public static final class UserRecordedFiles {
        public static final Uri CONTENT_URI = tableUri("userRecordedFiles");
    }

    public static final class JobSeeker {
        public static final Uri CONTENT_URI = tableUri("jobSeeker");
    }

    public static final class JobSeekerJobRoles {
        public static final Uri CONTENT_URI = tableUri("jobSeekerJobRoles");
    }

    public static final class JobSeekersLocations {
        public static final Uri CONTENT_URI = tableUri("jobSeekersLocations");
    }

    public static final class CallingRequests {
        public static final Uri CONTENT_URI = tableUri("callingRequests");
    }

    public static final class Courses {
        public static final Uri CONTENT_URI = tableUri("courses");
    }

    public static final class Lessons {
        public static final Uri CONTENT_URI = tableUri("lessons");
    }

    public static final class ActiveLessons {
        public static final Uri CONTENT_URI = tableUri("active_lessons");
    }

    public static final class LessonPackage {
        public static final Uri CONTENT_URI = tableUri("lesson_package");
    }

    public static final class UserAccessedLessons {
        public static final Uri CONTENT_URI = tableUri("user_accessed_lessons");
    }

    public static final class ContainerPushedToUser {
        public static final Uri CONTENT_URI = tableUri("container_pushed_to_user");
    }

    public static final class ContainerUserQuestions {
        public static final Uri CONTENT_URI = tableUri("container_user_questions");
    }

    public static final class WebViewFiles {
        public static final Uri CONTENT_URI = tableUri("webview_files");
    }

    public static final class StaticFiles {
        public static final Uri CONTENT_URI = tableUri("static_files");
    }

    public static final class QuestionsStore {
        public static final Uri CONTENT_URI = tableUri("questions_store");
    }

    public static final class OptionsStore {
        public static final Uri CONTENT_URI = tableUri("options_store");
    }

    public static final class QuestionKnowledgeElements {
        public static final Uri CONTENT_URI = tableUri("question_knowledge_elements");
    }

    public static final class Container {
        public static final Uri CONTENT_URI = tableUri("container");
    }

    public static final class ContainerRelations {
        public static final Uri CONTENT_URI = tableUri("container_relations");
    }

    public static final class ContainerNavigation {
        public static final Uri CONTENT_URI = tableUri("container_navigation");
    }

    public static final class ContainerKnowledgeElements {
        public static final Uri CONTENT_URI = tableUri("container_knowledge_elements");
    }

    /**
     * Stores one message of the chat with the contact (the thread) and returns its URI.
     */
    public static Uri insertMessageInDb(ContentResolver resolver, boolean isGroup, long contactId,
            boolean isEncrypted, String nickname, String body, long time, int type, int errCode, String packetId,
            String mimeType, String pubsubItemId, int isTranslated, String senderAddress, boolean isDelivered,
            String httpFileId, String fileExtension, Message.MessageType messageType) {
        ContentValues values = new ContentValues(18);
        values.put("thread_id", contactId);
        values.put("is_muc", isGroup ? 1 : 0);
        values.put("is_encrypted", isEncrypted ? 1 : 0);
        values.put("nickname", nickname);
        values.put("body", body);
        values.put("date", time);
        values.put("type", type);
        values.put("err_code", errCode);
        values.put("packet_id", packetId);
        values.put("mime_type", mimeType);
        values.put("pubsub_item_id", pubsubItemId);
        values.put("is_translated", isTranslated);
        values.put("sender", senderAddress);
        values.put("is_delivered", isDelivered ? 1 : 0);
        values.put("http_file_id", httpFileId);
        values.put("file_ext", fileExtension);
        values.put("msg_type", messageType == null ? 0 : messageType.ordinal());
        return resolver.insert(Messages.getContentUriByThreadId(contactId), values);
    }

    /** Adds a job role of the account unless the account already has it. */
    public static void insertJobRole(ContentResolver resolver, ContentValues values, long accountId) {
        values.put("account_id", accountId);
        if (firstValue(resolver, JobSeekerJobRoles.CONTENT_URI, "_id", "account_id=? AND job_role_id=?",
                Long.toString(accountId), values.getAsString("job_role_id")) == null) {
            resolver.insert(JobSeekerJobRoles.CONTENT_URI, values);
        }
    }

    public static void UpdatedCallingRequests(ContentResolver resolver, String reqId, int answered,
            int notAnswered, int total) {
        ContentValues values = new ContentValues(4);
        values.put("req_id", reqId);
        values.put("answered", answered);
        values.put("not_answered", notAnswered);
        values.put("total", total);
        ImpsProvider.upsert(resolver, CallingRequests.CONTENT_URI, values, "req_id");
    }

    public static void insertIntoCallingRequestContacts(ContentResolver resolver, String reqId, String contacts) {
        ContentValues values = new ContentValues(1);
        values.put("not_answered_contacts", contacts);
        resolver.update(CallingRequests.CONTENT_URI, values, "req_id=?", new String[] { reqId });
    }
}
