/*
 * Synchronizes offline course, lesson, file and answer data between content-provider tables and a
 * server reached through JabberConnection.connectToLocal. Pull methods send maps of local ids to
 * timestamps, parse the Gson reply into records to add and ids to delete, write them through
 * ImpsProvider or SyncDBUtils and download referenced files. Push methods read lesson, container
 * and question rows into UserAccessdLesson trees linked by ua_id, relation_id and
 * container_push_id, upload answer recordings, post to /submitSubmissions and store the returned
 * remote_id values; rows with remote_id null or 0 count as unsubmitted. A reply of "800" means
 * failure. getLessons must run before syncWebViewFilesandStaticFiles, since only getLessons
 * assigns httpFileConnectorUtil.
 */
package info.garrotra.otr.app.im.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.models.offline.ContKnowledgeEle;
import info.garrotra.otr.app.im.app.models.offline.ContPushToUser;
import info.garrotra.otr.app.im.app.models.offline.ContUserQuestions;
import info.garrotra.otr.app.im.app.models.offline.Container;
import info.garrotra.otr.app.im.app.models.offline.ContainerNavigation;
import info.garrotra.otr.app.im.app.models.offline.ContainerQuestion;
import info.garrotra.otr.app.im.app.models.offline.ContainerRelation;
import info.garrotra.otr.app.im.app.models.offline.Courses;
import info.garrotra.otr.app.im.app.models.offline.CoursesConfig;
import info.garrotra.otr.app.im.app.models.offline.Extra;
import info.garrotra.otr.app.im.app.models.offline.LessonObj;
import info.garrotra.otr.app.im.app.models.offline.LessonsConfig;
import info.garrotra.otr.app.im.app.models.offline.Options;
import info.garrotra.otr.app.im.app.models.offline.Question;
import info.garrotra.otr.app.im.app.models.offline.QuestionKnowlegdeElement;
import info.garrotra.otr.app.im.app.models.offline.SubmitSubmissions;
import info.garrotra.otr.app.im.app.models.offline.UserAccessdLesson;
import info.garrotra.otr.app.im.app.models.offline.UserAnswerFileData;
import info.garrotra.otr.app.im.app.models.webview_files.StaticFile;
import info.garrotra.otr.app.im.app.models.webview_files.StaticFilesConfig;
import info.garrotra.otr.app.im.app.models.webview_files.WebviewConfig;
import info.garrotra.otr.app.im.app.models.webview_files.WebviewFile;
import info.garrotra.otr.app.im.app.utils.server.HttpFileConnectorUtil;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.provider.ImpsProvider;
import info.garrotra.util.EscapeStringSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

	public class ContainerSync {

	/**
	 * Fully qualified class name, used as the log tag for the MIME-type message in getLessons.
	 */
	public static final String TAG = ContainerSync.class.getName();

	/**
	 * Replaced with a new empty list at the start of every getLessons call.
	 */
	private static ArrayList<String> iconsArrayList;

	/**
	 * Request object rebuilt at the start of each getCourses call and filled with the local
	 * course_id to last_update_time map, which tells the server what the device already holds.
	 */
	private static CoursesConfig coursesConfig;

	/**
	 * Downloader shared by two methods: getLessons creates a new instance on each call, and
	 * getFilesDownloadStatus uses whatever instance getLessons last stored here. downloadFiles
	 * creates its own local instance instead.
	 */
	private static HttpFileConnectorUtil httpFileConnectorUtil;

	

	/**
	 * Sends the locally stored courses, then applies the server's reply: each course in toBeAdded
	 * is written through ImpsProvider.insertOrUpdateData keyed on course_id, and each id in
	 * toBeDeleted has its rows removed. Returns "SUCCESS" for any non-empty reply other than
	 * "800", "FAIL" for exactly "800", and null when the reply is null or empty, so callers have
	 * three outcomes to handle. Adds run before deletes, so an id present in both lists ends up
	 * deleted.
	 */
	public static String getCourses(Context baseContext, String user_id,long mAccountId,long mProviderId) {
		coursesConfig = new CoursesConfig();
		HashMap<String, String> clientIds = getUserSubscribedCourses(baseContext, mAccountId, mProviderId);
		coursesConfig.setClientIds(clientIds);
		
		// The reply is either a JSON CoursesConfig carrying toBeAdded and toBeDeleted, or the bare
		// string "800".
		String getCoursesListResponse = JabberConnection.connectToLocal(coursesConfig, "/GetCoursesList");
		String status = null;
		GsonBuilder builder = new GsonBuilder();
		// setDateFormat changes the builder itself, so the pattern still applies to the Gson built
		// two lines below even though the result of this create() is dropped. Date fields in
		// replies must match yyyy-MM-dd HH:mm:ss, or parsing throws.
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		// EscapeStringSerializer is registered as the adapter for String, so every String value
		// this Gson handles goes through it.
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		// A null or empty reply matches neither this branch nor the "800" branch, and status stays
		// null.
		if (getCoursesListResponse != null && !getCoursesListResponse.isEmpty() && !getCoursesListResponse.equals("800")) {
			status = "SUCCESS";
			CoursesConfig coursesConfigResponse = gson.fromJson(getCoursesListResponse, CoursesConfig.class);
			ArrayList<Courses> toBeAdded = coursesConfigResponse.getToBeAdded();
			for (Courses course : toBeAdded) {
				ContentValues values = new ContentValues();
				String name = course.getName();
				String display_pic = course.getDisplayPic();
				String creator_id = course.getCreatorId();
				Date created_time = course.getCreatorDate();
				String last_updated_time = course.getLastUpdatedTime();
				String selection;
				String[] selectionArgs;
				int course_id = course.getCourseId();
				values.put("name", name);
				values.put("display_pic", display_pic);
				values.put("creator_id", creator_id);
				values.put("course_id", course_id);
				// created_time is stored as epoch milliseconds. A course whose creator date is
				// null throws NullPointerException here, which ends the whole sync, including the
				// deletes.
				values.put("created_time", created_time.getTime());
				// Kept as the server's string. getUserSubscribedCourses reads this column back as
				// the timestamp sent in the next request, so the server gets back exactly what it
				// sent.
				values.put("last_update_time", last_updated_time);
				selection = "course_id= ?";
				selectionArgs = new String[]{""+course_id};
				// The table name, key column and selection go to ImpsProvider.insertOrUpdateData,
				// which decides between insert and update for this course_id.
				ImpsProvider.insertOrUpdateData(Imps.Courses.CONTENT_URI, "courses", "course_id", 
						Projections.OfflineProjections.COURSE_PROJECTION, baseContext, selection,values);
			}
			ArrayList<String> toBeDeleted = coursesConfigResponse.getToBeDeleted();
			String selection;
			String[] selectionArgs;
			// Each id is a string from the reply. The query only checks that the provider answers.
			// The delete with the same selection runs whether or not a row matched, and it removes
			// nothing for an unknown id.
			for (String courseId : toBeDeleted) {
				Cursor cursor = null;
				selection = "course_id= ?";
				selectionArgs = new String[]{""+courseId};
				try {
					cursor = baseContext.getContentResolver()
							.query(Imps.Courses.CONTENT_URI,
									Projections.OfflineProjections.COURSE_PROJECTION,
									selection,
									selectionArgs, null);
					if(cursor !=  null) {
						cursor.moveToFirst();
						baseContext.getContentResolver().delete(Imps.Courses.CONTENT_URI,
								selection, selectionArgs);

					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}

				}
			}
		} else if(getCoursesListResponse != null && getCoursesListResponse.equals("800")) {
			status = "FAIL";
		}
		return status;
	}
		/**
		 * Returns the lesson_id of the first row the lessons query yields in the provider's
		 * default order. Returns "" when the table is empty or the cursor is null. The for loop
		 * body runs exactly once, for i = 0.
		 */
		public static String getLessonIdFromLessons(Context baseContext) {
			String lessonId = "";
			Cursor cursor=null;
			try
            {
                cursor = baseContext.getContentResolver().query(
                                Imps.Lessons.CONTENT_URI, Projections.OfflineProjections.LESSONS_PROJECTIONS, null, null, null);
                if (cursor!=null)
                {
                    if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    	for( int i=0; i == 0; i++) {
                           lessonId = cursor.getString(cursor.getColumnIndexOrThrow("lesson_id"));
                          }
                    }
                }
            }
			finally
            {
                if(cursor!=null)
                {
                   cursor.close();
                }
            }
			return lessonId;
		}
	/**
	 * Gathers the ua_id values of completed containers whose remote_id is null or 0 and uploads
	 * their pending answer recordings. It then builds one UserAccessdLesson tree per ua_id and
	 * sends them all in one request. A usable reply writes the server's remote ids back; any other
	 * reply, null or empty included, gives "FAIL" rather than null.
	 */
	public static String submitSubmissionsToServer(Context baseContext) {
		String status;
		ArrayList<UserAccessdLesson> dataFromClient = new ArrayList<UserAccessdLesson>();
		SubmitSubmissions submitSubmissions = new SubmitSubmissions();
		HashSet<String> unsubmittedContainers = getUnSubmittedContainers(baseContext);
		
		// Uploading first means the question rows read while building the trees already carry the
		// userAnswerFileData JSON and the is_ans_file_uploaded flag written by this attempt.
		uploadUserAnswerFiles(unsubmittedContainers, baseContext);
		// An empty set still produces a request, with an empty dataFromClient list.
		for(String ua_id : unsubmittedContainers) {
			UserAccessdLesson userAccessdLesson = getUserAccessedLessonForUa_id(ua_id, baseContext);
			dataFromClient.add(userAccessdLesson);
		}
		
		submitSubmissions.setDataFromClient(dataFromClient);
		String response = JabberConnection.connectToLocal(submitSubmissions, "/submitSubmissions");
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create(); 
		if (response != null && !response.isEmpty() && !response.equals("800")) {
			status = "SUCCESS";
			SubmitSubmissions submissions = gson.fromJson(response, SubmitSubmissions.class);
			ArrayList<UserAccessdLesson> dataFromserver = submissions.getDataFromserver();
			// Writing the returned remote ids onto lesson, container and question rows takes those
			// rows out of the null-or-0 queries that decide what is still unsubmitted.
			updateUserAccessedLesssons(dataFromserver, baseContext);
		}else {
			status = "FAIL";
		}
		return status;
	}
	
	/**
	 * Does for lessons what getCourses does for courses, with the same "SUCCESS", "FAIL" and null
	 * outcomes. For each lesson in toBeAdded it first records an active-lesson row for the
	 * account. It then stores the lesson with its icon resolved to a local file or the bundled
	 * placeholder. Finally it deletes the rows named in toBeDeleted. It also gives the shared
	 * httpFileConnectorUtil and iconsArrayList fresh instances.
	 */
	public static String getLessons(Context baseContext, String user_id,long mAccountId,long mProviderId) {
		httpFileConnectorUtil = new HttpFileConnectorUtil();
		iconsArrayList = new ArrayList<String>();
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		// The request carries every stored lesson_id with its last_updated_time, plus user_id.
		LessonsConfig lessonsConfig = getLessonsConfig(user_id, baseContext);
		String getLessonListResponse = JabberConnection.connectToLocal(lessonsConfig, "/GetLessonsList");
		String status = null;
		if (getLessonListResponse != null && !getLessonListResponse.isEmpty() && !getLessonListResponse.equals("800")) {
			status = "SUCCESS";
			LessonsConfig lessonsConfigResponse = gson.fromJson(getLessonListResponse, LessonsConfig.class);
			ArrayList<LessonObj> toBeAdded = lessonsConfigResponse.getToBeAdded();
			for (LessonObj lessonObj : toBeAdded) {
				ContentValues values = new ContentValues();
				int id = lessonObj.getId();
				String name = lessonObj.getName();
				String objective = lessonObj.getObjective();
				String line_num = lessonObj.getLineNum();
				int sequence = lessonObj.getSequence();
				String creator_id = lessonObj.getCreatorId();
				String lesson_level = lessonObj.getLessonLevel();
				// Trimming keeps stray whitespace out of the file name and the download URL. A
				// null icon stays null and takes the placeholder branch further down.
				String icon = lessonObj.getIcon() == null ? null : lessonObj.getIcon().trim();
				int course_id = lessonObj.getCourse_id();
				boolean is_repeat = lessonObj.isRepeat();
				boolean is_active = lessonObj.isActive();
				String last_updated_time = lessonObj.getLastUpdatedTime();
				String selection;
				String[] selectionArgs;
				// is_active is written as 1 or 0 into the is_completed column of the active-lesson
				// row for this account's user name, course and lesson. This happens before the
				// lesson row itself is written.
				insertOrUpdateActiveLessons(baseContext, ""+course_id, ""+id, mAccountId, is_active);
				values.put("lesson_id", id);
				values.put("name", name);
				values.put("objective", objective);
				values.put("line_num", line_num);
				values.put("sequence", sequence);
				values.put("course_id", course_id);
				values.put("creator_id", creator_id);
				values.put("lesson_level", lesson_level);
				values.put("is_repeat", is_repeat);
				// Enums are stored by ordinal, and getSubmissionTypeFromLessonsForLessonId turns
				// submissions_type back through SubmissionSync.values(). Reordering the
				// SubmissionSync constants therefore changes the meaning of rows already stored.
				int submissions_type = lessonObj.getSubSync().ordinal();
				values.put("submissions_type", submissions_type);
				// Also stored by ordinal, so the order of the question-pick enum's constants is
				// part of the stored format.
				int quest_pick_type = lessonObj.getQuesPickType().ordinal();
				values.put("quest_pick_type", quest_pick_type);
				// A non-empty icon path is stored as given. The checks below may replace it with
				// the bundled placeholder asset URI before the row is written.
				if(icon != null && !icon.isEmpty()) {
					values.put("icon", icon);
				}
				values.put("last_updated_time", last_updated_time);
				if(icon != null && !icon.isEmpty()) {
					String filePathInCS = "http://"+Config.CONTACTS_AND_GROUPS_IP+icon;
					boolean mExternalStorageAvailable = false;
					// The flag becomes true only when the state equals MEDIA_MOUNTED. A read-only
					// mount leaves it false, and the internal files directory is used.
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						// We can read and write the media
						mExternalStorageAvailable = state
								.startsWith(Environment.MEDIA_MOUNTED);
					} 
					File rootDir = null;				
					if (mExternalStorageAvailable) {
						rootDir = baseContext.getExternalFilesDir(null);
					} else {
						// app's internal files directory
						rootDir = baseContext.getFilesDir();
					}
					// The icon path is resolved under the chosen root. If its canonical form falls
					// outside that root, as with "/../../x.png", nothing is downloaded and the
					// placeholder is stored.
					File targetfile = new File(rootDir, icon);
					if(!isInsideDir(rootDir, targetfile)) {
						String imageUnAvailable = "file:///android_asset/lessons/media/No_Image_Available.png";
						values.put("icon", imageUnAvailable);
					}else if(!targetfile.exists()) {
						// The download target may sit in subfolders that do not exist yet, so they
						// are created before the downloader writes the file.
						targetfile.getParentFile().mkdirs();
						String downloadStatus = httpFileConnectorUtil.downloadAssetsFromCS(targetfile, icon, filePathInCS);
						// File.length() returns 0 when the file was not created or is empty.
						long length = targetfile.length();
						if("200".equals(downloadStatus) || length == 0) {
							String imageUnAvailable = "file:///android_asset/lessons/media/No_Image_Available.png";
							values.put("icon", imageUnAvailable);
						} 
						try {
							new FileInputStream(targetfile);
							// The MIME type is guessed from the file name only and written to the
							// verbose log; nothing here stores it.
							FileNameMap fileNameMap = URLConnection.getFileNameMap();
							String mim = fileNameMap.getContentTypeFor(targetfile.getAbsolutePath());
							Log.v(TAG, "MIMETYPE ___"+mim);
							
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}else if(targetfile.isDirectory()) {
						String imageUnAvailable = "file:///android_asset/lessons/media/No_Image_Available.png";
						values.put("icon", imageUnAvailable);
					}
					selection = "lesson_id= ?";
					selectionArgs = new String[]{""+id};
					// Same write as in the no-icon branch below, keyed on lesson_id, so each added
					// lesson is written once whichever branch runs.
					ImpsProvider.insertOrUpdateData(Imps.Lessons.CONTENT_URI, "lessons", "lesson_id", 
							Projections.OfflineProjections.LESSONS_PROJECTIONS, baseContext, selection,values);
				}else {
					// Without an icon no download is attempted, and the placeholder bundled in the
					// app assets is stored directly.
					String imageUnAvailable = "file:///android_asset/lessons/media/No_Image_Available.png";
					values.put("icon", imageUnAvailable);
					selection = "lesson_id= ?";
					selectionArgs = new String[]{""+id};
					ImpsProvider.insertOrUpdateData(Imps.Lessons.CONTENT_URI, "lessons", "lesson_id", 
							Projections.OfflineProjections.LESSONS_PROJECTIONS, baseContext, selection,values);
				}
			}
			ArrayList<String> toBeDeleted = lessonsConfigResponse.getToBeDeleted();
			// Deletion works as in getCourses: for each id a query is made, and if the provider
			// returns a cursor the matching lesson rows are deleted. Unknown ids delete nothing.
			for (String lessonId : toBeDeleted) {
				Cursor cursor = null;
				String selection = "lesson_id= ?";
				String[] selectionArgs = new String[]{""+lessonId};
				try {
					cursor = baseContext.getContentResolver()
							.query(Imps.Lessons.CONTENT_URI,
									Projections.OfflineProjections.LESSONS_PROJECTIONS,
									selection,
									selectionArgs, null);
					if(cursor !=  null) {
						cursor.moveToFirst();
						baseContext.getContentResolver().delete(Imps.Lessons.CONTENT_URI,
								selection, selectionArgs);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		} else if(getLessonListResponse != null && getLessonListResponse.equals("800")) {
			status = "FAIL";
		}
		return status;
	}
		
	  /**
	   * Returns the absolute path of the storage root. When external storage is flagged
	   * unavailable, that is the internal files directory, with mkdirs applied. Otherwise it is
	   * the app's external files directory.
	   */
	  public static String createDirsIfNotExists(String lesson_id, boolean mExternalStorageAvailable,
       	   Context baseContext) {
       	   File devicerootPath = null;            
              if (!mExternalStorageAvailable) {
                  File rootDirectory = baseContext.getFilesDir();
                  new File(rootDirectory, "assets");
                  devicerootPath = rootDirectory;
                  devicerootPath.mkdirs();
              } else {
                  devicerootPath = baseContext.getExternalFilesDir(null);
              }
              return devicerootPath.getAbsolutePath();
       }
	
	
	/**
	 * Keeps one active-lesson row per lesson_id, user and course_id. It queries with that triple,
	 * updates every matching row when the count is above zero, and inserts otherwise. The user
	 * column holds the account's user name from Imps.Account.getUserName, not a numeric id. A null
	 * cursor leads to neither insert nor update.
	 */
	private static void insertOrUpdateActiveLessons(Context baseContext, 
			String course_id,String lesson_id, long mAccountId, boolean is_active) {
		Cursor cursor = null;
		String selection = "lesson_id= ? AND user_id= ? AND course_id= ?";
		ContentValues values = new ContentValues();
		values.put("lesson_id", lesson_id);
		values.put("user_id", Imps.Account.getUserName(baseContext.getContentResolver(),
				mAccountId));
		values.put("course_id", course_id);
		values.put("is_completed", is_active ? 1 : 0);
		// The user name is looked up a second time for the selection. Both lookups must return the
		// same name for the update to hit the intended row.
		String[] selectionArgs = new String[]{lesson_id, Imps.Account.getUserName(baseContext.getContentResolver(), mAccountId), course_id};
		try {
			cursor = baseContext.getContentResolver().query(Imps.ActiveLessons.CONTENT_URI,
					Projections.OfflineProjections.ACTIVE_LESSONS, selection, selectionArgs, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if(cursor.getCount() > 0) {
					baseContext.getContentResolver().update(Imps.ActiveLessons.CONTENT_URI,
							values, selection, selectionArgs);
				}else {
					baseContext.getContentResolver().insert(Imps.ActiveLessons.CONTENT_URI, values);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
	}

	/**
	 * True when at least one lesson-package row has this lesson_id with hasLessonPackage equal to
	 * "1". Any exception from the query is printed and yields false.
	 */
	public static boolean hasLessonPackage(int lid, Context baseContext) {
		boolean flag = false;
		String selection = "lesson_id= ? AND "
				+"hasLessonPackage= ?";
		String[] selectionArgs = new String[]{""+lid, "1" };
		Cursor cursor  =null;
		try {
			cursor = baseContext.getContentResolver().query(Imps.LessonPackage.CONTENT_URI,
					Projections.OfflineProjections.LESSON_PACKAGE_PROJECTION, selection, selectionArgs, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}
	
	 /**
	  * Splits each entry on ';' and keeps the text after the first '=' of every segment that
	  * contains "exhibit_url". Example: "type=img;exhibit_url=/media/a.png" gives "/media/a.png".
	  * A segment containing exhibit_url but no '=' is kept whole, because indexOf returns -1 and
	  * substring(0) follows.
	  */
	 public static ArrayList<String> extractFilePaths(ArrayList<String> tagsWithData) {
         ArrayList<String> filePaths = new ArrayList<String>();
         for (String s : tagsWithData) {
                 String[] tag = s.split(";");
                 for (int i = 0; i < tag.length; i++) {
                         if(tag[i].contains("exhibit_url")) {
                                 int indexOf = tag[i].indexOf('=');
                                 String filePath = tag[i].substring(indexOf + 1);
                                 filePaths.add(filePath);
                         }
                 }
         }
         return filePaths;
 }
 
 /**
  * Downloads a relative path into the external files directory only when it resolves inside that
  * directory, is not already present and has one of the listed media extensions. Returns a map
  * from each path it tried to the downloader's status. Skipped paths get no entry, so an empty map
  * can mean nothing needed downloading.
  */
 public static HashMap<String, String> downloadFiles(ArrayList<String>files, Context baseContext){
         // The whole string must be non-whitespace characters ending in one of these extensions,
         // and (?i) makes the extension case-insensitive. "/m/a.PNG" matches; "/m/a b.png" and
         // "/m/a.pdf" do not.
         String fileExtRegexStr = "([^\\s]+(\\.(?i)(svg|jpg|png|gif|jpeg|mp3|wav|mp4|mpg|mpeg|avi))$)";
            Pattern fileExtPattern = Pattern.compile(fileExtRegexStr);
         HashMap<String, String>filesStatusMap = new HashMap<String, String>();
         HttpFileConnectorUtil httpFileConnectorUtil = new HttpFileConnectorUtil();
         File basePath = baseContext.getExternalFilesDir(null);
         for(String file:files) {
                 File targetPath = new File(basePath, file);
                 if(isInsideDir(basePath, targetPath) && !targetPath.exists()){
                         if(fileExtPattern.matcher(file).matches()) {
                        	 // The URL is built as in getLessons: the path goes right after the
                        	 // host, without the /downloadWebviewFile prefix used for webview and
                        	 // static files.
                        	 String filePathInCS = "http://"+Config.CONTACTS_AND_GROUPS_IP+file;
                        	 String status = httpFileConnectorUtil.downloadAssetsFromCS(targetPath, file, filePathInCS);
 							 filesStatusMap.put(file, status);
                         }
                 }
         }
         return filesStatusMap;
 }

	/**
	 * For each lesson in the server reply, writes its remote_id onto the user_accessed_lessons row
	 * with the same ua_id, then does the same for its containers and their questions. Only ua_id
	 * and remote_id go into the values.
	 */
	private static void updateUserAccessedLesssons(
			ArrayList<UserAccessdLesson> userAccessdLessons,
			Context baseContext) {
		for (UserAccessdLesson userAccessdLesson : userAccessdLessons) {
			ContentValues contentValues = new ContentValues();
			String ua_id = userAccessdLesson.getUa_id();
			String user_id = userAccessdLesson.getUser_id();
			String lesson_id = userAccessdLesson.getLesson_id();
			boolean isLessonCompleted = userAccessdLesson.isCompleted();
			String last_updated = userAccessdLesson.getLast_updated();
			String access_time = userAccessdLesson.getAccess_time();
			int remoteId = userAccessdLesson.getRemoteId();
			ArrayList<ContPushToUser> userAcceessdContainer = userAccessdLesson.getUserAcceessdContainer();
			contentValues.put("ua_id", ua_id);
			contentValues.put("remote_id", remoteId);

			String selection = "ua_id= ?";
			ImpsProvider.updateData(Imps.UserAccessedLessons.CONTENT_URI, "user_accessed_lessons", "ua_id", 
					Projections.OfflineProjections.USER_ACCESSED_LESSONS, baseContext, selection,contentValues);
			updateUserAccessedContainer(ua_id, userAcceessdContainer, baseContext);
		}
	}
	/**
	 * Same as updateUserAccessedLesssons for lessons and containers, except that questions get
	 * remote_id 0 instead of the server's value. They therefore still match the null-or-0 filters
	 * and are sent again by later submissions. submitEverySubmission uses this path.
	 */
	private static void updateUserAccessedLesssonsQuestWithRemotIDZero(
			ArrayList<UserAccessdLesson> userAccessdLessons,
			Context baseContext) {
		for (UserAccessdLesson userAccessdLesson : userAccessdLessons) {
			ContentValues contentValues = new ContentValues();
			String ua_id = userAccessdLesson.getUa_id();
			String user_id = userAccessdLesson.getUser_id();
			String lesson_id = userAccessdLesson.getLesson_id();
			boolean isLessonCompleted = userAccessdLesson.isCompleted();
			String last_updated = userAccessdLesson.getLast_updated();
			String access_time = userAccessdLesson.getAccess_time();
			int remoteId = userAccessdLesson.getRemoteId();
			ArrayList<ContPushToUser> userAcceessdContainer = userAccessdLesson.getUserAcceessdContainer();
			contentValues.put("ua_id", ua_id);
			contentValues.put("remote_id", remoteId);

			String selection = "ua_id= ?";
			ImpsProvider.updateData(Imps.UserAccessedLessons.CONTENT_URI, "user_accessed_lessons", "ua_id", 
					Projections.OfflineProjections.USER_ACCESSED_LESSONS, baseContext, selection,contentValues);
			updateUserAccessedContainerQuestRemoteIDZero(ua_id, userAcceessdContainer, baseContext);
		}
	}

	/**
	 * Writes each returned container's remote_id onto the container_pushed_to_user row with the
	 * matching id, then passes its questions on. The container id from the server must equal the
	 * local id for the update to match.
	 */
	private static void updateUserAccessedContainer(String ua_id,
			ArrayList<ContPushToUser> userAcceessdContainer,
			Context baseContext) {
		for (ContPushToUser userAcceessedContainer : userAcceessdContainer) {
			ContentValues values = new ContentValues();
			String containerPushid = userAcceessedContainer.getId();
			info.garrotra.otr.app.im.app.models.Enum.ContainerRelations relationType = userAcceessedContainer.getRelationType();
			int containerId = userAcceessedContainer.getContainerId();
			String last_updated = userAcceessedContainer.getLast_updated();
			String userId = userAcceessedContainer.getUserId();
			String q_uuid = userAcceessedContainer.getqUuid();
			boolean isCompleted = userAcceessedContainer.isCompleted();
			String grade = userAcceessedContainer.getGrade();
			String percentage = userAcceessedContainer.getPercentage();
			String new_quuid = userAcceessedContainer.getNew_quuid();
			String pushedTime = userAcceessedContainer.getPushedTime();
			int reasonToPushAgain = userAcceessedContainer.getReasonToPushAgain();
			boolean isMarkingDone = userAcceessedContainer.isMarkingDone();
			float score = userAcceessedContainer.getScore();
			int remoteId = userAcceessedContainer.getRemoteId();
			ArrayList<ContUserQuestions> contUserQuestions = userAcceessedContainer.getContUserQuestions();
			values.put("id", containerPushid);
			values.put("remote_id", remoteId);
			String selection = "id= ?";
			ImpsProvider.updateData(Imps.ContainerPushedToUser.CONTENT_URI, "container_pushed_to_user", "id", 
					Projections.OfflineProjections.CONTAINER_PUSH_TO_USER, baseContext, selection,values);
			
			updateContainerUserQuestions(containerPushid, contUserQuestions, baseContext);
		
		}
	}
	/**
	 * Differs from updateUserAccessedContainer only in calling the question writer that stores 0
	 * as remote_id.
	 */
	private static void updateUserAccessedContainerQuestRemoteIDZero(String ua_id,
			ArrayList<ContPushToUser> userAcceessdContainer,
			Context baseContext) {
		for (ContPushToUser userAcceessedContainer : userAcceessdContainer) {
			ContentValues values = new ContentValues();
			String containerPushid = userAcceessedContainer.getId();
			info.garrotra.otr.app.im.app.models.Enum.ContainerRelations relationType = userAcceessedContainer.getRelationType();
			int containerId = userAcceessedContainer.getContainerId();
			String last_updated = userAcceessedContainer.getLast_updated();
			String userId = userAcceessedContainer.getUserId();
			String q_uuid = userAcceessedContainer.getqUuid();
			boolean isCompleted = userAcceessedContainer.isCompleted();
			String grade = userAcceessedContainer.getGrade();
			String percentage = userAcceessedContainer.getPercentage();
			String new_quuid = userAcceessedContainer.getNew_quuid();
			String pushedTime = userAcceessedContainer.getPushedTime();
			int reasonToPushAgain = userAcceessedContainer.getReasonToPushAgain();
			boolean isMarkingDone = userAcceessedContainer.isMarkingDone();
			float score = userAcceessedContainer.getScore();
			int remoteId = userAcceessedContainer.getRemoteId();
			ArrayList<ContUserQuestions> contUserQuestions = userAcceessedContainer.getContUserQuestions();
			values.put("id", containerPushid);
			values.put("remote_id", remoteId);
			String selection = "id= ?";
			ImpsProvider.updateData(Imps.ContainerPushedToUser.CONTENT_URI, "container_pushed_to_user", "id", 
					Projections.OfflineProjections.CONTAINER_PUSH_TO_USER, baseContext, selection,values);
			
			updateContainerUserQuestionsWithRemoteIDZero(containerPushid, contUserQuestions, baseContext);
		
		}
	}

	/**
	 * Writes each returned question's remote_id onto the container_user_questions row with the
	 * same id. Once remote_id is non-zero, the row no longer passes the "remote_id IS NULL OR
	 * remote_id = 0" filters, so it is neither resent nor read into later trees.
	 */
	private static void updateContainerUserQuestions(String pid,
			ArrayList<ContUserQuestions> contUserQuestions,
			Context baseContext) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (ContUserQuestions contUserQuestion : contUserQuestions) {
		
			ContentValues values = new ContentValues();
			String qid_uuid_tid = contUserQuestion.getId();
			int containerId = contUserQuestion.getContainerId();
			String cid = contUserQuestion.getCid();
			int qid = contUserQuestion.getQid();
			String q_uuid = contUserQuestion.getqUuid();
			String answer = contUserQuestion.getAnswer();
			String correctAns = contUserQuestion.getCorrectAns();
			int marks = contUserQuestion.getMarks();
			boolean isSubmitted = contUserQuestion.isSubmitted();
			String submitted_time = contUserQuestion.getSubmitted_time();
			boolean isMarked = contUserQuestion.isMarked();
			float normalised_val = contUserQuestion.getNormalised_value();
			String last_updated = contUserQuestion.getLastUpdated();
			String user_id = contUserQuestion.getUserId();
			int remoteId = contUserQuestion.getRemoteId();
			String new_quuid = contUserQuestion.getNewQuuid();
			
			values.put("id", qid_uuid_tid);
			values.put("remote_id", remoteId);
			String selection = "id= ?";
			ImpsProvider.updateData(Imps.ContainerUserQuestions.CONTENT_URI, "container_user_questions", "id", 
					Projections.OfflineProjections.CONTAINER_USER_QUESTIONS, baseContext, selection,values);
		}
		
	}
	private static void updateContainerUserQuestionsWithRemoteIDZero(String pid,
			ArrayList<ContUserQuestions> contUserQuestions,
			Context baseContext) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (ContUserQuestions contUserQuestion : contUserQuestions) {
		
			ContentValues values = new ContentValues();
			String qid_uuid_tid = contUserQuestion.getId();
			int containerId = contUserQuestion.getContainerId();
			String cid = contUserQuestion.getCid();
			int qid = contUserQuestion.getQid();
			String q_uuid = contUserQuestion.getqUuid();
			String answer = contUserQuestion.getAnswer();
			String correctAns = contUserQuestion.getCorrectAns();
			int marks = contUserQuestion.getMarks();
			boolean isSubmitted = contUserQuestion.isSubmitted();
			String submitted_time = contUserQuestion.getSubmitted_time();
			boolean isMarked = contUserQuestion.isMarked();
			float normalised_val = contUserQuestion.getNormalised_value();
			String last_updated = contUserQuestion.getLastUpdated();
			String user_id = contUserQuestion.getUserId();
			int remoteId = contUserQuestion.getRemoteId();
			String new_quuid = contUserQuestion.getNewQuuid();
			
			values.put("id", qid_uuid_tid);
			// Zero is written whatever the server sent, which keeps these rows in the unsubmitted
			// set.
			values.put("remote_id", 0);
			String selection = "id= ?";
			ImpsProvider.updateData(Imps.ContainerUserQuestions.CONTENT_URI, "container_user_questions", "id", 
					Projections.OfflineProjections.CONTAINER_USER_QUESTIONS, baseContext, selection,values);
		}
		
		
	}
	
 
    /**
     * Deletes the user_accessed_lessons row for ual's ua_id, then every container row whose
     * relation_id is that ua_id, and for each container the question rows returned by
     * getContainerUserQuestionsForRelationId. That reader returns only submitted questions with
     * remote_id null or 0, so other question rows of the container remain. Reading them also tries
     * to upload pending answer recordings.
     */
    public static void clearLessonData(Context baseContext, UserAccessdLesson ual) {
    	
        String userAccesseedLessonList = "ua_id" + "=? ";
        String[] userAccessedLessonListArgs = { ual.getUa_id() + "" };
        baseContext.getContentResolver().delete(Imps.UserAccessedLessons.CONTENT_URI,
                        userAccesseedLessonList, userAccessedLessonListArgs);
        
        // Containers can still be found after the lesson row is gone, because this query filters
        // on relation_id alone and does not join to the lesson table.
        ArrayList<ContPushToUser> containerPushedToUser = getContainersPushedToUserForUa_id(ual.getUa_id(),baseContext);
        for (ContPushToUser cptu : containerPushedToUser) {
        	String containerPushedToUserSelection =  "id" + "=? ";
            String[] containerPushedToUserSelectionArgs = { cptu.getId() + "" };
            baseContext.getContentResolver().delete(Imps.ContainerPushedToUser.CONTENT_URI,
            		containerPushedToUserSelection, containerPushedToUserSelectionArgs);
            
            ArrayList<ContUserQuestions> contUserQuestions = getContainerUserQuestionsForRelationId(cptu.getId(),baseContext);
            for (ContUserQuestions cuq : contUserQuestions) {
            	String userAccesseedCqList = "id" + "=? ";
                String[] userAccessedCqListArgs = { cuq.getId() + "" };
                baseContext.getContentResolver().delete(Imps.ContainerUserQuestions.CONTENT_URI,
                		userAccesseedCqList, userAccessedCqListArgs);
			}
		}
    }
 



	/**
	 * Asks the server for both the webview file diff and the static file diff before changing
	 * anything, and returns null if either reply is null or "800". Every file to be added is then
	 * downloaded. If any download status is "800", the result is "FAIL" and no table is touched.
	 * Otherwise files are copied, webview rows are upserted and then deleted, static rows
	 * likewise, and "SUCCESS" is returned.
	 */
	public static String syncWebViewFilesandStaticFiles(Context baseContext) {

		String status = null;
		String getWebViewFilesRes = getWebViewFilesToSync(baseContext);
		String syncStaticFilesRes = getStaticFilesToSync(baseContext);
		if(!(getWebViewFilesRes != null && !getWebViewFilesRes.equals("800")) ||
				!(syncStaticFilesRes != null && !syncStaticFilesRes.equals("800"))) {
			return status;
		}
		WebviewConfig webviewConfig = getWebViewConfig(getWebViewFilesRes);
		StaticFilesConfig staticFilesConfig = getStaticFileConfig(syncStaticFilesRes);
		ArrayList<WebviewFile> webviewFilesToBeAdded = webviewConfig.getToBeAdded();
		ArrayList<StaticFile> staticFilesToBeAdded = staticFilesConfig.getToBeAdded();
		ArrayList<String> webViewFilesToBeDeleted = webviewConfig.getToBeDeleted();
		ArrayList<String> staticFilesToBeDeleted = staticFilesConfig.getToBeDeleted();
		// The downloads happen inside this call, for both lists, before any row is written.
		boolean checkFilesDownloaded = checkFilesDownloaded(webviewFilesToBeAdded, staticFilesToBeAdded, baseContext);
		if(checkFilesDownloaded)
		status = "SUCCESS";
		else {
		status = "FAIL";
		}
		if(!checkFilesDownloaded) {
			return status;
		}
		// Each added file is copied before its row is written. Copy errors are printed inside
		// copyFileToAssets and do not stop the row write.
		for (WebviewFile webviewFile : webviewFilesToBeAdded) {
			int id = webviewFile.getId();
			String file = webviewFile.getWebviewFile();
			java.sql.Date modifiedTime = webviewFile.getModifiedTime();
			copyFileToAssets(file, baseContext);
			
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("webviewFile", file );
			// modifiedTime is stored as epoch milliseconds. getWebViewFiles reads it back with
			// getString and sends it as the client timestamp on the next sync. A null modifiedTime
			// throws here.
			values.put("modifiedTime", modifiedTime.getTime());
			String selection = "id= ?";
			ImpsProvider.insertOrUpdateData(Imps.WebViewFiles.CONTENT_URI, "webview_files", 
					"id", 
					Projections.OfflineProjections.WEBVIEW_FILES_PROJECTION,
					baseContext, selection, values);
		}
			 // Deletes run after all adds, so an id in both the add and delete lists ends up
			 // without a row.
			 for (String webviewFileID : webViewFilesToBeDeleted) {
		    	Cursor cursor = null;
		    	String sel = "id" + "= ?";
		        String[] selectionArgs = new String[]{webviewFileID+""};
		         try {
					cursor = baseContext.getContentResolver()
							.query(Imps.WebViewFiles.CONTENT_URI,
									Projections.OfflineProjections.WEBVIEW_FILES_PROJECTION,
									sel , selectionArgs, null);
					 if(cursor !=  null) {
		            cursor.moveToFirst();
		            baseContext.getContentResolver ().delete(Imps.WebViewFiles.CONTENT_URI,
		             		sel, selectionArgs);
					 }
		         } finally {
		        	 if (cursor != null) {
		               cursor.close();
		           }
				}
		      }
		
		// Static files follow the same copy-then-write pattern, but lastUpdated is stored as the
		// server's string rather than converted to milliseconds.
		for (StaticFile staticFile : staticFilesToBeAdded) {
			int id = staticFile.getId();
			String file = staticFile.getFilePath();
			String lastUpdated = staticFile.getLastUpdated();
			
			copyFileToAssets(file, baseContext);
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("filePath", file );
			values.put("lastUpdated", lastUpdated);
			String selection = "id= ?";
			ImpsProvider.insertOrUpdateData(Imps.StaticFiles.CONTENT_URI, "static_files",
					"id",
					Projections.OfflineProjections.STATIC_FILES_PROJECTION,
					baseContext, selection, values);
		}
			
			 for (String staticFileId : staticFilesToBeDeleted) {
			    	Cursor cursor = null;
			    	String sel = "id" + "= ?";
			        String[] selectionArgs = new String[]{ staticFileId+""};
			         try {
						cursor = baseContext.getContentResolver()
								.query(Imps.StaticFiles.CONTENT_URI,
										Projections.OfflineProjections.STATIC_FILES_PROJECTION,
										sel , selectionArgs, null);
						if(cursor != null) {
			            cursor.moveToFirst();
			            baseContext.getContentResolver ().delete(Imps.StaticFiles.CONTENT_URI,
			             		sel, selectionArgs);
						}
			         } finally {
			         	 if (cursor != null) {
			                cursor.close();
			            }
					}
			      }

	return status;
}
	/**
	 * Parses a webview reply with the same date pattern and String adapter as the other readers.
	 * The caller uses both its toBeAdded and toBeDeleted lists.
	 */
	private static WebviewConfig getWebViewConfig(String getWebViewFilesRes) {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		WebviewConfig webviewConfig = gson.fromJson(getWebViewFilesRes, WebviewConfig.class);
		return webviewConfig;
	}
	
	/**
	 * Static-file counterpart of getWebViewConfig, with the same Gson setup.
	 */
	private static StaticFilesConfig getStaticFileConfig(String getStaticFileRes) {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		StaticFilesConfig staticFilesConfig = gson.fromJson(getStaticFileRes, StaticFilesConfig.class);
		return staticFilesConfig;
	}

	/**
	 * Parses a static-file reply and returns only its toBeDeleted list.
	 */
	private static ArrayList<String> getStaticFilesToBeDeleted(
			String getStaticFilesRes) {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		StaticFilesConfig staticFilesConfig = gson.fromJson(getStaticFilesRes, StaticFilesConfig.class);
		ArrayList<String> staticFilesToBeDeleted = staticFilesConfig.getToBeDeleted();
		return staticFilesToBeDeleted;
	}

	/**
	 * Returns only the toBeAdded list of a parsed webview reply.
	 */
	private static ArrayList<WebviewFile> getWebViewFilesToBeAdded(String getWebViewFilesRes) {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		WebviewConfig webviewConfig = gson.fromJson(getWebViewFilesRes, WebviewConfig.class);
		ArrayList<WebviewFile> webviewFilesToBeAdded = webviewConfig.getToBeAdded();
		return webviewFilesToBeAdded;
	}

	/**
	 * Returns only the toBeDeleted list of a parsed webview reply.
	 */
	private static ArrayList<String> getWebViewFilesToBeDeleted(
			String getWebViewFilesRes) {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		WebviewConfig webviewConfig = gson.fromJson(getWebViewFilesRes, WebviewConfig.class);
		ArrayList<String> webviewFilesToBeDeleted = webviewConfig.getToBeDeleted();
		return webviewFilesToBeDeleted;
	}

	/**
	 * Returns only the toBeAdded list of a parsed static-file reply.
	 */
	private static ArrayList<StaticFile> getStaticFilesToBeAdded(
			String staticFilesRes) {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create();
		StaticFilesConfig staticFilesConfig = gson.fromJson(staticFilesRes, StaticFilesConfig.class);
		ArrayList<StaticFile> staticFilesToBeAdded = staticFilesConfig.getToBeAdded();
		return staticFilesToBeAdded;
	}

	/**
	 * True unless at least one status equals "800". Any other status, null included, counts as
	 * downloaded. With nothing to add, the map is empty, the count stays 0 and the result is true.
	 * Example: statuses {a: "x", b: "800"} give a count of 1 and false.
	 */
	private static boolean checkFilesDownloaded(
			ArrayList<WebviewFile> webviewFilesToBeAdded,
			ArrayList<StaticFile> staticFilesToBeAdded, Context baseContext) {
		boolean flag = false;
		HashMap<String, String> filesDownloadStatus = getFilesDownloadStatus(webviewFilesToBeAdded, staticFilesToBeAdded, baseContext);
		int FileDownloadErrorCount = 0;
		for (String s : filesDownloadStatus.values()) {
			if("800".equals(s))
				FileDownloadErrorCount++;
		}
		if(FileDownloadErrorCount > 0) {
			flag = false;
		}else{
			flag = true;
		}
		return flag;
	}

	/**
	 * Sends every stored static file id with its lastUpdated value to /getStaticFiles and returns
	 * the raw reply, null or "800" included, for the caller to check.
	 */
	private static String getStaticFilesToSync(Context baseContext) {
		StaticFilesConfig staticFilesConfig = new StaticFilesConfig();
		HashMap<String, String> clientIds = getStaticFiles(baseContext);
		staticFilesConfig.setClientIds(clientIds);
		String syncStaticFiles = JabberConnection.connectToLocal(staticFilesConfig, "/getStaticFiles");
		return syncStaticFiles;
	}

	/**
	 * Webview counterpart of getStaticFilesToSync, posting to /getWebViewFiles.
	 */
	private static String getWebViewFilesToSync(Context baseContext) {
		WebviewConfig webviewConfig = new WebviewConfig();
		HashMap<String, String> clientIds = getWebViewFiles(baseContext);
		webviewConfig.setClientIds(clientIds);
		String syncWebViewFilesRes = JabberConnection.connectToLocal(webviewConfig, "/getWebViewFiles");
		return syncWebViewFilesRes;
		
	}

	/**
	 * Copies the item at file, under the external files directory, to a path made of the asset
	 * prefix plus the part of file that starts at "offline_lessons". Example:
	 * "/x/offline_lessons/a/b.html" gives "offline_lessons/a/b.html". A path without that segment
	 * makes substring(-1) throw StringIndexOutOfBoundsException. If either path resolves outside
	 * its root, nothing is copied. IOExceptions are printed and swallowed.
	 */
	private static void copyFileToAssets(
			String file,
			Context baseContext) {
		String assetDirPath = "file:///android_asset/";
		String filePathInAssets = file.substring(file.indexOf("offline_lessons"));
		File dest = new File(assetDirPath, filePathInAssets);
		File devicerootPath = baseContext.getExternalFilesDir(null);
		File source = new File(devicerootPath, file);
		if(!isInsideDir(devicerootPath, source) || !isInsideDir(new File(assetDirPath), dest)) {
			return;
		}
		try {
			FileUtils.copyDirectory(source, dest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test. The separator is appended to the base so that "/data/files2/x" does not count as
	 * inside "/data/files"; the base itself does count as inside. A null base is replaced by new
	 * File(""), whose canonical path is the current working directory. An IOException from either
	 * path gives false.
	 */
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	
	private static HashMap<String, String> getFilesDownloadStatus(
			ArrayList<WebviewFile> webviewFilesToBeAdded,
			ArrayList<StaticFile> staticFilesToBeAdded, Context baseContext) {
		HashMap<String, String> filesDownloadStatus = new HashMap<String, String>();
		for (WebviewFile webviewFile : webviewFilesToBeAdded) {
			String file = webviewFile.getWebviewFile();
			String filePathInCS = "http://"+Config.CONTACTS_AND_GROUPS_IP+"/downloadWebviewFile"+file;
			File basePath = baseContext.getExternalFilesDir(null);
			File targetPath = new File(basePath, file);
			String downloadFileStatus = isInsideDir(basePath, targetPath)
					? httpFileConnectorUtil.downloadAssetsFromCS(targetPath, file, filePathInCS) : "800";
			 filesDownloadStatus.put(file, downloadFileStatus);
		}
		for (StaticFile staticFile : staticFilesToBeAdded) {
			String file = staticFile.getFilePath();
			String filePathInCS = "http://"+Config.CONTACTS_AND_GROUPS_IP+"/downloadWebviewFile"+file;
			File basePath = baseContext.getExternalFilesDir(null);
			File targetPath = new File(basePath, file);
			String downloadFileStatus = isInsideDir(basePath, targetPath)
					? httpFileConnectorUtil.downloadAssetsFromCS(targetPath, file, filePathInCS) : "800";
			 filesDownloadStatus.put(file, downloadFileStatus);
		}
		return filesDownloadStatus;
	}

		
		/**
		 * Maps every stored webview file id to its modifiedTime, both read as strings. The result
		 * is empty when the table is empty, the cursor is null or the query throws.
		 */
		private static HashMap<String, String> getWebViewFiles(Context baseContext)
		{
			HashMap<String, String> webviewFiles = new HashMap<String, String>();
			Cursor cursor = null;
			try
            {
                cursor = baseContext.getContentResolver().query(
                                Imps.WebViewFiles.CONTENT_URI, Projections.OfflineProjections.WEBVIEW_FILES_PROJECTION, null, null, null);
                if (cursor!=null){
                    if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                      while (!cursor.isAfterLast()) {
                      String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                      String modified_time = cursor.getString(cursor.getColumnIndexOrThrow("modifiedTime"));
                      webviewFiles .put(id, modified_time);
                      cursor.moveToNext();
                  }
                    }
                }
            }catch (Exception e) {
				e.printStackTrace();
			}
			finally
            {
                if(cursor!=null)
                {
                   cursor.close();
                }
            }
			return webviewFiles ;
		}
		/**
		 * Same as getWebViewFiles for static files, mapping id to lastUpdated.
		 */
		private static HashMap<String, String> getStaticFiles(Context baseContext)
		{
			HashMap<String, String> staticFiles = new HashMap<String, String>();
			Cursor cursor = null;
			try
            {
                cursor = baseContext.getContentResolver().query(
                                Imps.StaticFiles.CONTENT_URI, Projections.OfflineProjections.STATIC_FILES_PROJECTION, null, null, null);
                if (cursor!=null)
                {
                    if(cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                       String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                       String last_updated = cursor.getString(cursor.getColumnIndexOrThrow("lastUpdated"));
                       staticFiles.put(id, last_updated);	
                       cursor.moveToNext();
                  }
                }
                }
            }catch (Exception e) {
				e.printStackTrace();
			}
			finally
            {
                if(cursor!=null)
                {
                  cursor.close();
                }
            }
			return staticFiles;
		}

		/**
		 * Finds lessons with pending answers by following question rows with remote_id null or 0
		 * up to their container's relation_id. If there are none, it falls back to
		 * getCompletedUserAccessedLessons. Building the trees tries recording uploads, and the
		 * request is sent only when checkUserAnsFilesUploadedToServer passes; otherwise "FAIL" is
		 * returned without contacting the server. A usable reply stores the returned remote ids.
		 */
		public static String submitUserAnswers(Context baseContext, String lesson_id) {
		    String status;
        	SubmitSubmissions submitSubmissions = new SubmitSubmissions();
        	ArrayList<UserAccessdLesson> dataFromClient = new ArrayList<UserAccessdLesson>();
        	 
        	HashSet<String> unsubmittedContainers = getUnSubmittedContainersQuestions(baseContext);
        	 // An empty set here means no question row is waiting, so the lesson-level query
        	 // decides what to send.
        	 if(unsubmittedContainers.size ( ) == 0) {
        		 unsubmittedContainers = getCompletedUserAccessedLessons(lesson_id, baseContext);
        	 }
        	
        	for(String ua_id : unsubmittedContainers) {
        		UserAccessdLesson userAccessdLesson = getUserAccessedLessonForUa_id(ua_id, baseContext);
        		dataFromClient.add(userAccessdLesson);
        	}
        	// A single question with answer files not flagged as uploaded blocks the whole
        	// request.
        	boolean isAnsFilesUploaded = checkUserAnsFilesUploadedToServer(dataFromClient);
        	if(isAnsFilesUploaded) {
	 			submitSubmissions.setDataFromClient(dataFromClient);
	 			String response = JabberConnection.connectToLocal(submitSubmissions, "/submitSubmissions");
	 			GsonBuilder builder = new GsonBuilder();
	 			
	 			builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	 			builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
				Gson gson = builder.create();
				if (response != null && !response.isEmpty() && !response.equals("800")) {
					status = "SUCCESS";
					SubmitSubmissions submissions = gson.fromJson(response, SubmitSubmissions.class);
					ArrayList<UserAccessdLesson> dataFromserver = submissions.getDataFromserver();
					updateUserAccessedLesssons(dataFromserver, baseContext);
				} else {
					status = "FAIL";
				}
        	}else {
        		status = "FAIL";
        	}
	 		return status;
	}


	/**
	 * Chooses the submission strategy from the lesson's stored submissions_type. EVERY_SUB goes to
	 * submitEverySubmission, CONT_END goes to submitContainerEnd, and any other constant returns
	 * "SUCCESS" without sending anything. If no lesson row matches, subType is null and the switch
	 * throws NullPointerException.
	 */
	public static String submitSubmissions(Context baseContext, String lesson_id) {
		info.garrotra.otr.app.im.app.models.Enum.SubmissionSync subType = getSubmissionTypeFromLessonsForLessonId(baseContext, lesson_id);
		String status;
		switch (subType) {
		case EVERY_SUB:
			status = submitEverySubmission(baseContext, lesson_id);
			break;
		case CONT_END:
			status = submitContainerEnd(baseContext, lesson_id);
			break;
		default:
			status = "SUCCESS";
			break;
		}
		return status;
	}

	/**
	 * Same flow as submitUserAnswers, but the starting set is the ua_ids of completed containers
	 * with remote_id null or 0. When that set is empty, it falls back to
	 * getCompletedUserAccessedLessons in the same way.
	 */
	public static String submitContainerEnd(Context baseContext, String lesson_id) {
		String status;
		SubmitSubmissions submitSubmissions = new SubmitSubmissions();
     	ArrayList<UserAccessdLesson> dataFromClient = new ArrayList<UserAccessdLesson>();
     	 
     	HashSet<String> unsubmittedContainers = getUnSubmittedContainers(baseContext);
     	 if(unsubmittedContainers.size ( ) == 0) {
     		 unsubmittedContainers = getCompletedUserAccessedLessons(lesson_id, baseContext);
     	 }
     	for(String ua_id : unsubmittedContainers) {
     		UserAccessdLesson userAccessdLesson = getUserAccessedLessonForUa_id(ua_id, baseContext);
     		dataFromClient.add(userAccessdLesson);
     	}
     	boolean isAnsFilesUploaded = checkUserAnsFilesUploadedToServer(dataFromClient);
     	if(isAnsFilesUploaded) {
	     	submitSubmissions.setDataFromClient(dataFromClient);
	     	String response = JabberConnection.connectToLocal(submitSubmissions, "/submitSubmissions");
	     	GsonBuilder builder = new GsonBuilder();
	     	builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	     	builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
	     	Gson gson = builder.create();
	     	if (response != null && !response.isEmpty() && !response.equals("800")) {
	     		status = "SUCCESS";
	     		SubmitSubmissions submissions = gson.fromJson(response, SubmitSubmissions.class);
	     		ArrayList<UserAccessdLesson> dataFromserver = submissions.getDataFromserver();
	     		updateUserAccessedLesssons(dataFromserver, baseContext);
	     	} else {
	     		status = "FAIL";
	     	}
     	}else {
     		status = "FAIL";
     	}
		return status;
	}


	/**
	 * Starts from every container with remote_id null or 0, completed or not. When there are some,
	 * it builds trees with the _firstTime readers, which include every question row of each
	 * container, and sends them. On success it stores lesson and container remote ids but resets
	 * question remote ids to 0. When there are none, it delegates to submitUserAnswers.
	 */
	public static String submitEverySubmission(Context baseContext, String lesson_id) {
		String status;
		SubmitSubmissions submitSubmissions = new SubmitSubmissions();
     	ArrayList<UserAccessdLesson> dataFromClient = new ArrayList<UserAccessdLesson>();
     	 
     	HashSet<String> unsubmittedContainers = getUnsubmittedContRemote(baseContext);
     	 if(unsubmittedContainers.size ( ) > 0) {
     		
     	
     	
     	for(String ua_id : unsubmittedContainers) {
     		UserAccessdLesson userAccessdLesson = getUserAccessedLessonForUa_id_firstTime(ua_id, baseContext);
     		dataFromClient.add(userAccessdLesson);
     	}
     	boolean isAnsFilesUploaded = checkUserAnsFilesUploadedToServer(dataFromClient);
     	if(isAnsFilesUploaded) {
	     	submitSubmissions.setDataFromClient(dataFromClient);
	     	String response = JabberConnection.connectToLocal(submitSubmissions, "/submitSubmissions");
	     	GsonBuilder builder = new GsonBuilder();
	     	builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	     	builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
	     	Gson gson = builder.create();
	     	if (response != null && !response.isEmpty() && !response.equals("800")) {
	     		status = "SUCCESS";
	     		SubmitSubmissions submissions = gson.fromJson(response, SubmitSubmissions.class);
	     		ArrayList<UserAccessdLesson> dataFromserver = submissions.getDataFromserver();
	     		updateUserAccessedLesssonsQuestWithRemotIDZero(dataFromserver, baseContext);
	     	} else {
	     		status = "FAIL";
	     	}
     	}else {
     		status = "FAIL";
     	}
     	 }else {
     	status = submitUserAnswers(baseContext, lesson_id);
     	 }
		return status;
	
	}
	/**
	 * Returns false at the first question whose answer-file map is non-empty and whose
	 * isAnsFileUploaded flag is false. Questions with a null or empty map are ignored, and an
	 * empty list returns true.
	 */
	private static boolean checkUserAnsFilesUploadedToServer(
			ArrayList<UserAccessdLesson> dataFromClient) {
		boolean isAnsFilesUploaded = true;
		for (UserAccessdLesson userAccessedLesson : dataFromClient) {
			ArrayList<ContPushToUser> contPushToUserArrayList = userAccessedLesson.getUserAcceessdContainer();
			for (ContPushToUser contPushToUser : contPushToUserArrayList) {
				ArrayList<ContUserQuestions> contUserQuestionsArrayList = contPushToUser.getContUserQuestions();
				for (ContUserQuestions contUserQuestions : contUserQuestionsArrayList) {
					HashMap<String, UserAnswerFileData> userAnsFileData = contUserQuestions.getQuestionTagAnsFiles();
					if(userAnsFileData != null && userAnsFileData.size() > 0) {
						boolean isUploaded = contUserQuestions.isAnsFileUploaded();
						if(!isUploaded) {
							isAnsFilesUploaded = false;
							return isAnsFilesUploaded;
						}
					}
				}
			}
		}
		return isAnsFilesUploaded;
	}

	/**
	 * Returns the distinct ua_id values of user_accessed_lessons rows matched by the selection
	 * below. The set is empty when nothing matches or the cursor is null. Exceptions are not
	 * caught here and reach the caller.
	 */
	private static HashSet<String> getCompletedUserAccessedLessons(String lesson_id, Context baseContext) {
		HashSet<String> userAccessedLessonIds = new HashSet<String>();
		String selection = "completed"+ "= ? AND "+ 
				"lesson_id"+ "= ? OR ("+"remote_id"+" IS NULL OR "+"remote_id"+"=?)";
		String[] selectionArgs = new String[]{"1", lesson_id, "0"};
		Cursor cur = null;
		try
        {
            cur = baseContext.getContentResolver().query(
            		Imps.UserAccessedLessons.CONTENT_URI, Projections.OfflineProjections.USER_ACCESSED_LESSONS, 
            				selection, selectionArgs, null);
            if (cur!=null)
            {
            	if(cur.getCount() > 0) {
            		cur.moveToFirst();
	            	while (!cur.isAfterLast()) {
	            		String ua_id = cur.getString(cur.getColumnIndexOrThrow("ua_id"));
	            		userAccessedLessonIds.add(ua_id);
	            		cur.moveToNext();
	            	}
            	}
            }
        }
		finally
        {
            if(cur!=null)
            {
            	cur.close();
            }
        }
		return userAccessedLessonIds;
	}

	
	/**
	 * Reads submissions_type from the first lesson row with this lesson_id and maps the stored
	 * ordinal back through SubmissionSync.values(). Returns null when there is no row or the
	 * cursor is null. A stored number outside the enum's range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static info.garrotra.otr.app.im.app.models.Enum.SubmissionSync getSubmissionTypeFromLessonsForLessonId(
			Context baseContext, String lesson_id) {
		info.garrotra.otr.app.im.app.models.Enum.SubmissionSync subType = null;
		Cursor lessonsCursor = null;
		String selection = "lesson_id= ?";
		String[] selectionArgs = new String[]{lesson_id};
		try
        {
			lessonsCursor = baseContext.getContentResolver().query(
                                    Imps.Lessons.CONTENT_URI, Projections.OfflineProjections.LESSONS_PROJECTIONS, selection, selectionArgs, null);
                if (lessonsCursor!=null)
                {
                	if(lessonsCursor.getCount() > 0) {
                		lessonsCursor.moveToFirst();
		              int submissionType = lessonsCursor.getInt(lessonsCursor.getColumnIndexOrThrow("submissions_type"));
		              subType = info.garrotra.otr.app.im.app.models.Enum.SubmissionSync.values()[submissionType];
                }
                }
        }
		finally
        {
            if(lessonsCursor!=null)
            {
            	lessonsCursor.close();
            }
        }
		return subType;
		
	}

	/**
	 * For every container whose relation_id is one of the given ua_ids, visits each of its
	 * question rows with is_ans_file_uploaded 0. It uploads their recordings and writes back the
	 * updated JSON map and an uploaded flag; rows already flagged are skipped. A row with null or
	 * empty userAnswerFileData yields an empty map, so it is stored as "{}" and flagged as
	 * uploaded.
	 */
	private static boolean uploadUserAnswerFiles(HashSet<String> unsubmittedContainers,
			 Context baseContext) {
			boolean isUploaded = false;
			for (String ua_id : unsubmittedContainers) {
				Cursor cursor = null;
				String selection = "relation_id"+ "= ? ";
				String[] selArgs = new String[] { ua_id + "" };
			
				try {
					cursor = baseContext.getContentResolver().query(Imps.ContainerPushedToUser.CONTENT_URI,
							Projections.OfflineProjections.CONTAINER_PUSH_TO_USER, selection, selArgs, null);

					if (cursor != null) {
					// On an empty cursor isAfterLast() is true after moveToFirst(), so the loop
					// body does not run.
					cursor.moveToFirst();
					 while (!cursor.isAfterLast()) {
					String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
					String containerId = cursor.getString(cursor.getColumnIndexOrThrow("container_id"));
						
					Cursor containerUserQuestionsCursor = null;
					String sel = "container_push_id"+ "= ? ";
					String[] selArg = new String[] { id + "" };
					try {
					containerUserQuestionsCursor = baseContext.getContentResolver().query(Imps.ContainerUserQuestions.CONTENT_URI,
							Projections.OfflineProjections.CONTAINER_USER_QUESTIONS, sel, selArg, null);

					if (containerUserQuestionsCursor != null) {
					containerUserQuestionsCursor.moveToFirst();
					 while (!containerUserQuestionsCursor.isAfterLast()) {
						 String userAnsFileData = containerUserQuestionsCursor.getString(containerUserQuestionsCursor.getColumnIndexOrThrow("userAnswerFileData"));
						 int isUplaoded = containerUserQuestionsCursor.getInt(containerUserQuestionsCursor.getColumnIndexOrThrow("is_ans_file_uploaded"));
						 if(isUplaoded == 0) {
							 
							// The result holds uploaded entries and unchanged entries. Tags
							// without a file path get no entry.
							HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = 
									uploadUserRecordingsToServer(userAnsFileData);
							boolean allFilesUploaded = true;
							// The flag turns false at the first entry whose isUploaded is false.
							// Entries kept after a failed upload, or copied because they already
							// had a fileId, contribute whatever isUploaded value they carried.
							for (String updatedTag : updatedUserAnsFileDataAfterUploading.keySet()) {
								UserAnswerFileData updatedUserAnswerFile = updatedUserAnsFileDataAfterUploading.get(updatedTag);
								if(!updatedUserAnswerFile.isUploaded()) {
									allFilesUploaded = false;
									break;
								}
							}
							String sele = "id" + "= ?";
							String[] seleArgs = new String[] { containerUserQuestionsCursor.getString(
									containerUserQuestionsCursor.getColumnIndexOrThrow("id")) };
							ContentValues values = new ContentValues();
							// Both branches store the re-serialized map, so file ids obtained in a
							// partly successful attempt are kept, and those entries are not
							// uploaded again next time. Only the flag differs.
							String updatedUserAnsFileData = convertToJson(updatedUserAnsFileDataAfterUploading);
							if(allFilesUploaded) {
							values.put("userAnswerFileData", updatedUserAnsFileData);
							values.put("is_ans_file_uploaded", true);
							}else {
							values.put("userAnswerFileData", updatedUserAnsFileData);
							values.put("is_ans_file_uploaded", false);
							}
							baseContext.getContentResolver().update(Imps.ContainerUserQuestions.CONTENT_URI,
									values, sele, seleArgs);
						 }
						 containerUserQuestionsCursor.moveToNext();
					 }
					 			
					}
					} finally {
					if (containerUserQuestionsCursor != null) {
					containerUserQuestionsCursor.close();
					}
					}
					
					cursor.moveToNext();
					 }
					
					}
					} finally {
					if (cursor != null) {
					cursor.close();
					}
					}	
				
			}
			
		return isUploaded;
	}

	/**
	 * Parses stored answer-file JSON into a tag-to-UserAnswerFileData map, using a TypeToken for
	 * the generic type. Gson returns null for null input.
	 */
	private static HashMap<String, UserAnswerFileData> convertStringToMap(
			String userAnsFiles) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		Type type = new TypeToken<HashMap<String, UserAnswerFileData>>(){}.getType();
		HashMap<String, UserAnswerFileData> map = gson.fromJson(userAnsFiles, type);
		return map;
	}

	
	/**
	 * Fills one UserAccessdLesson from the user_accessed_lessons rows with this ua_id; if several
	 * match, the last row's values remain. With no match the returned object is empty. An
	 * exception is printed and leaves the object as filled so far. Containers come from
	 * getContainersPushedToUserForUa_id, whose questions are limited to submitted ones with
	 * remote_id null or 0.
	 */
	private static UserAccessdLesson getUserAccessedLessonForUa_id(String ua_id, Context baseContext) {
		UserAccessdLesson userAccessdLesson = new UserAccessdLesson();
		Cursor cursor=null;
		String selection = "ua_id"+ "= ? ";
		String[] selArgs = new String[] { ua_id + "" };
		try
        {
            cursor = baseContext.getContentResolver().query(
                            Imps.UserAccessedLessons.CONTENT_URI, Projections.OfflineProjections.USER_ACCESSED_LESSONS,
                            selection, selArgs, null);
            if (cursor!=null)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                        
                        String ua_Id = cursor.getString(cursor.getColumnIndexOrThrow("ua_id"));
                        String user_id = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
                        String lesson_id = cursor.getString(cursor.getColumnIndexOrThrow("lesson_id"));
                        int completed = cursor.getInt(cursor.getColumnIndexOrThrow("completed"));
                        String last_updated = cursor.getString(cursor.getColumnIndexOrThrow("last_updated"));
                        String access_time = cursor.getString(cursor.getColumnIndexOrThrow("access_time"));
                        int remoteId = cursor.getInt(cursor.getColumnIndexOrThrow("remote_id"));
                        ArrayList<ContPushToUser> containerPushedToUser = getContainersPushedToUserForUa_id(ua_Id,baseContext);
                        userAccessdLesson.setUa_id(ua_Id);
                        userAccessdLesson.setUser_id(user_id);
                        userAccessdLesson.setLesson_id(lesson_id);
                        // completed is read as an int: 0 is false and any other value is true.
                        if(completed == 0) {
                        	userAccessdLesson.setCompleted(false);
                        }else {
                        userAccessdLesson.setCompleted(true);
                        }
                        userAccessdLesson.setLast_updated(last_updated);
                        userAccessdLesson.setAccess_time(access_time);
                        userAccessdLesson.setRemoteId(remoteId);
                        userAccessdLesson.setUserAcceessdContainer(containerPushedToUser);
                        cursor.moveToNext();
                     }
            }
        }
        
        catch (Exception e) {
                e.printStackTrace();
        }
        finally
        {
            if(cursor!=null)
            {
               cursor.close();
            }
        }
		return userAccessdLesson;
		
	}
	/**
	 * Same as getUserAccessedLessonForUa_id, except that containers come from
	 * getContainersPushedToUserForUa_id_FirstTime. Its question lists include every question row,
	 * whatever its submission state or remote_id.
	 */
	private static UserAccessdLesson getUserAccessedLessonForUa_id_firstTime(String ua_id, Context baseContext) {
		UserAccessdLesson userAccessdLesson = new UserAccessdLesson();
		Cursor cursor=null;
		String selection = "ua_id"+ "= ? ";
		String[] selArgs = new String[] { ua_id + "" };
		try
        {
            cursor = baseContext.getContentResolver().query(
                            Imps.UserAccessedLessons.CONTENT_URI, Projections.OfflineProjections.USER_ACCESSED_LESSONS,
                            selection, selArgs, null);
            if (cursor!=null)
            {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                        
                        String ua_Id = cursor.getString(cursor.getColumnIndexOrThrow("ua_id"));
                        String user_id = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
                        String lesson_id = cursor.getString(cursor.getColumnIndexOrThrow("lesson_id"));
                        int completed = cursor.getInt(cursor.getColumnIndexOrThrow("completed"));
                        String last_updated = cursor.getString(cursor.getColumnIndexOrThrow("last_updated"));
                        String access_time = cursor.getString(cursor.getColumnIndexOrThrow("access_time"));
                        int remoteId = cursor.getInt(cursor.getColumnIndexOrThrow("remote_id"));
                        ArrayList<ContPushToUser> containerPushedToUser = getContainersPushedToUserForUa_id_FirstTime(ua_Id,baseContext);
                        userAccessdLesson.setUa_id(ua_Id);
                        userAccessdLesson.setUser_id(user_id);
                        userAccessdLesson.setLesson_id(lesson_id);
                        if(completed == 0) {
                        	userAccessdLesson.setCompleted(false);
                        }else {
                        userAccessdLesson.setCompleted(true);
                        }
                        userAccessdLesson.setLast_updated(last_updated);
                        userAccessdLesson.setAccess_time(access_time);
                        userAccessdLesson.setRemoteId(remoteId);
                        userAccessdLesson.setUserAcceessdContainer(containerPushedToUser);
                        cursor.moveToNext();
                     }
            }
        }
        
        catch (Exception e) {
                e.printStackTrace();
        }
        finally
        {
            if(cursor!=null)
            {
               cursor.close();
            }
        }
		return userAccessdLesson;
		
	}

	
	/**
	 * Builds one ContPushToUser per container row whose relation_id equals ua_id and attaches that
	 * container's questions from the unfiltered reader. relation_type is mapped back through
	 * ContainerRelations.values(). A stored number out of range throws, and because the catch sits
	 * outside the loop, the containers read so far are returned. userId and userName are both
	 * taken from the user_id column.
	 */
	private static ArrayList<ContPushToUser> getContainersPushedToUserForUa_id_FirstTime(String ua_id,
			Context baseContext) {
		ArrayList<ContPushToUser> contPushToUserArrayList = new ArrayList<ContPushToUser>();
		Cursor cursor=null;
		String selection = "relation_id"+ "= ? ";
		String[] selArgs = new String[] { ua_id + "" };
		try
        {
			 cursor = baseContext.getContentResolver().query(
                            Imps.ContainerPushedToUser.CONTENT_URI, Projections.OfflineProjections.CONTAINER_PUSH_TO_USER,
                            selection, selArgs, null);
			 if (cursor!=null)
	            {
	                cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                	ContPushToUser contPushToUser = new ContPushToUser();
	                	String relation_id = cursor.getString(cursor.getColumnIndexOrThrow("relation_id"));
	                	String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
	                	String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
	                	int containerId = cursor.getInt(cursor.getColumnIndexOrThrow("container_id"));
	                	int relationType = cursor.getInt(cursor.getColumnIndexOrThrow("relation_type"));
	                	String qUuid = cursor.getString(cursor.getColumnIndexOrThrow("q_uuid"));
	                	int completed = cursor.getInt(cursor.getColumnIndexOrThrow("is_completed"));
	                	String grade = cursor.getString(cursor.getColumnIndexOrThrow("grade"));
	                	String percentage = cursor.getString(cursor.getColumnIndexOrThrow("percentage"));
	                	String new_quuid = cursor.getString(cursor.getColumnIndexOrThrow("new_quuid"));
	                	String userName = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
	                	String pushedTime = cursor.getString(cursor.getColumnIndexOrThrow("pushed_time"));
	                	int reasonToPushAgain = cursor.getInt(cursor.getColumnIndexOrThrow("reason_to_push_again"));
	                	int markingDone = cursor.getInt(cursor.getColumnIndexOrThrow("Is_marking_done"));
	                	float score = cursor.getFloat(cursor.getColumnIndexOrThrow("score"));
	                	String last_updated = cursor.getString(cursor.getColumnIndexOrThrow("last_updated"));
	                	int remoteId = cursor.getInt(cursor.getColumnIndexOrThrow("remote_id"));
	                	// Question rows are read, with any pending recordings uploaded, while this
	                	// container's cursor is still open.
	                	ArrayList<ContUserQuestions> contUserQuestions = getContainerUserQuestionsForRelationId_FirstTime(id,baseContext);
	                	contPushToUser.setId(id);
	                	contPushToUser.setUserId(userId);
	                	contPushToUser.setContainerId(containerId);
	                	contPushToUser.setRelationId(relation_id);
	                	contPushToUser.setRelationType(info.garrotra.otr.app.im.app.models.Enum.ContainerRelations.values()[relationType]);
	                	contPushToUser.setqUuid(qUuid);
	                	if(completed == 0) {
	                    	contPushToUser.setCompleted(false);
	                    }else {
	                    	contPushToUser.setCompleted(true);
	                    }
	                	contPushToUser.setGrade(grade);
	                	contPushToUser.setPercentage(percentage);
	                	contPushToUser.setNew_quuid(new_quuid);
	                	contPushToUser.setUserName(userName);
	                	contPushToUser.setPushedTime(pushedTime);
	                	contPushToUser.setReasonToPushAgain(reasonToPushAgain);
	                	
	                	// Is_marking_done is read as an int: 0 is false and anything else is true.
	                	if(markingDone == 0) {
	                		contPushToUser.setMarkingDone(false);
	                    }else {
	                    	contPushToUser.setMarkingDone(true);
	                    }
	                	contPushToUser.setScore(score);
	                	contPushToUser.setLast_updated(last_updated);
	                	contPushToUser.setRemoteId(remoteId);
	                	contPushToUser.setContUserQuestions(contUserQuestions);
	                	contPushToUserArrayList.add(contPushToUser);
	                	cursor.moveToNext();
	                }
	            }
		}
		catch (Exception e) {
                e.printStackTrace();
        }
        finally
        {
            if(cursor!=null)
            {
               cursor.close();
            }
        }
		return contPushToUserArrayList;
	}
	

	/**
	 * Same as the _FirstTime reader, except that questions come from
	 * getContainerUserQuestionsForRelationId. Only submitted questions with remote_id null or 0
	 * are attached, so a container can carry an empty question list.
	 */
	private static ArrayList<ContPushToUser> getContainersPushedToUserForUa_id(String ua_id,
			Context baseContext) {
		ArrayList<ContPushToUser> contPushToUserArrayList = new ArrayList<ContPushToUser>();
		Cursor cursor=null;
		String selection = "relation_id"+ "= ? ";
		String[] selArgs = new String[] { ua_id + "" };
		try
        {
			 cursor = baseContext.getContentResolver().query(
                            Imps.ContainerPushedToUser.CONTENT_URI, Projections.OfflineProjections.CONTAINER_PUSH_TO_USER,
                            selection, selArgs, null);
			 if (cursor!=null)
	            {
	                cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                	ContPushToUser contPushToUser = new ContPushToUser();
	                	String relation_id = cursor.getString(cursor.getColumnIndexOrThrow("relation_id"));
	                	String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
	                	String userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
	                	int containerId = cursor.getInt(cursor.getColumnIndexOrThrow("container_id"));
	                	int relationType = cursor.getInt(cursor.getColumnIndexOrThrow("relation_type"));
	                	String qUuid = cursor.getString(cursor.getColumnIndexOrThrow("q_uuid"));
	                	int completed = cursor.getInt(cursor.getColumnIndexOrThrow("is_completed"));
	                	String grade = cursor.getString(cursor.getColumnIndexOrThrow("grade"));
	                	String percentage = cursor.getString(cursor.getColumnIndexOrThrow("percentage"));
	                	String new_quuid = cursor.getString(cursor.getColumnIndexOrThrow("new_quuid"));
	                	String userName = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
	                	String pushedTime = cursor.getString(cursor.getColumnIndexOrThrow("pushed_time"));
	                	int reasonToPushAgain = cursor.getInt(cursor.getColumnIndexOrThrow("reason_to_push_again"));
	                	int markingDone = cursor.getInt(cursor.getColumnIndexOrThrow("Is_marking_done"));
	                	float score = cursor.getFloat(cursor.getColumnIndexOrThrow("score"));
	                	String last_updated = cursor.getString(cursor.getColumnIndexOrThrow("last_updated"));
	                	int remoteId = cursor.getInt(cursor.getColumnIndexOrThrow("remote_id"));
	                	ArrayList<ContUserQuestions> contUserQuestions = getContainerUserQuestionsForRelationId(id,baseContext);
	                	contPushToUser.setId(id);
	                	contPushToUser.setUserId(userId);
	                	contPushToUser.setContainerId(containerId);
	                	contPushToUser.setRelationId(relation_id);
	                	contPushToUser.setRelationType(info.garrotra.otr.app.im.app.models.Enum.ContainerRelations.values()[relationType]);
	                	contPushToUser.setqUuid(qUuid);
	                	if(completed == 0) {
	                    	contPushToUser.setCompleted(false);
	                    }else {
	                    	contPushToUser.setCompleted(true);
	                    }
	                	contPushToUser.setGrade(grade);
	                	contPushToUser.setPercentage(percentage);
	                	contPushToUser.setNew_quuid(new_quuid);
	                	contPushToUser.setUserName(userName);
	                	contPushToUser.setPushedTime(pushedTime);
	                	contPushToUser.setReasonToPushAgain(reasonToPushAgain);
	                	
	                	if(markingDone == 0) {
	                		contPushToUser.setMarkingDone(false);
	                    }else {
	                    	contPushToUser.setMarkingDone(true);
	                    }
	                	contPushToUser.setScore(score);
	                	contPushToUser.setLast_updated(last_updated);
	                	contPushToUser.setRemoteId(remoteId);
	                	contPushToUser.setContUserQuestions(contUserQuestions);
	                	contPushToUserArrayList.add(contPushToUser);
	                	cursor.moveToNext();
	                }
	            }
		}
		catch (Exception e) {
                e.printStackTrace();
        }
        finally
        {
            if(cursor!=null)
            {
               cursor.close();
            }
        }
		return contPushToUserArrayList;
	}
	/**
	 * Reads every question row of the container push, whatever its is_submitted or remote_id. For
	 * rows with stored answer-file JSON and is_ans_file_uploaded 0, it uploads the recordings,
	 * writes the new JSON and flag back by id, and attaches the updated map. Other rows get the
	 * stored JSON parsed, or null when none is stored.
	 */
	private static ArrayList<ContUserQuestions> getContainerUserQuestionsForRelationId_FirstTime(String cpuId,
			Context baseContext) {
		ArrayList<ContUserQuestions> containerUserQuestions = new ArrayList<ContUserQuestions>();
		Cursor cursor = null;
		String selection = "container_push_id"+ "= ? ";
		String[] selArgs = new String[] { cpuId + "" };
		try {
			cursor = baseContext.getContentResolver().query(Imps.ContainerUserQuestions.CONTENT_URI,
					Projections.OfflineProjections.CONTAINER_USER_QUESTIONS, selection, selArgs, null);
			
			 if (cursor!=null)
	            {
	                cursor.moveToFirst();
	                 while (!cursor.isAfterLast()) {
	                	ContUserQuestions contUserQuestions = new ContUserQuestions();
	                	String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
	                	String containerPushId = cursor.getString(cursor.getColumnIndexOrThrow("container_push_id"));
	                	String cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"));
	                	int qid = cursor.getInt(cursor.getColumnIndexOrThrow("qid"));
	                	String answer = cursor.getString(cursor.getColumnIndexOrThrow("user_answer"));
	                	String correctAns = cursor.getString(cursor.getColumnIndexOrThrow("opt_correct_sequence"));
	                	int marks = cursor.getInt(cursor.getColumnIndexOrThrow("marks"));
	                	String lastUpdated = cursor.getString(cursor.getColumnIndexOrThrow("last_updated"));
	                	int isSubmitted = cursor.getInt(cursor.getColumnIndexOrThrow("is_submitted"));
	                	String submitted_time = cursor.getString(cursor.getColumnIndexOrThrow("submitted_time"));
	                	int marked = cursor.getInt(cursor.getColumnIndexOrThrow("is_marked"));
	                	float normalised_value = cursor.getFloat(cursor.getColumnIndexOrThrow("normalised_value"));
	                	String qUuid = cursor.getString(cursor.getColumnIndexOrThrow("q_uuid"));
	                	String newQuuid = cursor.getString(cursor.getColumnIndexOrThrow("new_uuid"));
	                	int containerId = cursor.getInt(cursor.getColumnIndexOrThrow("container_id"));
	                	int remoteId = cursor.getInt(cursor.getColumnIndexOrThrow("remote_id"));
	                	int isUplaoded = cursor.getInt(cursor.getColumnIndexOrThrow("is_ans_file_uploaded"));
	                	String userAnsFileDataInDb = cursor.getString(cursor.getColumnIndexOrThrow("userAnswerFileData"));
	                	int iscorrect = cursor.getInt(cursor.getColumnIndexOrThrow("is_correct"));
	                	int isIgnore = cursor.getInt(cursor.getColumnIndexOrThrow("is_ignore"));
	                	String ignoreReason = cursor.getString(cursor.getColumnIndexOrThrow("ignore_reason"));
	                	String lessonId = cursor.getString(cursor.getColumnIndexOrThrow("lesson_id"));
	                	
	                	// Stays "" unless an upload happens; only the database update uses it.
	                	String updatedUserAnsFileData = "";
                        if(userAnsFileDataInDb != null && !userAnsFileDataInDb.isEmpty()) {
                           if(isUplaoded == 0) {
                        	   HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = 
                        			   uploadUserRecordingsToServer(userAnsFileDataInDb);
                        	   boolean allFilesUploaded = true;
                        	   for (String updatedTag : updatedUserAnsFileDataAfterUploading.keySet()) {
                        		UserAnswerFileData updatedUserAnswerFile = updatedUserAnsFileDataAfterUploading.get(updatedTag);
                        		if(!updatedUserAnswerFile.isUploaded()) {
                        			allFilesUploaded = false;
                        			break;
                        		}
                        	}
                        	   String sel = "id" + "= ?";
    						String[] seleArgs = new String[] { id + ""};
    						ContentValues values = new ContentValues();
    						updatedUserAnsFileData = convertToJson(updatedUserAnsFileDataAfterUploading);
    						if(allFilesUploaded) {
    						values.put("userAnswerFileData", updatedUserAnsFileData);
    						values.put("is_ans_file_uploaded", true);
    						}else {
    						values.put("userAnswerFileData", updatedUserAnsFileData);
    						values.put("is_ans_file_uploaded", false);
    						}
    						baseContext.getContentResolver().update(Imps.ContainerUserQuestions.CONTENT_URI,
    								values, sel, seleArgs);
    						contUserQuestions.setQuestionTagAnsFiles(updatedUserAnsFileDataAfterUploading);
                           }else {
                        	   HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = null;
                        	   if(userAnsFileDataInDb != null && !userAnsFileDataInDb.isEmpty()) {
 								 updatedUserAnsFileDataAfterUploading = convertStringToMap(userAnsFileDataInDb);
							  }
 							contUserQuestions.setQuestionTagAnsFiles(updatedUserAnsFileDataAfterUploading);
                 }
						}else {
						HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = null;
						if(userAnsFileDataInDb != null && !userAnsFileDataInDb.isEmpty()) {
							 updatedUserAnsFileDataAfterUploading = convertStringToMap(userAnsFileDataInDb);
						  }
							contUserQuestions.setQuestionTagAnsFiles(updatedUserAnsFileDataAfterUploading);
								}
	                	
	                	
	                	contUserQuestions.setId(id);
	                	contUserQuestions.setContainerPushId(containerPushId);
	                	contUserQuestions.setCid(cid);
	                	contUserQuestions.setQid(qid);
	                	contUserQuestions.setAnswer(answer);
	                	contUserQuestions.setCorrectAns(correctAns);
	                	contUserQuestions.setMarks(marks);
	                	contUserQuestions.setLastUpdated(lastUpdated);
	                	// Here only exactly 1 counts as true for is_submitted, is_marked,
	                	// is_correct and is_ignore. is_ans_file_uploaded treats any non-zero value
	                	// as true.
	                	contUserQuestions.setSubmitted(isSubmitted == 1 ? true : false);
	                	contUserQuestions.setSubmitted_time(submitted_time);
	                	contUserQuestions.setMarked(marked  == 1 ? true : false);
	                	contUserQuestions.setCorrect(iscorrect == 1);
	                	contUserQuestions.setNormalised_value(normalised_value);
	                	contUserQuestions.setRemoteId(remoteId);
	                	contUserQuestions.setqUuid(qUuid);
	                	contUserQuestions.setNewQuuid(newQuuid);
	                	contUserQuestions.setContainerId(containerId);
	                	contUserQuestions.setIsIgnore(isIgnore == 1);
	                	contUserQuestions.setIgnoreReason(ignoreReason);
	                	contUserQuestions.setLessonId(lessonId);
	                	contUserQuestions.setIsAnsFileUploaded(isUplaoded != 0);
	                	containerUserQuestions.add(contUserQuestions);
	                	cursor.moveToNext();
	                }
	            }
		} catch (Exception e) {
			e.printStackTrace();
		}finally
        {
            if(cursor!=null)
            {
               cursor.close();
            }
        }
		return containerUserQuestions;
	}
		
	/**
	 * Returns a new map built from the stored JSON. Entries with a fileId are copied unchanged,
	 * entries with no filePath are left out, and the rest are sent with
	 * HttpFileConnectorUtil.sendRecordingToContentServer. A non-empty returned id replaces the
	 * entry with one holding the path, that id and uploaded=true; otherwise the old entry is kept
	 * for a later retry. Example: a {fileId "f1"} and b {path "/r/b"}, with the upload returning
	 * "f2", give a unchanged and b = {"/r/b", "f2", uploaded}. Null or empty input gives an empty
	 * map.
	 */
	private static HashMap<String, UserAnswerFileData> uploadUserRecordingsToServer(
				String userAnsFileDataInDb) {
			HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = 
					new HashMap<String, UserAnswerFileData>();
			if(userAnsFileDataInDb != null && !userAnsFileDataInDb.isEmpty()) {
				HashMap<String, UserAnswerFileData> existingUserAnsFileDataInDb = convertStringToMap(userAnsFileDataInDb);
			for (String tag : existingUserAnsFileDataInDb.keySet()) {
				System.out.print("EXISTING USER AN FILE :: "+String.valueOf(existingUserAnsFileDataInDb.get(tag)));
				UserAnswerFileData existingUserAnsFileData = existingUserAnsFileDataInDb.get(tag);
				String filePath = existingUserAnsFileData.getFilePath();
				String fileId= existingUserAnsFileData.getFileId();
				// already uploaded, keep as is
				if(fileId != null && !fileId.isEmpty()) {
					updatedUserAnsFileDataAfterUploading.put(tag, existingUserAnsFileData);
					continue;
				}
				
				// Entries without a path are dropped, so they disappear from the JSON written back
				// to the row.
				if(filePath == null || filePath.isEmpty()) {
					continue;
				}
				String uploadedFileId = HttpFileConnectorUtil.sendRecordingToContentServer(filePath);
				if(uploadedFileId != null && !uploadedFileId.isEmpty()) {
					UserAnswerFileData updatedUserAnsFileData = new UserAnswerFileData();
					updatedUserAnsFileData.setFilePath(filePath);
					updatedUserAnsFileData.setFileId(uploadedFileId);
					updatedUserAnsFileData.setUploaded(true);
					updatedUserAnsFileDataAfterUploading.put(tag, updatedUserAnsFileData);
					continue;
				}else {
					updatedUserAnsFileDataAfterUploading.put(tag, existingUserAnsFileData);
				}
			}
			}
			return updatedUserAnsFileDataAfterUploading;
		}

	/**
	 * Same as the _FirstTime reader, but the selection limits rows to this container push with
	 * is_submitted 1 and remote_id null or 0. Answers the server has acknowledged, and answers the
	 * user has not submitted, are left out.
	 */
	private static ArrayList<ContUserQuestions> getContainerUserQuestionsForRelationId(String relation_id, 
			Context baseContext) {
		ArrayList<ContUserQuestions> containerUserQuestions = new ArrayList<ContUserQuestions>();
		Cursor cursor = null;
		String selection = "container_push_id"+ "= ? AND "+
				"is_submitted" + "= ? AND ("+"remote_id"+" IS NULL OR "+"remote_id"+"= ?)";
		String[] selArgs = new String[] { relation_id + "", "1", "0" };
		try {
			cursor = baseContext.getContentResolver().query(Imps.ContainerUserQuestions.CONTENT_URI,
					Projections.OfflineProjections.CONTAINER_USER_QUESTIONS, selection, selArgs, null);
			
			 if (cursor!=null)
	            {
	                cursor.moveToFirst();
	                 while (!cursor.isAfterLast()) {
	                	ContUserQuestions contUserQuestions = new ContUserQuestions();
	                	String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
	                	String containerPushId = cursor.getString(cursor.getColumnIndexOrThrow("container_push_id"));
	                	String cid = cursor.getString(cursor.getColumnIndexOrThrow("cid"));
	                	int qid = cursor.getInt(cursor.getColumnIndexOrThrow("qid"));
	                	String answer = cursor.getString(cursor.getColumnIndexOrThrow("user_answer"));
	                	String correctAns = cursor.getString(cursor.getColumnIndexOrThrow("opt_correct_sequence"));
	                	int marks = cursor.getInt(cursor.getColumnIndexOrThrow("marks"));
	                	String lastUpdated = cursor.getString(cursor.getColumnIndexOrThrow("last_updated"));
	                	int isSubmitted = cursor.getInt(cursor.getColumnIndexOrThrow("is_submitted"));
	                	String submitted_time = cursor.getString(cursor.getColumnIndexOrThrow("submitted_time"));
	                	int marked = cursor.getInt(cursor.getColumnIndexOrThrow("is_marked"));
	                	float normalised_value = cursor.getFloat(cursor.getColumnIndexOrThrow("normalised_value"));
	                	String qUuid = cursor.getString(cursor.getColumnIndexOrThrow("q_uuid"));
	                	String newQuuid = cursor.getString(cursor.getColumnIndexOrThrow("new_uuid"));
	                	int containerId = cursor.getInt(cursor.getColumnIndexOrThrow("container_id"));
	                	int remoteId = cursor.getInt(cursor.getColumnIndexOrThrow("remote_id"));
	                	int isUplaoded = cursor.getInt(cursor.getColumnIndexOrThrow("is_ans_file_uploaded"));
	                	String userAnsFileData = cursor.getString(cursor.getColumnIndexOrThrow("userAnswerFileData"));
	                	int iscorrect = cursor.getInt(cursor.getColumnIndexOrThrow("is_correct"));
	                	int isIgnore = cursor.getInt(cursor.getColumnIndexOrThrow("is_ignore"));
	                	String ignoreReason = cursor.getString(cursor.getColumnIndexOrThrow("ignore_reason"));
	                	String lessonId = cursor.getString(cursor.getColumnIndexOrThrow("lesson_id"));
	                	
	                	String updatedUserAnsFileData = "";
                        if(userAnsFileData != null && !userAnsFileData.isEmpty()) {
                           if(isUplaoded == 0) {
                        	   HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = 
                        			   uploadUserRecordingsToServer(userAnsFileData);
                        	   boolean allFilesUploaded = true;
                        	   for (String updatedTag : updatedUserAnsFileDataAfterUploading.keySet()) {
                        		UserAnswerFileData updatedUserAnswerFile = updatedUserAnsFileDataAfterUploading.get(updatedTag);
                        		if(!updatedUserAnswerFile.isUploaded()) {
                        			allFilesUploaded = false;
                        			break;
                        		}
                        	}
                        	   String sel = "id" + "= ?";
    						String[] seleArgs = new String[] { id + ""};
    						ContentValues values = new ContentValues();
    						updatedUserAnsFileData = convertToJson(updatedUserAnsFileDataAfterUploading);
    						if(allFilesUploaded) {
    						values.put("userAnswerFileData", updatedUserAnsFileData);
    						values.put("is_ans_file_uploaded", true);
    						}else {
    						values.put("userAnswerFileData", updatedUserAnsFileData);
    						values.put("is_ans_file_uploaded", false);
    						}
    						baseContext.getContentResolver().update(Imps.ContainerUserQuestions.CONTENT_URI,
    								values, sel, seleArgs);
    						contUserQuestions.setQuestionTagAnsFiles(updatedUserAnsFileDataAfterUploading);
                           }else {
                        	   HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = null;
                        	   if(userAnsFileData != null && !userAnsFileData.isEmpty()) {
 								 updatedUserAnsFileDataAfterUploading = convertStringToMap(userAnsFileData);
							  }
 							contUserQuestions.setQuestionTagAnsFiles(updatedUserAnsFileDataAfterUploading);
                 }
						}else {
						HashMap<String, UserAnswerFileData> updatedUserAnsFileDataAfterUploading = null;
						if(userAnsFileData != null && !userAnsFileData.isEmpty()) {
							 updatedUserAnsFileDataAfterUploading = convertStringToMap(userAnsFileData);
						  }
							contUserQuestions.setQuestionTagAnsFiles(updatedUserAnsFileDataAfterUploading);
								}
	                	
	                	
	                	contUserQuestions.setId(id);
	                	contUserQuestions.setContainerPushId(containerPushId);
	                	contUserQuestions.setCid(cid);
	                	contUserQuestions.setQid(qid);
	                	contUserQuestions.setAnswer(answer);
	                	contUserQuestions.setCorrectAns(correctAns);
	                	contUserQuestions.setMarks(marks);
	                	contUserQuestions.setLastUpdated(lastUpdated);
	                	contUserQuestions.setSubmitted(isSubmitted == 1 ? true : false);
	                	contUserQuestions.setSubmitted_time(submitted_time);
	                	contUserQuestions.setMarked(marked  == 1 ? true : false);
	                	contUserQuestions.setCorrect(iscorrect == 1);
	                	contUserQuestions.setNormalised_value(normalised_value);
	                	contUserQuestions.setRemoteId(remoteId);
	                	contUserQuestions.setqUuid(qUuid);
	                	contUserQuestions.setNewQuuid(newQuuid);
	                	contUserQuestions.setContainerId(containerId);
	                	contUserQuestions.setIsIgnore(isIgnore == 1);
	                	contUserQuestions.setIgnoreReason(ignoreReason);
	                	contUserQuestions.setLessonId(lessonId);
	                	contUserQuestions.setIsAnsFileUploaded(isUplaoded != 0);
	                	containerUserQuestions.add(contUserQuestions);
	                	cursor.moveToNext();
	                }
	            }
		} catch (Exception e) {
			e.printStackTrace();
		}finally
        {
            if(cursor!=null)
            {
               cursor.close();
            }
        }
		return containerUserQuestions;
	}
		
	/**
	 * Collects the relation_id of every container with remote_id null or 0, completed or not. The
	 * HashSet keeps each ua_id once, however many containers share it.
	 */
	private static HashSet<String> getUnsubmittedContRemote(Context baseContext) {
		HashSet<String> unsubmittedContainers = new HashSet<String>();
		 Cursor cursor = null;
		 String selection = "remote_id"+ " IS NULL OR "+"remote_id"+"= ?" ;
		  String[] selArgs = new String[] { "0" };
		  try
	        {
	            cursor = baseContext.getContentResolver().query(
	            		Imps.ContainerPushedToUser.CONTENT_URI, Projections.OfflineProjections.CONTAINER_PUSH_TO_USER, 
	            		selection, selArgs, null);
	            if (cursor!=null)
	            {
	                cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                	String relation_id = cursor.getString(cursor.getColumnIndexOrThrow("relation_id"));
	                	unsubmittedContainers.add(relation_id);
	                	cursor.moveToNext();
	                }
	            }
	        }
		  catch (Exception e) {
			  e.printStackTrace();
		}finally
	        {
	            if(cursor!=null)
	            {
	               cursor.close();
	            }
	        }
		 return unsubmittedContainers;
	}
	
	/**
	 * Same as getUnsubmittedContRemote but limited to containers with is_completed 1. The
	 * parentheses make that condition apply to both remote_id alternatives.
	 */
	private static HashSet<String> getUnSubmittedContainers(Context baseContext) {
		HashSet<String> unsubmittedContainers = new HashSet<String>();
		 Cursor cursor = null;
		 String selection = "is_completed"+ "= ? AND ("+ 
				"remote_id"+ " IS NULL OR "+ "remote_id"+"= ?)";
		  String[] selArgs = new String[] { "1","0" };
		  try
	        {
	            cursor = baseContext.getContentResolver().query(
	            		Imps.ContainerPushedToUser.CONTENT_URI, Projections.OfflineProjections.CONTAINER_PUSH_TO_USER, 
	            		selection, selArgs, null);
	            if (cursor!=null)
	            {
	                cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                	String relation_id = cursor.getString(cursor.getColumnIndexOrThrow("relation_id"));
	                	unsubmittedContainers.add(relation_id);
	                	cursor.moveToNext();
	                }
	            }
	        }
		  catch (Exception e) {
			  e.printStackTrace();
		}finally
	        {
	            if(cursor!=null)
	            {
	               cursor.close();
	            }
	        }
		 return unsubmittedContainers;
   }
    /**
     * Works in two steps. First it collects the container_push_id of every question row with
     * remote_id null or 0. Then, for each such id, it takes the relation_id of the container row
     * with that id. Questions whose container row is missing add nothing, and both sets drop
     * duplicates, so many pending questions in one lesson yield one ua_id.
     */
    private static HashSet<String> getUnSubmittedContainersQuestions(Context baseContext) {
		HashSet<String> unsubmittedContPushId = new HashSet<String>();
		 Cursor cursor = null;
		 String selection = "remote_id"+ " IS NULL OR "+"remote_id"+"= ?";
		  String[] selArgs = new String[] { "0" };
		  try
	        {
	            cursor = baseContext.getContentResolver().query(
	            		Imps.ContainerUserQuestions.CONTENT_URI, Projections.OfflineProjections.CONTAINER_USER_QUESTIONS, 
	            		selection, selArgs, null);
	            if (cursor!=null)
	            {
	                cursor.moveToFirst();
	                while (!cursor.isAfterLast()) {
	                	String CONTAINER_PUSH_ID = cursor.getString(cursor.getColumnIndexOrThrow("container_push_id"));
	                	unsubmittedContPushId.add(CONTAINER_PUSH_ID);
	                	cursor.moveToNext();
	                }
	            }
	        }
		  catch (Exception e) {
	            e.printStackTrace();
		}finally
	        {
	            if(cursor!=null)
	            {
	               cursor.close();
	            }
	        }
		  HashSet<String> unsubmittedContainers = new HashSet<String>();
		  for (String cPushId : unsubmittedContPushId) {
			  Cursor cCursor = null;
			  String cSelection = "id"+"= ?";
			  String[] cSelArgs = new String[] { cPushId + "" };
			  try
		        {
		            cCursor = baseContext.getContentResolver().query(
		            		Imps.ContainerPushedToUser.CONTENT_URI, Projections.OfflineProjections.CONTAINER_PUSH_TO_USER, 
		            		cSelection, cSelArgs, null);
		            if (cCursor!=null)
		            {
		            	cCursor.moveToFirst();
		                while (!cCursor.isAfterLast()) {
		                	String RELATION_ID = cCursor.getString(cCursor.getColumnIndexOrThrow("relation_id"));
		                	unsubmittedContainers.add(RELATION_ID);
		                	cCursor.moveToNext();
		                }
		            }
		        }
			  catch (Exception e) {
		            e.printStackTrace();
			}finally
		        {
		            if(cCursor!=null)
		            {
		               cCursor.close();
		            }
		        }
		  }
		 return unsubmittedContainers;
	}
	  

	/**
	 * For each question entry, stores the question, its options and its knowledge elements, each
	 * only when an equal row is not already present. orderId is stored with the question row only.
	 */
	public static void storeContainerQuestions(String lesson_id, String orderId,
			ArrayList<ContainerQuestion> containerQuestions,
			Context baseContext) {
		for (ContainerQuestion containerQuestion : containerQuestions) {
			Question question = containerQuestion.getQuestion();
			ArrayList<Options> options = containerQuestion.getOptions();
			ArrayList<QuestionKnowlegdeElement> questKnowldgeElements = containerQuestion.getQuestKnowldgeElements();
			storeQuestionsInQuestionsStore(lesson_id, orderId, question, baseContext);
			storeOptionsInOptionsStore(lesson_id, options, baseContext);
			storeQuestionKnowledgeElements(lesson_id, questKnowldgeElements, baseContext);
		}
	}
	/**
	 * Inserts an option only when no row matches all of qid, q_uuid, opt_key, opt_value and
	 * lesson_id, so an option whose value changed gets a second row instead of an update.
	 * last_updated is stored in milliseconds only when present.
	 */
	private static void storeOptionsInOptionsStore(String lessonId,
			ArrayList<Options> options, 
			Context baseContext) {
		for (Options options2 : options) {
			boolean hasOptionsStoredInDatabase = false;
			options2.getId();
			int nid = options2.getNid();
			String q_uuid = options2.getQ_uuid();
			int qid = options2.getQid();
			String opt_key = options2.getOpt_key();
			String opt_value = options2.getOpt_value();
			Date last_updated = options2.getLast_updated();
			
			String selection;
			String[] selectionArgs;
			
			ContentValues values = new ContentValues();

			values.put("nid", nid);
			values.put("q_uuid", q_uuid);
			values.put("qid", qid);
			values.put("opt_key", opt_key);
			values.put("opt_value", opt_value);
			values.put("lesson_id", lessonId);
			if(last_updated != null)
			values.put("last_updated", last_updated.getTime());

			selection = "qid"+"= ? AND "
					+"q_uuid"+"= ? AND "
					+"opt_key"+"= ? AND "
					+"opt_value"+"= ? AND "
					+"lesson_id"+"= ?";
			selectionArgs = new String[]{qid+"", q_uuid, opt_key, opt_value, lessonId};
			Cursor cursor = null;
			try{
			cursor = baseContext.getContentResolver().query(
					Imps.OptionsStore.CONTENT_URI, Projections.OfflineProjections.OPTIONS_STORE_PROJECTIONS,
					selection, selectionArgs, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if(cursor.getCount() > 0) {
					hasOptionsStoredInDatabase = true;
				}
			}
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			if(!hasOptionsStoredInDatabase) {
			ImpsProvider.addDataToOptionsTable(Imps.OptionsStore.CONTENT_URI, values,baseContext.getContentResolver(), null);
			}
		}
	}
	
	/**
	 * Same insert-if-absent rule for question knowledge elements, matched on qid, q_uuid, ke_id
	 * and lesson_id. last_updated is stored only when present.
	 */
	private static void storeQuestionKnowledgeElements(String lessonId,
			ArrayList<QuestionKnowlegdeElement> questKnowldgeElements, 
			Context baseContext) {
		for (QuestionKnowlegdeElement questionKnowlegdeElement : questKnowldgeElements) {
			boolean hasQuestionKnowElementsInDB = false;
			questionKnowlegdeElement.getId();
			int nid = questionKnowlegdeElement.getNid();
			String q_uuid = questionKnowlegdeElement.getQ_uuid();
			int qid = questionKnowlegdeElement.getQid();
			String ke_id = questionKnowlegdeElement.getKe_id();
			Date last_updated = questionKnowlegdeElement.getLast_updated();
			
			String selection;
			String[] selectionArgs;
			
			ContentValues values = new ContentValues();

			values.put("nid", nid);
			values.put("q_uuid", q_uuid);
			values.put("qid", qid);
			values.put("ke_id", ke_id);
			values.put("lesson_id", lessonId);
			if(last_updated != null)
			values.put("last_updated", last_updated.getTime());
			
			selection = "qid"+"= ? AND " 
					+"q_uuid"+"= ? AND "
					+"ke_id"+"= ? AND "
					+"lesson_id"+"= ?";
			selectionArgs = new String[]{qid+"", q_uuid, ke_id, lessonId};
			
			Cursor cursor = null;
			try {
				cursor = baseContext.getContentResolver().query(
						Imps.QuestionKnowledgeElements.CONTENT_URI,
						Projections.OfflineProjections.QUESTION_KNOWLEDGE_ELEMENTS_PROJECTIONS,
						selection, selectionArgs, null);
				if (cursor != null) {
					cursor.moveToFirst();
					if(cursor.getCount() > 0) {
						hasQuestionKnowElementsInDB = true;
					}
				}
			} finally {
				if(cursor != null) {
					cursor.close();
				}
			}
			if(!hasQuestionKnowElementsInDB) {
			ImpsProvider.addDataToQuestionKnowledgeElements(Imps.QuestionKnowledgeElements.CONTENT_URI, values,baseContext.getContentResolver(), null);
			}
		}
	}
	/**
	 * Inserts through ImpsProvider.addDataToQuestionsTable only when no row exists for this qid,
	 * q_uuid and lesson_id, so a stored question keeps its old content even if the server's copy
	 * differs. extra is saved as JSON, or "" when null.
	 */
	private static void storeQuestionsInQuestionsStore(String lesson_id,
			String orderId, Question question, 
			Context baseContext) {
		boolean hasQuestionInDatabase = false;
		ContentValues values = new ContentValues();
		question.getId();
		int nid = question.getNid();
		String q_uuid = question.getQ_uuid();
		String field_question_instr = question.getField_question_instr();
		int qid = question.getQid();
		String question_string = question.getQuestion_string();
		String multiple = question.getMultiple();
		String e_identifier = question.getE_identifier();
		String field_marks_csv = question.getField_marks_csv();
		String opt_correct_sequence = question.getOpt_correct_sequence();
		String question_type = question.getQuestion_type();
		String field_exhibit_text = question.getField_exhibit_text();
		Extra extra = question.getExtra();
		String field_question_fillgap = question.getField_question_fillgap();
		String form_key = question.getForm_key();
		String tags = question.getTags();
		String level = question.getLevel();
		String category = question.getCategory();
		String subject = question.getSubject();
		question.getQuestionnaire_type();
		int max_marks = question.getMax_marks();
		Date last_updated = question.getLast_updated();
		double assetsSize = question.getAssetsSize();
		int remoteId = question.getRemoteId();
		
		
		String extraStr = convertToJson(extra);
		values.put("nid", nid);
		values.put("q_uuid", q_uuid);
		values.put("field_question_instr", field_question_instr);
		values.put("qid", qid);
		values.put("question_string",question_string);
		values.put("multiple",multiple);
		values.put("e_identifier",e_identifier);
		values.put("field_marks_csv", field_marks_csv);
		values.put("opt_correct_sequence",opt_correct_sequence);
		values.put("question_type",question_type);
		values.put("field_exhibit_text",field_exhibit_text);
		values.put("extra", extraStr);
		values.put("field_question_fillgap", field_question_fillgap);
		values.put("form_key", form_key);
		values.put("tags", tags);
		values.put("level", level);
		values.put("category", category);
		values.put("subject", subject);
		values.put("max_marks", max_marks);
		// Unlike the option and knowledge-element writers, this does not null-check last_updated;
		// a question without it throws NullPointerException.
		values.put("last_updated", last_updated.getTime());
		values.put("order_id", orderId);
		values.put("lesson_id", lesson_id);
		values.put("assets_size", assetsSize);
		values.put("remoteId", remoteId);
		String selection = "qid"+"= ? AND "
				+"q_uuid"+"= ? AND "
				+"lesson_id"+"= ?";
		String[] selectionArgs = new String[]{qid+"", q_uuid, lesson_id};
		Cursor cursor = null;
		try {
		cursor = baseContext.getContentResolver().query(Imps.QuestionsStore.CONTENT_URI, 
				Projections.OfflineProjections.QUESTIONS_STORE_PROJECTIONS,
				selection , selectionArgs, null);

		if (cursor != null) {
			cursor.moveToFirst();
			if(cursor.getCount() > 0) {
				hasQuestionInDatabase = true;
			}
		}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		if(!hasQuestionInDatabase) {
			ImpsProvider.addDataToQuestionsTable(values);
		}
	}

	/**
	 * Inserts server-provided lessons, their containers and their questions as new rows. The
	 * server's ua_id, container id and question id become the local keys that link the three
	 * tables. No existence check is made here before inserting.
	 */
	public static void storeUserAccessedLesssons(
			ArrayList<UserAccessdLesson> userAccessdLessons,
			Context baseContext) {
		for (UserAccessdLesson userAccessdLesson : userAccessdLessons) {
			ContentValues contentValues = new ContentValues();
			String ua_id = userAccessdLesson.getUa_id();
			String user_id = userAccessdLesson.getUser_id();
			String lesson_id = userAccessdLesson.getLesson_id();
			boolean isLessonCompleted = userAccessdLesson.isCompleted();
			String last_updated = userAccessdLesson.getLast_updated();
			String access_time = userAccessdLesson.getAccess_time();
			int remoteId = userAccessdLesson.getRemoteId();
			ArrayList<ContPushToUser> userAcceessdContainer = userAccessdLesson.getUserAcceessdContainer();
			contentValues.put("ua_id", ua_id);
			contentValues.put("user_id", user_id);
			contentValues.put("lesson_id", lesson_id);
			// The boolean goes in as a Boolean. Readers such as getUserAccessedLessonForUa_id take
			// it back with getInt, where 0 is false.
			contentValues.put("completed", isLessonCompleted);
			contentValues.put("last_updated", last_updated);
			contentValues.put("access_time", access_time);
			contentValues.put("remote_id", remoteId);
			baseContext.getContentResolver().insert(Imps.UserAccessedLessons.CONTENT_URI, contentValues);
			storeUserAccessedContainer(ua_id, userAcceessdContainer, baseContext);
		}
	}
	/**
	 * Returns "" for null, and otherwise JSON built with the shared date pattern and String
	 * adapter. It is used for the extra field and for the answer-file maps.
	 */
	public static String convertToJson(Object object) {
        String gsonString = "";
        GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
		Gson gson = builder.create(); 
        if (object != null) {
                gsonString = gson.toJson(object);
        }
        return gsonString;
}
	/**
	 * Stores each container with relation_id set to the parent ua_id, which is how
	 * getContainersPushedToUserForUa_id finds it, then stores its questions under the container
	 * id.
	 */
	private static void storeUserAccessedContainer(String ua_id,
			ArrayList<ContPushToUser> userAcceessdContainer,
			Context baseContext) {
		for (ContPushToUser userAcceessedContainer : userAcceessdContainer) {
			ContentValues values = new ContentValues();
			String id = userAcceessedContainer.getId();
			info.garrotra.otr.app.im.app.models.Enum.ContainerRelations relationType = userAcceessedContainer.getRelationType();
			int containerId = userAcceessedContainer.getContainerId();
			String last_updated = userAcceessedContainer.getLast_updated();
			String userId = userAcceessedContainer.getUserId();
			String q_uuid = userAcceessedContainer.getqUuid();
			boolean isCompleted = userAcceessedContainer.isCompleted();
			String grade = userAcceessedContainer.getGrade();
			String percentage = userAcceessedContainer.getPercentage();
			String new_quuid = userAcceessedContainer.getNew_quuid();
			String userName = userAcceessedContainer.getUserName();
			String pushedTime = userAcceessedContainer.getPushedTime();
			int reasonToPushAgain = userAcceessedContainer.getReasonToPushAgain();
			boolean isMarkingDone = userAcceessedContainer.isMarkingDone();
			float score = userAcceessedContainer.getScore();
			int remoteId = userAcceessedContainer.getRemoteId();
			ArrayList<ContUserQuestions> contUserQuestions = userAcceessedContainer.getContUserQuestions();
			values.put("relation_id", ua_id);
			// Stored by ordinal. The readers map it back with ContainerRelations.values(), so the
			// constant order must not change.
			values.put("relation_type", relationType.ordinal());
			values.put("container_id", containerId);
			values.put("last_updated", last_updated);
			values.put("user_id", userId);
			values.put("q_uuid", q_uuid);
			values.put("is_completed", isCompleted);
			values.put("grade", grade);
			values.put("percentage", percentage);
			values.put("new_quuid", new_quuid);
			// user_id is put twice, and ContentValues keeps the last value, so the column holds
			// userName. The readers fill both userId and userName from it.
			values.put("user_id", userName);
			values.put("pushed_time", pushedTime);
			values.put("reason_to_push_again", reasonToPushAgain);
			values.put("Is_marking_done", isMarkingDone);
			values.put("score", score);
			values.put("remote_id", remoteId);
			values.put("id", id);
			baseContext.getContentResolver().insert(Imps.ContainerPushedToUser.CONTENT_URI, values);
			storeContainerUserQuestions(id, contUserQuestions, baseContext);
		}
		
	}
	/**
	 * Each question row gets container_push_id set to the parent container id, which is the key
	 * the question readers and uploadUserAnswerFiles use. The answer-file map is stored as JSON,
	 * or "" when null.
	 */
	private static void storeContainerUserQuestions(String pid,
			ArrayList<ContUserQuestions> contUserQuestions,
			Context baseContext) {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (ContUserQuestions contUserQuestion : contUserQuestions) {
		
			ContentValues values = new ContentValues();
			String qid_uuid_tid = contUserQuestion.getId();
			int containerId = contUserQuestion.getContainerId();
			String cid = contUserQuestion.getCid();
			int qid = contUserQuestion.getQid();
			String q_uuid = contUserQuestion.getqUuid();
			String answer = contUserQuestion.getAnswer();
			String correctAns = contUserQuestion.getCorrectAns();
			int marks = contUserQuestion.getMarks();
			boolean isSubmitted = contUserQuestion.isSubmitted();
			String submitted_time = contUserQuestion.getSubmitted_time();
			boolean isMarked = contUserQuestion.isMarked();
			float normalised_val = contUserQuestion.getNormalised_value();
			String last_updated = contUserQuestion.getLastUpdated();
			String user_id = contUserQuestion.getUserId();
			boolean isIgnore = contUserQuestion.isIgnore();
			String ignoreReason = contUserQuestion.getIgnoreReason();
			String lessonId = contUserQuestion.getLessonId();
			
			HashMap<String, UserAnswerFileData> questionTagAnsFiles = contUserQuestion.getQuestionTagAnsFiles();
			String questionTagFilesStr = convertToJson(questionTagAnsFiles);
			int remoteId = contUserQuestion.getRemoteId();
			
			values.put("container_push_id", pid);
			values.put("cid", cid);
			values.put("qid", qid);
			values.put("q_uuid", q_uuid);
			values.put("user_answer", answer);
			values.put("opt_correct_sequence", correctAns);
			values.put("marks", marks);
			values.put("is_submitted", isSubmitted);
			values.put("submitted_time", submitted_time);
			values.put("is_marked", isMarked);
			values.put("normalised_value", normalised_val);
			values.put("last_updated", last_updated);
			values.put("remote_id", remoteId);
			values.put("id", qid_uuid_tid);
			values.put("is_ignore", isIgnore);
			values.put("ignore_reason", ignoreReason);
			values.put("lesson_id", lessonId);
		
			values.put("userAnswerFileData", questionTagFilesStr);
			
			baseContext.getContentResolver().insert(Imps.ContainerUserQuestions.CONTENT_URI, values);
			
					
		}
		
		
	}

	/**
	 * Turns each relation into one ContentValues and hands the whole array to
	 * SyncDBUtils.insertOrUpdateDataByListOfIds with key column id. relation_type is stored by
	 * ordinal and last_updated_time in milliseconds, so a null time throws NullPointerException
	 * before anything is written.
	 */
	public static void storeContainerRelationConfig(
			ArrayList<ContainerRelation> containerRelations,
			Context baseContext) {
		ArrayList<ContentValues> containerRelationsToBeAddedValuesList = new ArrayList<ContentValues>();
		for (ContainerRelation containerRelation : containerRelations) {
			int id = containerRelation.getId();
			int relationId = containerRelation.getRelationId();
			info.garrotra.otr.app.im.app.models.Enum.ContainerRelations relationType = containerRelation.getRelationType();
			int containerId = containerRelation.getContainerId();
			java.util.Date lastUpdatedTime = containerRelation.getLastUpdatedTime();
			boolean isFirstContainer = containerRelation.isFirstContainer();
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("relation_id", relationId);
			values.put("relation_type", relationType.ordinal());
			values.put("container_id", containerId);
			values.put("last_updated_time", lastUpdatedTime.getTime());
			values.put("is_first_container", isFirstContainer);
			containerRelationsToBeAddedValuesList.add(values);
		}
		String selection = "id"+"= ?";
		ContentValues[] contentValuesToBeAddedArray = new ContentValues[containerRelationsToBeAddedValuesList.size()];
		containerRelationsToBeAddedValuesList.toArray(contentValuesToBeAddedArray );
		SyncDBUtils.insertOrUpdateDataByListOfIds(Imps.ContainerRelations.CONTENT_URI, 
				"container_relations", 
				"id", 
				Projections.OfflineProjections.CONTAINER_RELATIONS, baseContext, selection, contentValuesToBeAddedArray);
	}
	
	/**
	 * Same batching as storeContainerRelationConfig, for navigation rules. relationType already
	 * arrives as an int and is stored unchanged.
	 */
	public static void storeContainerNavigationConfig(ArrayList<ContainerNavigation> containerNavigations,Context baseContext) {
		ArrayList<ContentValues> containerNavigationsToBeAddedValuesList = new ArrayList<ContentValues>();
		for (ContainerNavigation containerNavigation : containerNavigations) {
			int id = containerNavigation.getId();
			int currentContainerId = containerNavigation.getCurrentContainerId();
			int nextContainerId = containerNavigation.getNextContainerId();
			String containerCondtion = containerNavigation.getContainerCondtion();
			int relation_id = containerNavigation.getRelation_id();
			int relationType = containerNavigation.getRelationType();
			int repeat_no_of_times_fail = containerNavigation.getRepeat_no_of_times_fail();
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("current_container_id", currentContainerId);
			values.put("next_container_id", nextContainerId);
			values.put("container_condition", containerCondtion);
			values.put("relation_id", relation_id);
			values.put("relation_type", relationType);
			values.put("repeat_no_of_times_fail", repeat_no_of_times_fail);
			containerNavigationsToBeAddedValuesList.add(values);
		}
		String selection = "id"+"= ?";
		ContentValues[] contentValuesToBeAddedArray = new ContentValues[containerNavigationsToBeAddedValuesList.size()];
		containerNavigationsToBeAddedValuesList.toArray(contentValuesToBeAddedArray);
		SyncDBUtils.insertOrUpdateDataByListOfIds(Imps.ContainerNavigation.CONTENT_URI, "container_navigation", 
				"id", Projections.OfflineProjections.CONTAINER_NAVIGATION, baseContext, selection, contentValuesToBeAddedArray);
			
		
	}
	
	/**
	 * Same batching, for container knowledge elements. The model's current container id goes into
	 * container_id, and a null lastUpdated throws before anything is written.
	 */
	public static void storeContainerKnowEleConfig(ArrayList<ContKnowledgeEle> containerKnowledgeElem,
			Context baseContext) {
		ArrayList<ContentValues> containerKnowElementsToBeAddedValuesList = new ArrayList<ContentValues>();
			for (ContKnowledgeEle contKnowledgeEle : containerKnowledgeElem) {
			int id = contKnowledgeEle.getId();
			int currentContainerId = contKnowledgeEle.getCurrentContainerId();
			int knowledgeElementId = contKnowledgeEle.getKnowledgeElementId();
			int qLimit = contKnowledgeEle.getqLimit();
			String levelToQuestionChose = contKnowledgeEle.getLevelToQuestionChose();
			int defaultMaxMarks = contKnowledgeEle.getDefaultMaxMarks();
			java.util.Date lastUpdated = contKnowledgeEle.getLastUpdated();
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("container_id", currentContainerId);
			values.put("knowledge_element_id", knowledgeElementId);
			values.put("q_limit", qLimit);
			values.put("level_to_question_chose", levelToQuestionChose);
			values.put("default_max_marks", defaultMaxMarks);
			values.put("last_updated", lastUpdated.getTime());
		containerKnowElementsToBeAddedValuesList.add(values);
		}
		String selection = "id"+"= ?";
		ContentValues[] contentValuesToBeAddedArray = new ContentValues[containerKnowElementsToBeAddedValuesList.size()];
		containerKnowElementsToBeAddedValuesList.toArray(contentValuesToBeAddedArray);
		SyncDBUtils.insertOrUpdateDataByListOfIds(Imps.ContainerKnowledgeElements.CONTENT_URI, 
				"container_knowledge_elements", 
				"id", 
				Projections.OfflineProjections.CONTAINER_KNOWLEDGE_ELEMENTS, baseContext, selection, contentValuesToBeAddedArray );
	}
	
	/**
	 * Same batching, for container definitions, with last_updated in milliseconds. owner_id is put
	 * twice with the same value.
	 */
	public static void storeContainersList(ArrayList<Container>conatinerList,
			Context baseContext) {
		
		ArrayList<ContentValues> containersToBeAddedValuesList = new ArrayList<ContentValues>();
		for (Container container : conatinerList) {
			int id = container.getId();
			String name = container.getName();
			String desc = container.getDesc();
			String containerSubType = container.getContainerSubType();
			int noOfQuestions = container.getNoOfQuestions();
			int timeLimit = container.getTimeLimit();
			String containerModifierType = container.getContainerModifierType();
			String ownerId = container.getOwnerId();
			java.util.Date lastUpdated = container.getLastUpdated();
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("container_name", name);
			values.put("container_desc", desc);
			values.put("container_sub_type", containerSubType);
			values.put("no_of_questions", noOfQuestions);
			values.put("time_limit", timeLimit);
			values.put("owner_id", ownerId);
			values.put("container_modifier_type", containerModifierType);
			values.put("owner_id", ownerId);
			values.put("last_updated", lastUpdated.getTime());
			containersToBeAddedValuesList.add(values);
		}
		ContentValues[] contentValuesToBeAddedArray = new ContentValues[containersToBeAddedValuesList.size()];
		containersToBeAddedValuesList.toArray(contentValuesToBeAddedArray);
		String selection = "id"+"= ?";
		SyncDBUtils.insertOrUpdateDataByListOfIds(Imps.Container.CONTENT_URI, "container", 
				"id", Projections.OfflineProjections.CONTAINER, baseContext, selection, contentValuesToBeAddedArray);
	
	} 
	
    /**
     * Builds the GetLessonsList request: every stored lesson_id, read as an int and turned back
     * into a string, mapped to its last_updated_time, plus the given user_id. A failing query is
     * printed and leaves the map with whatever was read so far.
     */
    public static LessonsConfig getLessonsConfig(String user_id, Context baseContext) {
		LessonsConfig lessonsConfig = new LessonsConfig();
		HashMap<String, String> clientIds = new HashMap<String, String>();
		Cursor cursor = null;
		try
        {
            cursor = baseContext.getContentResolver().query(
                            Imps.Lessons.CONTENT_URI, Projections.OfflineProjections.LESSONS_PROJECTIONS, null, null, null);
            if (cursor!=null){
              cursor.moveToFirst();
              while (!cursor.isAfterLast()) {
            	int id = cursor.getInt(cursor.getColumnIndexOrThrow("lesson_id"));
            	String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("last_updated_time"));
        		clientIds.put(""+id, timestamp);
            	cursor.moveToNext();
            }
            }
        }catch (Exception e) {
			e.printStackTrace();
		}
		finally
        {
            if(cursor!=null)
            {
              cursor.close();
            }
        }
		lessonsConfig.setClientIds(clientIds);
		lessonsConfig.setUserId(user_id);
		return lessonsConfig;
	}
	

	/**
	 * Maps every stored course_id to its last_update_time for the GetCoursesList request. The
	 * query has no selection, so the account and provider ids do not narrow it. A failing query is
	 * printed and yields the entries read so far.
	 */
	public static HashMap<String, String> getUserSubscribedCourses(Context baseContext, long mAccountId, long mProviderId) {
		HashMap<String, String> courses = new HashMap<String, String>();
		Cursor cursor = null;
		try
        {
            cursor = baseContext.getContentResolver().query(
                            Imps.Courses.CONTENT_URI, Projections.OfflineProjections.COURSE_PROJECTION, null, null, null);
            if (cursor!=null){
              cursor.moveToFirst();
              while (!cursor.isAfterLast()) {
            	String user_id = cursor.getString(cursor.getColumnIndexOrThrow("course_id"));
            	String timestamp = cursor.getString(cursor.getColumnIndexOrThrow("last_update_time"));
            	courses.put(user_id, timestamp);
            	cursor.moveToNext();
              }
            }
        }catch (Exception e) {
			e.printStackTrace();
		}
		finally
        {
            if(cursor!=null)
            {
              cursor.close();
            }
        }
		return courses;
			
	}
    
	/**
	 * Sends a single lesson-access record for ua_id without its containers, since nothing here
	 * sets the container list. With no matching row, an empty UserAccessdLesson is sent. A usable
	 * reply stores the returned remote ids. Any other reply gives "FAIL" and sets the row's
	 * remote_id to 0 through updateLessonRecordWithRemIdZero.
	 */
	public static String submitLessonRecord(Context baseContext, String ua_id) {
		
		 String status;
		 SubmitSubmissions submitSubmissions = new SubmitSubmissions();
     	 ArrayList<UserAccessdLesson> dataFromClient = new ArrayList<UserAccessdLesson>();
		 UserAccessdLesson  userAccessdLesson = new UserAccessdLesson();
		 Cursor cursor = null;
    	 String selection = "ua_id"+ "= ? ";
	 	 String[] selArgs = new String[] { ua_id + "" };
	 	 try
         {
             cursor = baseContext.getContentResolver().query(
                             Imps.UserAccessedLessons.CONTENT_URI, Projections.OfflineProjections.USER_ACCESSED_LESSONS,
                             selection, selArgs, null);
             if (cursor!=null)
             {
                 cursor.moveToFirst();
                 while (!cursor.isAfterLast()) {
                       String ua_Id = cursor.getString(cursor.getColumnIndexOrThrow("ua_id"));
                       String user_id = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
                       String lesson_id = cursor.getString(cursor.getColumnIndexOrThrow("lesson_id"));
                       int completed = cursor.getInt(cursor.getColumnIndexOrThrow("completed"));
                       String last_updated = cursor.getString(cursor.getColumnIndexOrThrow("last_updated"));
                       String access_time = cursor.getString(cursor.getColumnIndexOrThrow("access_time"));
                       int remoteId = cursor.getInt(cursor.getColumnIndexOrThrow("remote_id"));
                      userAccessdLesson.setUa_id(ua_Id);
                      userAccessdLesson.setUser_id(user_id);
                      userAccessdLesson.setLesson_id(lesson_id);
                      if(completed == 0) {
                       	userAccessdLesson.setCompleted(false);
                       }else {
                       userAccessdLesson.setCompleted(true);
                       }
                       userAccessdLesson.setLast_updated(last_updated);
                       userAccessdLesson.setAccess_time(access_time);
                       userAccessdLesson.setRemoteId(remoteId);
                       cursor.moveToNext();
                    }
           }
       }
       
       catch (Exception e) {
               e.printStackTrace();
       }
       finally
       {
           if(cursor!=null)
           {
              cursor.close();
           }
       }
	 	dataFromClient.add(userAccessdLesson);
	 	submitSubmissions.setDataFromClient(dataFromClient);
	 		String response = JabberConnection.connectToLocal(submitSubmissions, "/submitSubmissions");
	 		GsonBuilder builder = new GsonBuilder();
	  		builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			builder.registerTypeAdapter(String.class, new EscapeStringSerializer());
			Gson gson = builder.create(); 
			if (response != null && !response.isEmpty() && !response.equals("800")) {
				status = "SUCCESS";
				SubmitSubmissions submissions = gson.fromJson(response, SubmitSubmissions.class);
				ArrayList<UserAccessdLesson> dataFromserver = submissions.getDataFromserver();
				updateUserAccessedLesssons(dataFromserver, baseContext);
			} else {
				status = "FAIL";
				// Resetting to 0 keeps the lesson in the null-or-0 set that later submissions pick
				// up.
				updateLessonRecordWithRemIdZero(baseContext, ua_id);
			}
	 		return status;
	}
	
	/**
	 * Sets remote_id to 0 on the user_accessed_lessons row with this ua_id. The updated row count
	 * is only printed.
	 */
	public static void updateLessonRecordWithRemIdZero(Context baseContext, String ua_id) {
		
		ContentValues values = new ContentValues();
		values.put("remote_id", 0);

		String uasel = "ua_id"+"=?";
		String[] uaArgs = new String[] {""+ua_id };
		int count = baseContext.getContentResolver().update(Imps.UserAccessedLessons.CONTENT_URI,
				values, uasel,
				uaArgs);
		System.out.print(" ALEX OFFLINE "+count);
		
 	}
	
		
}
