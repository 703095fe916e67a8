/*
 * Holds fixed lists of column names, grouped in nested classes, together with int constants that
 * name positions inside some of those lists. Only the provider and contact groups carry index
 * constants. Each of those constants must equal the position of its column in the matching array,
 * so the array order and the constants change together. The offline and user-file groups are plain
 * name lists whose order is set only by how they are written.
 */
package info.garrotra.otr.app.im.app.utils;

import android.net.Uri;

import info.garrotra.otr.app.im.provider.Imps;

public class Projections {

      /**
       * Provider columns followed by account columns: the first four names describe the provider,
       * and the rest carry the account_ prefix.
       */
      public static class ProviderProjection
        {
            /**
             * This is an instance field, unlike the static arrays and indexes, so the URI is
             * reachable only through an object of this class.
             */
            final Uri uri = Imps.Provider.CONTENT_URI_WITH_ACCOUNT;

            /**
             * Eleven names. Their order fixes the index constants below, so new names must go at
             * the end to keep those indexes valid.
             */
            public static final String[] PROVIDER_PROJECTION = {"_id", "name", "fullname", "category",
                                                                    "account_id", "account_username", "account_pw",
                                                                    "account_locked", "account_keepSignedIn", "account_presenceStatus", "account_connStatus" };
             /**
              * Position 0 is "_id".
              */
             public static final int PROVIDER_ID_COLUMN = 0;
            /**
             * Position 4 is "account_id", counting _id as 0, name as 1, fullname as 2 and category
             * as 3.
             */
            public static final int ACTIVE_ACCOUNT_ID_COLUMN = 4;
        }

      /**
       * The constants below are positions in CONTACT_PROJECTION, which holds 24 names.
       */
      public static class ContactViewProjection
      {
          /**
           * Moving or inserting a name shifts every constant after it. Positions 20 (group_icon),
           * 21 (modCategory) and 23 (groupSubContentType) have no constant here.
           */
          public static final String[]  CONTACT_PROJECTION = { "_id", "provider", "account",
                                                                  "username", "usernickname", "type",
                                                                  "subscriptionType", "subscriptionStatus",
                                                                  "mode", "status",
                                                                  "last_message_date", "last_unread_message" ,"avatars_hash", "avatars_data", "contact", "contacttype", "visibility","customType","publishType","desc","group_icon","modCategory","photoURI", "groupSubContentType"};

          public static final int COLUMN_CONTACT_ID = 0;
          public static final int COLUMN_CONTACT_PROVIDER =  1;
          public static final int COLUMN_CONTACT_ACCOUNT = 2;

          public static final int COLUMN_CONTACT_USERNAME = 3;
          public static final int COLUMN_CONTACT_NICKNAME = 4;
          public static final int COLUMN_CONTACT_TYPE = 5;
          public static final int COLUMN_SUBSCRIPTION_TYPE = 6;
          public static final int COLUMN_SUBSCRIPTION_STATUS = 7;
          /**
           * Presence is read from the "mode" column at position 8, while position 9 holds
           * "status".
           */
          public static final int COLUMN_CONTACT_PRESENCE_STATUS = 8;
          public static final int COLUMN_CONTACT_CUSTOM_STATUS = 9;
          public static final int COLUMN_LAST_MESSAGE_DATE = 10;
          /**
           * Position 11 is "last_unread_message", not "last_message_date", which sits at 10.
           */
          public static final int COLUMN_LAST_MESSAGE = 11;
          public static final int COLUMN_AVATAR_HASH = 12;
          public static final int COLUMN_AVATAR_DATA = 13;
          public static final int COLUMN_CONTACT = 14;
          public static final int COLUMN_APP_CONTACT_TYPE = 15;
          public static final int COLUMN_PUBLISH_TYPE = 16;
          /**
           * Position 16 is "visibility". It is followed by "customType" at 17, "publishType" at 18
           * and "desc" at 19.
           */
          public static final int COLUMN_GROUP_VISIBILITY = 16;
          public static final int COLUMN_GROUP_CHANNEL_TYPE = 17;
          public static final int COLUMN_GROUP_PUBLICH_TYPE = 18;
          public static final int COULMN_GROUP_DECS = 19;

          /**
           * Positions 20 and 21 are skipped, and position 22 is "photoURI".
           */
          public static final int COLUMN_PHOTO_URI = 22;
      }

    /**
     * These lists have no index constants, so any positional read depends only on the written
     * order. Unlike the arrays above, these fields are not final, so the references can be
     * reassigned at run time.
     */
    public static class OfflineProjections {

        /**
         * Nine names. The trailing comma after "status" is legal Java and adds no element.
         */
        public static String[] NETWORK_CRASH_REQUESTS = new String[] {
                "id",
                "user_id",
                "request_body",
                "request_type",
                "ip",
                "port",
                "context",
                "requestBodyType",
                "status",
        };

        /**
         * Twenty names. Owner details sit at positions 8 to 10: owner_id, owner_job and
         * owner_company_name.
         */
        public static String[] ASSESSMENTS = new String[] {
                "id",
                "category",
                "category_type",
                "name",
                "status",
                "status_updated",
                "owner_of_assessment",
                "description",
                "owner_id",
                "owner_job",
                "owner_company_name",
                "assessment_objective_desc",
                "options_for_time",
                "assessment_instructions",
                "assessment_completion_date_time",
                "assessment_objective_type",
                "is_timed",
                "is_repeat",
                "is_authentiation_needed",
                "last_updated_time",
        };

        /**
         * Seven names, starting with ua_id and user_id and ending with remote_id.
         */
        public static String[] USER_ACCESSED_LESSONS = new String[] {
                "ua_id",
                "user_id",
                "lesson_id",
                "completed",
                "last_updated",
                "access_time",
                "remote_id"

        };

        /**
         * Four names. This list starts with "_id" rather than "id", like the provider and contact
         * projections.
         */
        public static String[] JOBROLE_CATEGORIES = new String[]{
                "_id",
                "category",
                "job_role_id",
                "last_updated"
        };

        /**
         * Five names, ending with last_updated_time.
         */
        public static String[] LESSON_LEVEL_ASSESSMENTS = new String[]{
                "id",
                "cource",
                "assessment_id",
                "lession_level",
                "last_updated_time"
        };

        /**
         * Six names, with less_id at position 1 and dep_lesson_id at position 2.
         */
        public static String[] LESSON_DEPENDENCIES = new String[]{
                "ls_id",
                "less_id",
                "dep_lesson_id",
                "last_edited_by",
                "created_time",
                "last_update_time"
        };
        /**
         * Six names. This list starts with "course_id", the same first name as LESSONS_PROJECTION.
         */
        public static String[] COURSE_PROJECTION = new String[]{
                "course_id",
                "name",
                "display_pic",
                "creator_id",
                "created_time",
                "last_update_time"
        };

        /**
         * Twenty-eight entries, the longest list in this class. The q_uuid name at position 2 also
         * appears in the option, knowledge-element and container lists.
         */
        public static String[] QUESTIONS_STORE_PROJECTIONS = new String[]{
                "id",
                "nid",
                "q_uuid",
                "field_question_instr",
                "qid",
                "last_updated",
                "question_string",
                "question_type",
                "e_identifier",
                "field_marks_csv",
                "opt_correct_sequence",
                "multiple",
                "last_updated",
                "extra",
                "field_exhibit_text",
                "field_question_fillgap",
                "form_key",
                "tags",
                "level",
                "category",
                "subject",
                "questionnaire_type",
                "max_marks",
                "is_assets_downloaded",
                "order_id",
                "lesson_id",
                "assets_size",
                "remoteId",
        };

        /**
         * Eight names. It shares id, nid, q_uuid and qid with the question list and adds opt_key
         * and opt_value.
         */
        public static String[] OPTIONS_STORE_PROJECTIONS = new String[]{
                "id",
                "nid",
                "q_uuid",
                "qid",
                "opt_key",
                "opt_value",
                "last_updated",
                "lesson_id"
        };
        /**
         * Seven names with the same id, nid, q_uuid and qid prefix as the option list. ke_id takes
         * the place of opt_key and opt_value.
         */
        public static String[] QUESTION_KNOWLEDGE_ELEMENTS_PROJECTIONS = new String[]{
                "id",
                "nid",
                "q_uuid",
                "qid", "ke_id",
                "last_updated",
                "lesson_id"
        };

        /**
         * Fourteen names. lesson_id sits at position 6, not first, so a positional read must not
         * assume it leads.
         */
        public static String[] LESSONS_PROJECTIONS = new String[]{
                "course_id",
                "name", "creator_id",
                "last_updated_time",
                "line_num", "lesson_level",
                "lesson_id", "sequence",
                "objective", "is_repeat",
                "lesson_type", "icon",
                "submissions_type","quest_pick_type"
        };

        /**
         * Five names; the trailing comma adds no element.
         */
        public static String[] ACTIVE_LESSONS = new String[]{
                "id",
                "course_id",
                "lesson_id",
                "user_id",
                "is_completed",
        };

        /**
         * Six names. It starts with ua_id and user_id like USER_ACCESSED_LESSONS but has no
         * remote_id.
         */
        public static String[] USER_ACCESSED_ASSESSMENTS = new String[]{
                "ua_id",
                "user_id",
                "asssessment_id",
                "completed",
                "assessment_access_time",
                "last_updated",
        };

        /**
         * Seventeen names. container_id at position 2 and previous_container_id at position 16
         * both name containers.
         */
        public static String[] CONTAINER_PUSH_TO_USER = new String[]{
                "id",
                "user_id",
                "container_id",
                "relation_id",
                "relation_type",
                "new_quuid",
                "is_completed",
                "grade",
                "percentage",
                "last_updated",
                "pushed_time",
                "reason_to_push_again",
                "Is_marking_done",
                "score",
                "q_uuid",
                "remote_id",
                "previous_container_id"
        };


        /**
         * Twenty-three entries, ending with lesson_id at position 22.
         */
        public static String[] CONTAINER_USER_QUESTIONS = new String[]{
                "id",
                "container_push_id",
                "cid",
                "qid",
                "user_answer",
                "opt_correct_sequence",
                "marks",
                "last_updated",
                "is_submitted",
                "submitted_time",
                "is_marked",
                "remote_id",
                "normalised_value",
                "q_uuid",
                "new_uuid",
                "is_correct",
                "remote_id",
                "container_id",
                "is_ignore",
                "ignore_reason",
                "userAnswerFileData",
                "is_ans_file_uploaded",
                "lesson_id"

        };
        /**
         * Five names; the trailing comma adds no element.
         */
        public static String[] LESSON_PACKAGE_PROJECTION = new String[]{
                "id",
                "lesson_id",
                "hasLessonPackage",
                "isLessonProcessingCmpleted",
                "questShareUrl",
        };
        /**
         * Three names. The blank line and the trailing comma after "lastUpdated" add no element.
         */
        public static String[] STATIC_FILES_PROJECTION = new String[]{
                "id",
                "filePath",
                "lastUpdated",

        };
        /**
         * Three names, with the same id-first shape as STATIC_FILES_PROJECTION.
         */
        public static String[] WEBVIEW_FILES_PROJECTION = new String[]{
                "id",
                "webviewFile",
                "modifiedTime"
        };

        /**
         * Ten names, with owner_id at position 8 and last_updated last.
         */
        public static String[] CONTAINER = new String[]{
                "id",
                "container_name",
                "container_desc",
                "container_type",
                "container_sub_type",
                "no_of_questions",
                "time_limit",
                "container_modifier_type",
                "owner_id",
                "last_updated"
        };

        /**
         * Eight names. current_container_id at position 1 and next_container_id at position 2 pair
         * two containers within one row.
         */
        public static String[] CONTAINER_NAVIGATION = new String[]{
                "id",
                "current_container_id",
                "next_container_id",
                "container_condition",
                "relation_type",
                "relation_id",
                "last_updated",
                "repeat_no_of_times_fail",
        };

        /**
         * Seven names, with container_id at position 1 and knowledge_element_id at position 2.
         */
        public static String[] CONTAINER_KNOWLEDGE_ELEMENTS = new String[]{
                "id",
                "container_id",
                "knowledge_element_id",
                "q_limit",
                "level_to_question_chose",
                "default_max_marks",
                "last_updated"
        };

        /**
         * Six names, with is_first_container last at position 5.
         */
        public static String[] CONTAINER_RELATIONS = new String[]{
                "id",
                "relation_id",
                "relation_type",
                "container_id",
                "last_updated_time",
                "is_first_container"
        };
    }

    /**
     * This group sits outside the offline group, and its array is also not final.
     */
    public static class UserFiles{

        /**
         * Seven names, with account_id at position 4 and provider_id at position 5.
         */
        public static  String[] USER_RECORDED_FILES = new String[] {
                "id",
                "refId",
                "filePath",
                "csFileId",
                "account_id",
                "provider_id",
                "status",
        };

    }
}
