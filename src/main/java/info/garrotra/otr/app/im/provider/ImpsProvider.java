package info.garrotra.otr.app.im.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import info.garrotra.otr.app.im.app.models.AutoTextEventDesc.AutoTextEventType;
import info.garrotra.otr.app.im.app.utils.SyncDBUtils;

/**
 * The app's content provider: one SQLite table per {@link Imps} URI. A URI is the table's name,
 * optionally followed by a row id (by thread id for messages, by provider and account id for
 * contacts). "providers/account" joins providers with their accounts; contacts (also as
 * "contactsBy") are read with their avatars' columns.
 */
public class ImpsProvider extends ContentProvider {

    public static Map<AutoTextEventType, Boolean> autoMessagingEvents = new HashMap<AutoTextEventType, Boolean>();
    public static Map<AutoTextEventType, Integer> autoTipCount = new HashMap<AutoTextEventType, Integer>();

    private static final String DATABASE_NAME = "imps.db";
    private static final int DATABASE_VERSION = 1;

    /** Table name and its columns; a column without a type is TEXT. */
    private static final String[][] TABLES = {
        { "providers", "name, fullname, category, signup_url" },
        { "accounts", "name, provider INTEGER, username, pw, active INTEGER, locked INTEGER, keep_signed_in INTEGER,"
                + " lastSyncTime INTEGER, contact, languageSelection, gender, userType" },
        { "providerSettings", "provider INTEGER, name, value, UNIQUE (provider, name) ON CONFLICT REPLACE" },
        { "contacts", "username, nickname, usernickname, provider INTEGER, account INTEGER, contactList,"
                + " type INTEGER, subscriptionType INTEGER, subscriptionStatus INTEGER, mode INTEGER, status,"
                + " last_message_date INTEGER, last_unread_message, contact, contacttype INTEGER, visibility,"
                + " customType INTEGER, publishType, desc, creatorId, groupContentType INTEGER,"
                + " groupSubContentType INTEGER, modCategory, langId INTEGER, photoURI, androidContactId,"
                + " androidVersion, androidRawContactId, isSyncedToServer INTEGER, lastServerUpdated" },
        { "messages", "thread_id INTEGER, packet_id, nickname, body, date INTEGER, type INTEGER, err_code INTEGER,"
                + " err_msg, is_muc INTEGER, is_encrypted INTEGER, is_delivered INTEGER, mime_type, pubsub_item_id,"
                + " is_translated INTEGER, sender, http_file_id, file_ext, msg_type INTEGER, status INTEGER,"
                + " download_status INTEGER, article_id INTEGER DEFAULT 0, article_url, article_title,"
                + " article_publisher, article_pubdate, article_images" },
        { "avatars", "contact, provider_id INTEGER, account_id INTEGER, hash, data BLOB, groupIcon BLOB" },
        { "groupMembers", "groupId, username, nickname, account_id INTEGER" },
        { "garrotraChannels", "username, usernickname, nickname, provider INTEGER, account INTEGER, contactList,"
                + " contactType INTEGER, creatorAccessType, groupInteractionType, profileImageContentId,"
                + " groupIconContentId, customType INTEGER, publishType, desc, creatorId, category, langId INTEGER,"
                + " modCategory, group_content_type INTEGER, groupOrder INTEGER, lastServerUpdated, visibility" },
        { "userDetails", "username, city, state, pincode, dateofBirth, qualification, schoolOrCollegeName,"
                + " jobsInterestedIn, languages, hobbies, address" },
        { "userAssessmentsList", "assessment_id INTEGER, assessIcon, assessment_name, assessment_status,"
                + " assessment_url, last_assessment_sync_time, user_id" },
        { "userAutoMessagingEvents", "eventId INTEGER, isDone INTEGER, accountId INTEGER, userTriggerCount INTEGER,"
                + " popupShowCount INTEGER" },
        { "garrotraTrackerEvents", "event_name, event_value, acquisition_id, current_user_jid, time_stamp INTEGER" },
        { "userRecordedFiles", "id INTEGER, refId, filePath, csFileId, account_id INTEGER, provider_id INTEGER,"
                + " status INTEGER" },
        { "userRecordings", "userName, assessmentId, containerId, questionId, isUploaded INTEGER, fileId,"
                + " deviceFilePath" },
        { "jobSeeker", "account_id INTEGER, graduate_degree, graduate_subject, post_graduate_degree,"
                + " post_graduate_subject, select_education" },
        { "jobSeekerJobRoles", "account_id INTEGER, job_role, job_role_id INTEGER" },
        { "jobSeekersLocations", "account_id INTEGER, state" },
        { "callingRequests", "req_id, answered INTEGER, not_answered INTEGER, total INTEGER, not_answered_contacts" },
        { "courses", "course_id, name, display_pic, creator_id, created_time INTEGER, last_update_time" },
        { "lessons", "course_id, name, creator_id, last_updated_time, line_num, lesson_level, lesson_id, sequence,"
                + " objective, is_repeat, lesson_type, icon, submissions_type INTEGER, quest_pick_type INTEGER" },
        { "active_lessons", "id, course_id, lesson_id, user_id, is_completed INTEGER" },
        { "lesson_package", "id, lesson_id, hasLessonPackage INTEGER, isLessonProcessingCmpleted INTEGER,"
                + " questShareUrl" },
        { "user_accessed_lessons", "ua_id, user_id, lesson_id, completed INTEGER, last_updated, access_time,"
                + " remote_id INTEGER" },
        { "container_pushed_to_user", "id, user_id, container_id, relation_id, relation_type INTEGER, new_quuid,"
                + " is_completed INTEGER, grade, percentage, last_updated, pushed_time, reason_to_push_again,"
                + " Is_marking_done INTEGER, score, q_uuid, remote_id INTEGER, previous_container_id" },
        { "container_user_questions", "id, container_push_id, cid, qid, user_answer, opt_correct_sequence, marks,"
                + " last_updated, is_submitted INTEGER, submitted_time, is_marked INTEGER, remote_id INTEGER,"
                + " normalised_value, q_uuid, new_uuid, is_correct INTEGER, container_id, is_ignore INTEGER,"
                + " ignore_reason, userAnswerFileData, is_ans_file_uploaded INTEGER, lesson_id" },
        { "webview_files", "id, webviewFile, modifiedTime INTEGER" },
        { "static_files", "id, filePath, lastUpdated" },
        { "questions_store", "id, nid, q_uuid, field_question_instr, qid, last_updated, question_string,"
                + " question_type, e_identifier, field_marks_csv, opt_correct_sequence, multiple, extra,"
                + " field_exhibit_text, field_question_fillgap, form_key, tags, level, category, subject,"
                + " questionnaire_type, max_marks, is_assets_downloaded INTEGER, order_id, lesson_id, assets_size,"
                + " remoteId" },
        { "options_store", "id, nid, q_uuid, qid, opt_key, opt_value, last_updated, lesson_id" },
        { "question_knowledge_elements", "id, nid, q_uuid, qid, ke_id, last_updated, lesson_id" },
        { "container", "id, container_name, container_desc, container_type, container_sub_type, no_of_questions,"
                + " time_limit, container_modifier_type, owner_id, last_updated" },
        { "container_relations", "id, relation_id, relation_type INTEGER, container_id, last_updated_time,"
                + " is_first_container INTEGER" },
        { "container_navigation", "id, current_container_id, next_container_id, container_condition,"
                + " relation_type, relation_id, last_updated, repeat_no_of_times_fail" },
        { "container_knowledge_elements", "id, container_id, knowledge_element_id, q_limit,"
                + " level_to_question_chose, default_max_marks, last_updated" },
    };

    private static final Map<String, String> PROVIDER_ACCOUNT_COLUMNS = new HashMap<String, String>();
    /** Contacts as the app reads them: with their avatar's hash, picture and group icon. */
    private static final String CONTACTS_WITH_AVATARS = "(SELECT contacts.*, avatars.hash AS avatars_hash,"
            + " avatars.data AS avatars_data, avatars.groupIcon AS group_icon FROM contacts LEFT OUTER JOIN avatars"
            + " ON (avatars.contact = contacts.username AND avatars.account_id = contacts.account)) AS contacts";

    static {
        for (String column : new String[] { "_id", "name", "fullname", "category" }) {
            PROVIDER_ACCOUNT_COLUMNS.put(column, "providers." + column + " AS " + column);
        }
        PROVIDER_ACCOUNT_COLUMNS.put("account_id", "accounts._id AS account_id");
        PROVIDER_ACCOUNT_COLUMNS.put("account_username", "accounts.username AS account_username");
        PROVIDER_ACCOUNT_COLUMNS.put("account_pw", "accounts.pw AS account_pw");
        PROVIDER_ACCOUNT_COLUMNS.put("account_locked", "accounts.locked AS account_locked");
        PROVIDER_ACCOUNT_COLUMNS.put("account_keepSignedIn", "accounts.keep_signed_in AS account_keepSignedIn");
        PROVIDER_ACCOUNT_COLUMNS.put("account_presenceStatus", "NULL AS account_presenceStatus");
        PROVIDER_ACCOUNT_COLUMNS.put("account_connStatus", "NULL AS account_connStatus");
    }

    private static SQLiteOpenHelper sOpenHelper;

    private static String[] columnsOf(String table) {
        for (String[] spec : TABLES) {
            if (spec[0].equals(table)) {
                String columns = spec[1].replaceAll(",?\\s*UNIQUE.*", "");
                String[] names = columns.split(",\\s*");
                for (int i = 0; i < names.length; i++) {
                    names[i] = names[i].trim().split(" ")[0];
                }
                return names;
            }
        }
        return null;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String[] spec : TABLES) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + spec[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : spec[1].split(",(?![^(]*\\))")) {
                    column = column.trim();
                    sql.append(", ").append(column);
                    if (!column.contains(" ")) {
                        sql.append(" TEXT");
                    }
                }
                db.execSQL(sql.append(")").toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        sOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    /** The table a URI names, and the row filter its further segments add. */
    private static String[] tableAndFilter(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String table = segments.get(0);
        if (columnsOf(table) == null && !table.equals("contactsBy")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String filter = null;
        // contactsBy reads the contacts (aliased so in the query) as contacts does
        String rows = table.equals("contactsBy") ? "contacts" : table;
        if (segments.size() == 2 && table.equals("messages")) {
            filter = "thread_id=" + Long.parseLong(segments.get(1));
        } else if (segments.size() == 3 && rows.equals("contacts")) {
            filter = "provider=" + Long.parseLong(segments.get(1)) + " AND account=" + Long.parseLong(segments.get(2));
        } else if (segments.size() == 2) {
            filter = rows + "._id=" + Long.parseLong(segments.get(1));
        }
        return new String[] { table, filter };
    }

    private static String and(String filter, String selection) {
        if (TextUtils.isEmpty(filter)) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? filter : filter + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(1).equals("account")) {
            qb.setTables("providers LEFT OUTER JOIN accounts ON (accounts.provider = providers._id)");
            qb.setProjectionMap(PROVIDER_ACCOUNT_COLUMNS);
        } else {
            String[] tableAndFilter = tableAndFilter(uri);
            if (tableAndFilter[0].equals("contacts") || tableAndFilter[0].equals("contactsBy")) {
                qb.setTables(CONTACTS_WITH_AVATARS);
            } else {
                qb.setTables(tableAndFilter[0]);
            }
            selection = and(tableAndFilter[1], selection);
        }
        Cursor c = qb.query(sOpenHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] tableAndFilter = tableAndFilter(uri);
        String table = tableAndFilter[0];
        List<String> segments = uri.getPathSegments();
        values = new ContentValues(values);
        if (table.equals("messages") && segments.size() == 2) {
            values.put("thread_id", Long.parseLong(segments.get(1)));
        } else if (table.equals("contacts") && segments.size() == 3) {
            values.put("provider", Long.parseLong(segments.get(1)));
            values.put("account", Long.parseLong(segments.get(2)));
        }
        long rowId = sOpenHelper.getWritableDatabase().insert(table, null, values);
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Uri.parse("content://" + Imps.AUTHORITY + "/" + table), rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] tableAndFilter = tableAndFilter(uri);
        int count = sOpenHelper.getWritableDatabase().update(tableAndFilter[0], values,
                and(tableAndFilter[1], selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] tableAndFilter = tableAndFilter(uri);
        int count = sOpenHelper.getWritableDatabase().delete(tableAndFilter[0], and(tableAndFilter[1], selection),
                selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        if (uri.getPathSegments().size() == 2 && uri.getPathSegments().get(1).equals("account")) {
            return "vnd.android.cursor.dir/" + Imps.AUTHORITY + ".providers";
        }
        String kind = uri.getPathSegments().size() == 2 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        return kind + Imps.AUTHORITY + "." + tableAndFilter(uri)[0];
    }

    /** Updates each row whose key columns match those of the values, and inserts the others. */
    public static void upsert(ContentResolver cr, Uri uri, ContentValues values, String... keys) {
        StringBuilder where = new StringBuilder();
        String[] args = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            where.append(i == 0 ? "" : " AND ").append(keys[i]).append("=?");
            args[i] = values.getAsString(keys[i]);
        }
        if (cr.update(uri, values, where.toString(), args) == 0) {
            cr.insert(uri, values);
        }
    }

    /** Stores the contacts of an account: a contact already there (by user name) is updated. */
    public static void bulkUpdate(Uri uri, ContentValues[] contacts, long providerId, long accountId,
            ContentResolver cr) {
        for (ContentValues contact : contacts) {
            contact.put("provider", providerId);
            contact.put("account", accountId);
            upsert(cr, uri, contact, "username", "account");
        }
    }

    /** Stores the user's assessments: one already there (by assessment and user) is updated. */
    public static void bulkUpdateForAssessments(Uri uri, ContentValues[] assessments, ContentResolver cr) {
        for (ContentValues assessment : assessments) {
            upsert(cr, uri, assessment, "assessment_id", "user_id");
        }
    }

    /** Inserts the row, or updates it where the selection matches the value of its key column. */
    public static long insertOrUpdateData(Uri uri, String table, String key, String[] projection, Context context,
            String selection, ContentValues values) {
        return SyncDBUtils.insertOrUpdateDataByListOfIds(uri, table, key, projection, context, selection,
                new ContentValues[] { values });
    }

    /** Updates the rows where the selection matches the value of the key column. */
    public static int updateData(Uri uri, String table, String key, String[] projection, Context context,
            String selection, ContentValues values) {
        return context.getContentResolver().update(uri, values, selection, new String[] { values.getAsString(key) });
    }

    public static Uri addDataToOptionsTable(Uri uri, ContentValues values, ContentResolver cr, Object unused) {
        return cr.insert(uri, values);
    }

    public static Uri addDataToQuestionKnowledgeElements(Uri uri, ContentValues values, ContentResolver cr,
            Object unused) {
        return cr.insert(uri, values);
    }

    public static long addDataToQuestionsTable(ContentValues values) {
        return sOpenHelper.getWritableDatabase().insert("questions_store", null, values);
    }

    public static long addDataToUserRecordings(ContentValues values) {
        return sOpenHelper.getWritableDatabase().insert("userRecordings", null, values);
    }

    /** Stores the user's profile details, replacing those stored before. */
    public static void addDataToUserDetails(ContentValues values, String userName, Context context) {
        values.put("username", userName);
        upsert(context.getContentResolver(), Imps.UserDetails.CONTENT_URI, values, "username");
    }
}
