/*
 * Sends JSON requests to several remote HTTPS services and feeds their answers into the app's
 * content providers and preferences. The low-level helpers serialize a model object with Gson (or
 * take a ready JSON string), POST it to a host and port from Config, and return the raw response
 * body as a string, or null or a sentinel string on failure. Most of them retry once. The
 * higher-level methods build the request models, often run them on a shared thread pool through
 * AsyncTask, and block on get(). Their results are parsed with json-lib and written through a
 * ContentResolver or ImpsProvider bulk updates. Shared state lives in static fields: the HTTP
 * client and pooling manager, which are rebuilt on most attempts, several task handles, and a map
 * of contacts that are waiting to be removed on the server.
 */
package info.garrotra.otr.app.im.app.utils;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.garrotra.otr.app.im.IContactList;
import info.garrotra.otr.app.im.IContactListManager;
import info.garrotra.otr.app.im.IImConnection;
import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.custom.views.MessageView;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.models.AutoTextEventDesc;
import info.garrotra.otr.app.im.app.models.Contact;
import info.garrotra.otr.app.im.app.models.EditGroup;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;
import info.garrotra.otr.app.im.app.models.Enum.GroupContentType;
import info.garrotra.otr.app.im.app.models.Enum.GroupInteractionType;
import info.garrotra.otr.app.im.app.models.Enum.GroupType;
import info.garrotra.otr.app.im.app.models.Enum.GroupVisibility;
import info.garrotra.otr.app.im.app.models.Enum.MemShipType;
import info.garrotra.otr.app.im.app.models.Enum.MemberAccessType;
import info.garrotra.otr.app.im.app.models.Enum.RequestType;
import info.garrotra.otr.app.im.app.models.Enum.UserStatus;
import info.garrotra.otr.app.im.app.models.Group;
import info.garrotra.otr.app.im.app.models.JabberAccount;
import info.garrotra.otr.app.im.app.models.JobSeekerDetails;
import info.garrotra.otr.app.im.app.models.Participant;
import info.garrotra.otr.app.im.app.models.ProvideOtp;
import info.garrotra.otr.app.im.app.models.Report;
import info.garrotra.otr.app.im.app.models.SmsRemain;
import info.garrotra.otr.app.im.app.models.SyncGroups;
import info.garrotra.otr.app.im.app.models.UpdateContactsList;
import info.garrotra.otr.app.im.app.models.UserBData;
import info.garrotra.otr.app.im.app.models.UserDataObj;
import info.garrotra.otr.app.im.app.models.UserLoginData;
import info.garrotra.otr.app.im.app.models.ValidateOtp;
import info.garrotra.otr.app.im.app.models.assessmnts.AvailableUserAssess;
import info.garrotra.otr.app.im.app.models.assessmnts.UserAssess;
import info.garrotra.otr.app.im.app.models.reqs.GarrotraRequest;
import info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore;
import info.garrotra.otr.app.im.app.utils.server.HttpUtils;
import info.garrotra.otr.app.im.plugin.xmpp.XmppAddress;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.provider.ImpsProvider;
import info.garrotra.otr.app.im.service.ContactsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Used only through static members. Every caller, on any thread, shares the static client,
 * connection manager, executors and task fields declared below.
 */
public class JabberConnection {

    /**
     * The value is in milliseconds, as RequestConfig expects. The retrying helpers use it for
     * three limits: waiting for a pooled connection, connecting, and socket reads. One attempt can
     * therefore block for several of these periods before an exception ends it.
     */
    public final static int CONNECTION_TIMEOUT = 4000;
    public final static int CONTENTSERVER_CONNECTION_TIMEOUT = 4000;
    public static final String TAG = JabberConnection.class.getName();
    /**
     * Sets the starting value of the countdown in every retry loop. The counter drops only when an
     * attempt throws, and a successful attempt breaks out, so a request runs at most twice. For
     * example, the first attempt times out (counter 2 to 1), the second also fails (1 to 0), the
     * loop ends and the helper returns its failure value.
     */
    public static final int MAX_RETRY_COUNT = 2;
    /**
     * A fixed pool of ten threads that runs most AsyncTasks in this class through
     * executeOnExecutor. When more than ten requests are in flight, the extra tasks wait in the
     * pool's queue, while their callers block in get().
     */
    public static ExecutorService JABBER_EXCECUTOR = Executors.newFixedThreadPool(10);
    /**
     * A separate ten-thread pool, used only by getGroupMembersAndInsertIntoGroup. Member fetches
     * that write to the database therefore do not queue behind the general requests on the other
     * pool.
     */
    public static ExecutorService GROUP_NAME_JABBER_EXCECUTOR = Executors.newFixedThreadPool(10);
    /**
     * Reassigned on each request attempt by the POST and GET helpers, so it always holds the
     * client built by the most recent attempt on any thread.
     */
    static CloseableHttpClient httpClient;
    static AsyncTask<String, Void, Integer> getAvailableGroupsTask;
    /**
     * Set by searchGroups, which reads the result back through get() right after starting the
     * task.
     */
    static AsyncTask<Object, Void, String> searchGroupsTask;
    /**
     * Set by getGroupMembers and getGroupMembersAndInsertIntoGroup, each of which blocks on it
     * immediately after execution starts.
     */
    static AsyncTask<String, Void, String> getGroupTask;
    /**
     * Shared by addMemberToGroup and addGroupToGroupBulk. Both store their task here and then wait
     * on it.
     */
    static AsyncTask<String, Void, String> addMemberToGroupTask;
    static AsyncTask<String, Void, Integer> editGroupNameTask;
    /**
     * Holds the task started by isJabberUserNonAsync with plain execute(), so it runs on
     * AsyncTask's default executor rather than the shared pool.
     */
    private static AsyncTask<String, Void, String> checkIsJabberUserAsyncTask;
    /**
     * Maps a local contact row _id to the phone number that was sent for removal.
     * syncDeleteContactsFromServer removes an entry only after the server answers with status
     * "205". Entries from a run that gets any other answer stay in the map and are processed again
     * on the next successful run.
     */
    private static HashMap<Long, String> deletedContactIds = new HashMap<Long, String>();
    /**
     * connectJobsToServer builds its client on whatever manager this field holds when it runs.
     * Most other helpers first replace the field with a fresh manager.
     */
    static PoolingHttpClientConnectionManager phc = new PoolingHttpClientConnectionManager();

    /**
     * Syncs the user's assessment list: it hands the request's client-id list to
     * DatabaseUtils.populateUserAssessments and then posts the request to "/avlAssessFrUsr" on the
     * offline-lesson port. The server answers with two arrays. Entries in "toBeAdded" become
     * ContentValues rows that are bulk-updated in one call. Entries in "toBeDeleted" are removed
     * one by one by assessId. It runs on the caller's thread and returns nothing, so a failed
     * request simply leaves the local table unchanged.
     */
    public static void syncUserAssessmentList(String currentUserJabberId, ContentResolver mResolver) {
        AvailableUserAssess aua = new AvailableUserAssess();
        aua.setUserId(currentUserJabberId);
        DatabaseUtils.populateUserAssessments(aua.getClientIds(), currentUserJabberId, mResolver);
        String response = connectToServer(aua, "/avlAssessFrUsr", Config.CONTACTS_AND_GROUPS_IP, Config.OFFLINE_LESSON_PORT);

        // Gives up without touching the database when there is nothing to parse: a null body, a
        // body containing "<html", an empty body, or the text FAIL in any letter case. The null
        // test comes first, so trim() is never reached on null.
        if (response == null || (response != null && response.contains("<html")) || response == null || response != null && response.length() == 0 || response.trim().equalsIgnoreCase("FAIL")) {
            return;
        }

        // json-lib returns a generic JSON value, and the cast assumes the trimmed body is a JSON
        // object. A top-level array or a missing "toBeAdded" or "toBeDeleted" key throws out of
        // this method.
        JSONObject assessmnts = (JSONObject) JSONSerializer.toJSON(response.trim());
        JSONArray toBeAdded = assessmnts.getJSONArray("toBeAdded");
        JSONArray toBeDeleted = assessmnts.getJSONArray("toBeDeleted");
        Iterator TobeAddediterator = toBeAdded.iterator();
        Iterator TobeDeletediterator = toBeDeleted.iterator();
        ArrayList<ContentValues> toToBeaddedAssessments = new ArrayList<ContentValues>();

        while (TobeAddediterator.hasNext()) {
            JSONObject assessment = (JSONObject) TobeAddediterator.next();
            String name = assessment.getString("assessName");
            int aId = assessment.getInt("assessId");
            String url = assessment.getString("assessUrl");
            String status = assessment.getString("userStatus");
            String synctime = assessment.getString("updatedTime");
            String assessIcon = assessment.getString("assessIcon");
            // valueOf expects the server's status text to match an enum constant name exactly and
            // throws IllegalArgumentException otherwise. The row stores the ordinal, so reordering
            // UserAssessStatus changes the meaning of rows that are already stored.
            UserAssess.UserAssessStatus sta = UserAssess.UserAssessStatus.valueOf(status);
            ContentValues vals = new ContentValues();
            vals.put("assessment_id", aId);
            vals.put("assessIcon", assessIcon);
            vals.put("assessment_name", name);
            vals.put("assessment_status", sta.ordinal());
            vals.put("assessment_url", url);
            vals.put("last_assessment_sync_time", synctime);
            vals.put("user_id", currentUserJabberId);
            toToBeaddedAssessments.add(vals);
        }
        // Skips the provider call when the server had nothing to add. The list is copied into an
        // array because bulkUpdateForAssessments takes ContentValues[].
        if (toToBeaddedAssessments.size() > 0) {
            ContentValues[] result = new ContentValues[toToBeaddedAssessments.size()];
            toToBeaddedAssessments.toArray(result);
            ImpsProvider.bulkUpdateForAssessments(Imps.UserAssessmentsList.CONTENT_URI, result, mResolver);
        }
        // Deletions run after the bulk update. An id that appears in both arrays ends up deleted.
        while (TobeDeletediterator.hasNext()) {
            JSONObject assessment = (JSONObject) TobeDeletediterator.next();
            int aId = assessment.getInt("assessId");
            DatabaseUtils.deleteAssessment(currentUserJabberId, aId, mResolver);

        }
    }


    /**
     * Posts the Gson form of the object to the contacts-and-groups host on the given port and
     * returns the body, or null once both attempts fail. Unlike the other POST helpers, it keeps
     * the current shared pooling manager instead of creating one, and it builds the entity without
     * a charset argument, so the library's default text charset applies to the JSON.
     */
    public static String connectJobsToServer(Object object, String contextName, int port) {
        String responseString = null;
        // The for statement has no update clause. The counter changes only in the catch blocks,
        // and success leaves through break.
        for (int i = MAX_RETRY_COUNT; i > 0; ) {
            try {
                RequestConfig requestConfig = RequestConfig.custom()
                        .setConnectionRequestTimeout(CONNECTION_TIMEOUT)
                        .setConnectTimeout(CONNECTION_TIMEOUT)
                        .setSocketTimeout(CONNECTION_TIMEOUT)
                        .setStaleConnectionCheckEnabled(true)
                        .build();
                httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).setConnectionManager(phc).build();
                String postUrl = "https://" + Config.CONTACTS_AND_GROUPS_IP + ":" + port + contextName;
                Gson gson = new Gson();
                HttpPost post = new HttpPost(postUrl);
                StringEntity postingString = new StringEntity(gson.toJson(object));
                post.setEntity(postingString);
                post.setHeader("Content-type", "application/json");
                // execute() does not throw on HTTP error statuses, so a 4xx or 5xx response still
                // reaches toString and its body is returned as if the request had succeeded.
                HttpResponse httpResponse = httpClient.execute(post);
                responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Log.v(TAG, responseString);
                break;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                i--;
                responseString = null;
            } catch (ClientProtocolException cpe) {
                cpe.getStackTrace();
                i--;
                responseString = null;
            } catch (IOException ie) {
                ie.printStackTrace();
                responseString = null;
                i--;
            } catch (Exception e) {
                e.printStackTrace();
                responseString = null;
                i--;
            }
        }
        return responseString;
    }


    /**
     * The main helper for the contacts-and-groups server, on the fixed host and port from Config.
     * Each attempt logs its start time, builds a new pooling manager and client, posts the object
     * as UTF-8 JSON, and logs the elapsed milliseconds. It returns the body whatever the HTTP
     * status, or null after the second failed attempt. Callers recognise failures by null or by a
     * literal "FAIL" body.
     */
    public static String connectToCGServer(Object object, String contextName) {
        String responseString = null;
        for (int i = MAX_RETRY_COUNT; i > 0; ) {
            try {

                long stTime = System.currentTimeMillis();
                Log.v("JabberConnection     " + contextName, stTime + "");
                // Replaces the shared static manager on every attempt. connectJobsToServer, which
                // reuses that field, may therefore pick up a manager created here by another
                // thread.
                phc = new PoolingHttpClientConnectionManager();
                RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(CONNECTION_TIMEOUT).setConnectTimeout(CONNECTION_TIMEOUT).setSocketTimeout(CONNECTION_TIMEOUT).setStaleConnectionCheckEnabled(true).build();
                httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).setConnectionManager(phc).build();
                String postUrl = "https://" + Config.CONTACTS_AND_GROUPS_IP + ":" + Config.CONTACTS_AND_GROUPS_PORT + contextName;
                Gson gson = new Gson();
                HttpPost post = new HttpPost(postUrl);
                // The charset is given explicitly, so non-ASCII names and descriptions reach the
                // server as UTF-8 rather than in the default text charset.
                StringEntity postingString = new StringEntity(gson.toJson(object), "UTF-8");
                String req = gson.toJson(object);
                post.setEntity(postingString);
                post.setHeader("Content-type", "application/json");
                HttpResponse httpResponse = (HttpResponse) httpClient.execute(post);
                HttpEntity entity = httpResponse.getEntity();
                responseString = EntityUtils.toString(entity, "UTF-8");

                long endTime = System.currentTimeMillis();
                Log.v("JabberConnection   " + contextName, (endTime - stTime) + "");
                Log.v(TAG, responseString);
                break;
            } catch (UnknownHostException khe) {
                khe.printStackTrace();
                i--;
                responseString = null;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                i--;
                responseString = null;
            } catch (ClientProtocolException cpe) {
                cpe.getStackTrace();
                i--;
                responseString = null;
            } catch (IOException ie) {
                i--;
                responseString = null;
                ie.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                responseString = null;
                i--;
            }
        }
        return responseString;
    }


    /**
     * Posts a JSON string that the caller has already built, with no Gson step and no retry.
     * requestType is an ordinal into RequestType: only POST sends anything, any other constant
     * falls to the empty default and returns null, and a number outside the enum's range throws
     * ArrayIndexOutOfBoundsException. No RequestConfig is set, so the HTTP library's default
     * timeouts apply.
     */
    public static String connectToServer(String reqStr, String contextName, int requestType, int port) {
        String responseString = null;
        switch (RequestType.values()[requestType]) {
            case POST:
                try {
                    long stTime = System.currentTimeMillis();
                    Log.v("JabberConnection     " + contextName, stTime + "");
                    phc = new PoolingHttpClientConnectionManager();
                    httpClient = HttpClients.custom().setConnectionManager(phc).build();
                    String postUrl = "https://" + Config.CONTACTS_AND_GROUPS_IP + ":" + port + contextName;
                    HttpPost post = new HttpPost(postUrl);
                    StringEntity postingString = new StringEntity(reqStr, "UTF-8");
                    post.setEntity(postingString);
                    post.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(post);
                    HttpEntity entity = httpResponse.getEntity();
                    responseString = EntityUtils.toString(entity, "UTF-8");

                    long endTime = System.currentTimeMillis();
                    Log.v("JabberConnection   " + contextName, (endTime - stTime) + "");
                    Log.v(TAG, responseString);
                    // This break, like the ones in the catch blocks, leaves the switch rather than
                    // a loop, so there is exactly one attempt. Runtime exceptions are not caught
                    // here and propagate to the caller.
                    break;
                } catch (UnknownHostException khe) {
                    khe.printStackTrace();
                    break;
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    break;
                } catch (ClientProtocolException cpe) {
                    cpe.getStackTrace();
                    break;
                } catch (IOException ie) {
                    ie.printStackTrace();
                    break;
                }
            // Reached for non-POST types, and also by falling through after the POST case when no
            // break ran, which cannot happen with the breaks above. Either way responseString
            // stays as it was.
            default:
        }
        return responseString;

    }


    /**
     * The same retrying POST as connectToCGServer, except that the caller chooses the host and
     * port. getShortUrl and syncUserAssessmentList use it to reach servers other than the contacts
     * one. It returns the body, or null after two failed attempts.
     */
    public static String connectToServer(Object object, String contextName, String ip, int port) {
        String responseString = null;
        for (int i = MAX_RETRY_COUNT; i > 0; ) {
            try {

                long stTime = System.currentTimeMillis();
                Log.v("JabberConnection     " + contextName, stTime + "");
                phc = new PoolingHttpClientConnectionManager();

                RequestConfig requestConfig = RequestConfig.custom()
                        .setConnectionRequestTimeout(CONNECTION_TIMEOUT)
                        .setConnectTimeout(CONNECTION_TIMEOUT)
                        .setSocketTimeout(CONNECTION_TIMEOUT)
                        .setStaleConnectionCheckEnabled(true)
                        .build();

                httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).setConnectionManager(phc).build();
                String postUrl = "https://" + ip + ":" + port + contextName;
                Gson gson = new Gson();
                HttpPost post = new HttpPost(postUrl);
                StringEntity postingString = new StringEntity(gson.toJson(object), "UTF-8");
                String req = gson.toJson(object);
                // Logs the full URL and request JSON at verbose level before sending, so the
                // payload can be matched with the later timing and response logs.
                Log.v(TAG, postUrl + " req " + req);
                post.setEntity(postingString);
                post.setHeader("Content-type", "application/json");
                HttpResponse httpResponse = (HttpResponse) httpClient.execute(post);
                HttpEntity entity = httpResponse.getEntity();
                responseString = EntityUtils.toString(entity, "UTF-8");

                long endTime = System.currentTimeMillis();
                Log.v("JabberConnection   " + contextName, (endTime - stTime) + "");
                Log.v(TAG, responseString);
                break;
            } catch (UnknownHostException khe) {
                khe.printStackTrace();
                i--;
                responseString = null;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                i--;
                responseString = null;
            } catch (ClientProtocolException cpe) {
                cpe.getStackTrace();
                i--;
                responseString = null;
            } catch (IOException ie) {
                i--;
                responseString = null;
                ie.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                responseString = null;
                i--;
            }
        }
        return responseString;

    }

    /**
     * Posts to the auto-messaging host and port from Config, with the same two-attempt loop. There
     * is no catch-all, so a runtime exception thrown during an attempt is not retried and leaves
     * the method.
     */
    public static String connectToServerAutoMessageingServer(Object object, String contextName) {
        String responseString = null;
        for (int i = MAX_RETRY_COUNT; i > 0; ) {
            try {

                long stTime = System.currentTimeMillis();
                Log.v("JabberConnection     " + contextName, stTime + "");
                phc = new PoolingHttpClientConnectionManager();

                RequestConfig requestConfig = RequestConfig.custom()
                        .setConnectionRequestTimeout(CONNECTION_TIMEOUT)
                        .setConnectTimeout(CONNECTION_TIMEOUT)
                        .setSocketTimeout(CONNECTION_TIMEOUT)
                        .setStaleConnectionCheckEnabled(true)
                        .build();

                httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).setConnectionManager(phc).build();
                String postUrl = "https://" + Config.AUTO_MESSAGING_SERVER_IP + ":" + Config.AUTO_MESSAGING_PORT + contextName;
                Gson gson = new Gson();
                HttpPost post = new HttpPost(postUrl);
                StringEntity postingString = new StringEntity(gson.toJson(object), "UTF-8");

                post.setEntity(postingString);
                post.setHeader("Content-type", "application/json");
                HttpResponse httpResponse = httpClient.execute(post);
                HttpEntity entity = httpResponse.getEntity();
                responseString = EntityUtils.toString(entity, "UTF-8");

                long endTime = System.currentTimeMillis();
                Log.v("JabberConnection   " + contextName, (endTime - stTime) + "");
                Log.v(TAG, responseString);
                break;
            } catch (UnknownHostException khe) {
                khe.printStackTrace();
                i--;
                responseString = null;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                i--;
                responseString = null;
            } catch (ClientProtocolException cpe) {
                cpe.getStackTrace();
                i--;
                responseString = null;
            } catch (IOException ie) {
                i--;
                responseString = null;
                ie.printStackTrace();
            }
        }
        return responseString;

    }

    /**
     * A retrying POST to the SMS port on the contacts host. On failure it returns the string "800"
     * instead of null: each failed attempt sets the result to "800", so two failures return "800".
     * The SMS credit methods below test for that exact string. Runtime exceptions are not caught.
     */
    public static String connectToSMSServer(Object object, String contextName) {
        String responseString = null;
        String status = "800";
        for (int i = MAX_RETRY_COUNT; i > 0; ) {
            try {

                long stTime = System.currentTimeMillis();
                Log.v("JabberConnection     " + contextName, stTime + "");
                phc = new PoolingHttpClientConnectionManager();

                RequestConfig requestConfig = RequestConfig.custom()
                        .setConnectionRequestTimeout(CONNECTION_TIMEOUT)
                        .setConnectTimeout(CONNECTION_TIMEOUT)
                        .setSocketTimeout(CONNECTION_TIMEOUT)
                        .setStaleConnectionCheckEnabled(true)
                        .build();

                httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).setConnectionManager(phc).build();
                String postUrl = "https://" + Config.CONTACTS_AND_GROUPS_IP + ":" + Config.GARROTRA_SMS_PORT + contextName;
                Gson gson = new Gson();
                HttpPost post = new HttpPost(postUrl);
                StringEntity postingString = new StringEntity(gson.toJson(object), "UTF-8");
                String req = gson.toJson(object);
                post.setEntity(postingString);
                post.setHeader("Content-type", "application/json");
                HttpResponse httpResponse = httpClient.execute(post);
                HttpEntity entity = httpResponse.getEntity();
                responseString = EntityUtils.toString(entity, "UTF-8");

                long endTime = System.currentTimeMillis();
                Log.v("JabberConnection   " + contextName, (endTime - stTime) + "");
                Log.v(TAG, responseString);
                break;
            } catch (UnknownHostException khe) {
                khe.printStackTrace();
                i--;
                responseString = status;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                i--;
                responseString = status;
            } catch (ClientProtocolException cpe) {
                cpe.getStackTrace();
                i--;
                responseString = status;
            } catch (IOException ie) {
                i--;
                responseString = status;
                ie.printStackTrace();
            }
        }
        return responseString;
    }

    /**
     * Asks the article server for a short form of a URL, sending {"longUrl": url, "service":
     * "article"} through connectToServer on the shared pool. The calling thread blocks until the
     * task ends. Any non-empty body is returned unchanged. A null or empty body, an interruption
     * or a task failure returns the original URL, so the caller always gets a usable link.
     */
    public static String getShortUrl(final String url) {

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("longUrl", url);
        jsonObject.put("service", "article");
        String res;
        AsyncTask<String, Void, String> isJabberUserAsyn = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String responseString;
                Log.v(TAG, " is Jabber  :  :  : ");
                String requestContext = "/shortUrl";
                responseString = JabberConnection.connectToServer(jsonObject, requestContext, Config.WEBVIEW_IP, Config.ARTICLES_PORT);
                return responseString;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, "");
        try {
            // get() blocks the caller for the whole background request, including the retry, so
            // this method is as slow as two failed attempts in the worst case.
            res = isJabberUserAsyn.get();
            Log.v(TAG, " IS JABBER USER OR NOT " + res);
            if (res != null && !res.isEmpty()) {
                return res;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return url;
    }


    /**
     * A retrying POST to the offline-lesson port whose failure value depends on the kind of the
     * last failure. A socket-read or connect timeout on the final attempt returns "500", other
     * caught IO errors on the final attempt return "800", and an earlier failure only resets the
     * result to null before the retry. For example, an UnknownHostException and then a
     * SocketTimeoutException gives "500", and the reverse order gives "800".
     */
    public static String connectToLocal(Object object, String contextName) {
        String responseString = null;
        String status = "800";
        for (int i = MAX_RETRY_COUNT; i > 0; ) {
            try {
                long stTime = System.currentTimeMillis();
                Log.v("JabberConnection     " + contextName, stTime + "");

                phc = new PoolingHttpClientConnectionManager();
                RequestConfig requestConfig = RequestConfig.custom()
                        .setConnectionRequestTimeout(CONNECTION_TIMEOUT)
                        .setConnectTimeout(CONNECTION_TIMEOUT)
                        .setSocketTimeout(CONNECTION_TIMEOUT)
                        .setStaleConnectionCheckEnabled(true)
                        .build();

                httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).setConnectionManager(phc).build();
                String postUrl = "https://" + Config.CONTACTS_AND_GROUPS_IP + ":" + Config.OFFLINE_LESSON_PORT + contextName;
                Gson gson = new Gson();
                HttpPost post = new HttpPost(postUrl);
                StringEntity postingString = new StringEntity(gson.toJson(object), "UTF-8");

                String req = gson.toJson(object);
                post.setEntity(postingString);
                post.setHeader("Content-type", "application/json");
                HttpResponse httpResponse = (HttpResponse) httpClient.execute(post);
                HttpEntity entity = httpResponse.getEntity();
                responseString = EntityUtils.toString(entity, "UTF-8");

                long endTime = System.currentTimeMillis();
                Log.v("JabberConnection   " + contextName, (endTime - stTime) + "");
                Log.v(TAG, responseString);

                break;
            } catch (SocketTimeoutException bug) {
                bug.printStackTrace();
                i--;
                responseString = null;
                if (i == 0)
                    responseString = "500";
            } catch (ConnectTimeoutException bug) {
                bug.printStackTrace();
                i--;
                responseString = null;
                if (i == 0)
                    responseString = "500";
            } catch (UnknownHostException khe) {
                khe.printStackTrace();
                i--;
                responseString = null;
                if (i == 0)
                    responseString = status;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                i--;
                responseString = null;
                if (i == 0)
                    responseString = status;
            } catch (ClientProtocolException cpe) {
                cpe.getStackTrace();
                i--;
                responseString = null;
                if (i == 0)
                    responseString = status;
            } catch (IOException ie) {
                i--;
                responseString = null;
                if (i == 0)
                    responseString = status;
                ie.printStackTrace();
            }
        }
        return responseString;
    }

    /**
     * A plain HTTP GET, not HTTPS, with the same two-attempt loop. The result starts as an empty
     * string, but every failed attempt overwrites it with null, so callers see either the body or
     * null. The JSON content-type header is sent even though a GET has no body.
     */
    public static String getFromServer(String ip, int port, String contextName) {
        String responseString = "";
        for (int i = MAX_RETRY_COUNT; i > 0; ) {
            try {
                phc = new PoolingHttpClientConnectionManager();
                RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(CONNECTION_TIMEOUT).setConnectTimeout(CONNECTION_TIMEOUT).setSocketTimeout(CONNECTION_TIMEOUT).setStaleConnectionCheckEnabled(true).build();
                httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).setConnectionManager(phc).build();
                String postUrl = "http://" + ip + ":" + port + contextName;
                HttpGet get = new HttpGet(postUrl);
                get.setHeader("Content-type", "application/json");
                HttpResponse httpResponse = httpClient.execute(get);
                responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Log.v("Comms server utils", responseString);
                break;
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                i--;
                responseString = null;
            } catch (ClientProtocolException cpe) {
                cpe.getStackTrace();
                i--;
                responseString = null;
            } catch (IOException ie) {
                i--;
                responseString = null;
                ie.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                i--;
                responseString = null;
            }
        }
        return responseString;
    }

    /**
     * Asks the contacts server through "/IsJabberUser" whether the account exists. It runs the
     * request with AsyncTask.execute(), which uses the default serial executor, and then blocks
     * the caller on get(). It returns the body, null when both attempts fail, or the empty string
     * when the wait is interrupted or the task throws.
     */
    public static String isJabberUserNonAsync(JabberAccount jc) {
        Log.v(TAG, " Connecting to Ejabber to is jabber user ............. .... ... .. .");
        Log.v(TAG, " is Jabber  :  :  : ");
        checkIsJabberUserAsyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String requestContext = "/IsJabberUser";
                String groupRes = connectToCGServer(jc, requestContext);
                return groupRes;
            }
        }.execute();
        String isJabberUser = "";
        try {
            isJabberUser = checkIsJabberUserAsyncTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        Log.v(TAG, " IS JABBER USER OR NOT " + isJabberUser);
        return isJabberUser;
    }


    /**
     * Looks up the stored phone number for an account row whose username equals the given id. Only
     * the first matching row is read. The result is null when no row matches or the provider
     * returns no cursor. The finally block closes the cursor even if getColumnIndexOrThrow fails.
     */
    private static String getContactNumber(String jabberId, Context baseContext) {
        String contact = null;
        Cursor cursor = null;
        String selection = "username= ?";
        String[] selArgs = {jabberId};
        try {
            cursor = baseContext.getContentResolver().query(Imps.Account.CONTENT_URI,
                    new String[]{"username", "contact"}, selection, selArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                contact = cursor.getString(cursor.getColumnIndexOrThrow("contact"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return contact;
    }

    /**
     * Synchronously asks the SMS server how many free messages this account has left. The sender
     * is the stored phone number for the id, sent with a fixed organisation string. The body is
     * parsed with Gson, using the date pattern for any Date fields, and the count is returned only
     * when status is exactly "SUCCESS". A null or empty body, the "800" failure sentinel, or any
     * other status gives 0.
     */
    public static int getFreeSMSCount(String jabberId, Context baseContext) {
        int remainCount = 0;
        final SmsRemain smsRemain = new SmsRemain();
        smsRemain.setSenderId(getContactNumber(jabberId, baseContext));
        smsRemain.setOrg("Chatchit");
        String response = connectToSMSServer(smsRemain, "/smsUserRemainCredits");
        if (response != null && !response.isEmpty() && !response.equals("800")) {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            SmsRemain smsRemainReply = gson.fromJson(response, SmsRemain.class);
            if (smsRemainReply.getStatus().equals("SUCCESS")) {
                remainCount = smsRemainReply.getRemainCount();
            }
        }
        return remainCount;
    }

    /**
     * Runs the same credit query on a new raw thread and returns at once. A successful answer is
     * compared with free_sms_count in the "myprefs" preferences. When the server's count is
     * higher, the method stores the new count, stores the increase in free_sms_credits_added, and
     * sets free_sms_reward. For example, stored 10 and server 25 give 25, 15 and true, while a
     * server value of 8 changes nothing.
     */
    public static void updateSmsCount(final String jabberId, final Context baseContext) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final SmsRemain smsRemain = new SmsRemain();
                smsRemain.setSenderId(getContactNumber(jabberId, baseContext));
                smsRemain.setOrg("Chatchit");
                String response = connectToSMSServer(smsRemain, "/smsUserRemainCredits");
                // Besides the checks in getFreeSMSCount, a body equal to FAIL in any letter case
                // is also skipped before Gson parses it.
                if (response != null && !response.isEmpty() && !response.equalsIgnoreCase("FAIL") && !response.equals("800")) {
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                    SmsRemain smsRemainReply = gson.fromJson(response, SmsRemain.class);
                    if (smsRemainReply.getStatus().equals("SUCCESS")) {
                        int remainCount = smsRemainReply.getRemainCount();
                        SharedPreferences sharedpreferences = baseContext.getSharedPreferences("myprefs",
                                Context.MODE_PRIVATE);
                        int freeSMSCount = sharedpreferences.getInt("free_sms_count", 0);
                        if (remainCount != 0 && remainCount != 0 && remainCount > freeSMSCount) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putInt("free_sms_count", remainCount);
                            editor.putInt("free_sms_credits_added", remainCount - freeSMSCount);
                            editor.putBoolean("free_sms_reward", true);
                            // commit() writes to storage synchronously, which is acceptable here
                            // because this code already runs off the main thread.
                            editor.commit();
                        }
                    }
                }
            }
        };
        new Thread(runnable).start();
    }


    /**
     * Synchronously posts the phone number to "/ProvideOTP" and returns the raw body, or null
     * after two failed attempts. The caller interprets the answer.
     */
    public static String initSendOtp(String mobileNumber) {
        Log.i("DebugTrace", "initSendOtp called.....");
        ProvideOtp otp = new ProvideOtp();
        otp.setPhoneNumber(mobileNumber);
        Log.i("DebugTrace", "initSendOtp called..mobileNumber..." + mobileNumber);
        String groupRes = connectToCGServer(otp, "/ProvideOTP");
        return groupRes;
    }

    /**
     * Posts the entered code and the phone number together to "/ValidateOTP" on the caller's
     * thread and returns whatever the server sends back.
     */
    public static String verifyOtp(String otp, String mobileNumber) {
        ValidateOtp otpObj = new ValidateOtp();
        otpObj.setPhoneNumber(mobileNumber);
        otpObj.setOtp(otp);
        String groupRes = connectToCGServer(otpObj, "/ValidateOTP");
        return groupRes;
    }

    /**
     * Requests a code through "/ProvideOTPForFP", a different endpoint from initSendOtp, using the
     * same ProvideOtp payload.
     */
    public static String initSendOtpFP(String mobileNumber) {
        Log.i("DebugTrace", "initSendOtpFP called.....");
        ProvideOtp otp = new ProvideOtp();
        otp.setPhoneNumber(mobileNumber);
        Log.i("DebugTrace", "initSendOtpFP called..mobileNumber..." + mobileNumber);
        String groupRes = connectToCGServer(otp, "/ProvideOTPForFP");
        return groupRes;
    }

    /**
     * Checks a code sent by initSendOtpFP against "/ValidateFPOTP" and returns the raw answer.
     */
    public static String validateOtpFP(String otp, String mobileNumber) {
        ValidateOtp otpObj = new ValidateOtp();
        otpObj.setPhoneNumber(mobileNumber);
        otpObj.setOtp(otp);
        String groupRes = connectToCGServer(otpObj, "/ValidateFPOTP");
        return groupRes;
    }

    /**
     * Posts the user id and new password as a UserLoginData object to "/ChangePwd" on the caller's
     * thread, logs the response and returns it unchanged, or null when both attempts fail.
     */
    public static String changePwd(String user_id, String password) {
        Log.i("DebugTrace", "changePwd called.....");
        Log.i("DebugTrace", "changePwd called..user_id..." + user_id);
        UserLoginData pwdObj = new UserLoginData();
        pwdObj.setUser_id(user_id);
        pwdObj.setPassword(password);
        String response = connectToCGServer(pwdObj, "/ChangePwd");
        Log.i("DebugTrace", "changePwd called.response...." + response);
        return response;
    }

    /**
     * Posts the user data object to "/SubmitUserData" on the shared pool and blocks until it
     * finishes. It returns the body, or null when the request fails, the wait is interrupted or
     * the task throws.
     */
    public static String storeData(final UserDataObj jb) {


        Log.v(TAG, " Connecting to Ejabber to is jabber user ............. .... ... .. .");

        AsyncTask<String, Void, String> isJabberUserAsyn = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                Log.v(TAG, " is Jabber  :  :  : ");

                String requestContext = "/SubmitUserData";
                String groupRes = connectToCGServer(jb, requestContext);
                Log.v(TAG, " is jabber user  :  :  : " + groupRes);
                return groupRes;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, "");
        String isJabberUser;
        try {
            isJabberUser = isJabberUserAsyn.get();
            Log.v(TAG, " IS JABBER USER OR NOT " + isJabberUser);
            return isJabberUser;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Inserts or updates one row of the channels table, keyed by username equal to groupId. Enum
     * names from the server become stored ordinals through valueOf, which throws
     * IllegalArgumentException for an unknown name before any query runs. An existing row is
     * updated by its _id. Otherwise a new row is inserted. The return value is the _id of the
     * existing row, or 0 after an insert, because the Uri returned by insert is not read.
     */
    public static long insertOrUpdateGarrotraChannelsInDb(String groupId, String groupName, long providerId, long accountId, String pCustom, String pGroup, String pPub, String creatorid, String desc, String creatorAccessType, String groupIconFileId, String groupProfImageFileId, String type, ContentResolver contentResolver, int langId,
                                                       String modCategory, int groupContentType, String lastUpdatedTimeStampMillis, String groupDisplayOrder) {
        long id = 0;
        ContentValues values = new ContentValues(16);
        values.put("username", groupId);
        values.put("usernickname", groupName);
        values.put("nickname", groupName);
        values.put("provider", providerId);
        values.put("account", accountId);
        values.put("contactList", 9999L);
        values.put("contactType", 2);
        values.put("creatorAccessType", creatorAccessType);
        // The same GroupInteractionType ordinal is written both here and to publishType, and the
        // ChannelType ordinal is likewise written to both customType and category.
        values.put("groupInteractionType", GroupInteractionType.valueOf(pPub).ordinal());
        values.put("profileImageContentId", groupProfImageFileId);
        values.put("groupIconContentId", groupIconFileId);
        values.put("customType", ChannelType.valueOf(pCustom).ordinal());
        values.put("publishType", GroupInteractionType.valueOf(pPub).ordinal());
        values.put("desc", desc);
        values.put("creatorId", creatorid);
        values.put("category", ChannelType.valueOf(pCustom).ordinal());
        values.put("langId", langId);
        values.put("modCategory", modCategory);
        values.put("group_content_type", groupContentType);
        values.put("groupOrder", groupDisplayOrder);
        values.put("lastServerUpdated", lastUpdatedTimeStampMillis);
        // Stored as the enum ordinal, so the column's meaning depends on the declaration order of
        // GroupVisibility.
        values.put("visibility", GroupVisibility.valueOf(pGroup).ordinal());
        String selection = "username=?";
        String[] selectionArgs = {groupId};

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Imps.GarrotraChannels.CONTENT_URI, Imps.GarrotraChannels.VOXTACHANNEL_PROJECTION, selection, selectionArgs, null);
            // moveToFirst() returns false for an empty cursor, which sends the lookup to the
            // insert branch. If several rows share the username, only the first one is updated.
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String lastServeUpdatedDb = cursor.getString(cursor.getColumnIndexOrThrow("lastServerUpdated"));


                if (values.size() > 0) {
                    String where = "_id= ?";
                    String[] whereArgs = {id + ""};
                    contentResolver.update(Imps.GarrotraChannels.CONTENT_URI, values, where, whereArgs);
                }


            } else {
                contentResolver.insert(Imps.GarrotraChannels.CONTENT_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * Fire-and-forget: it starts a task on the shared pool and returns at once. The task asks the
     * calling-response server for counts for the trimmed request id and stores answered,
     * notAnswered and attempts. When answered plus unanswered equals attempts, it also fetches the
     * not-answered users and stores them. For example, 3, 2 and 5 trigger the second fetch, while
     * 3, 2 and 6 do not. The Boolean result is false on every path and is never read.
     */
    public static void getCallingReqCount(final String reqId, final int id, final ContentResolver cr) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                String response = HttpUtils.getRequestHandler(Config.CALLING_RESPONSE_SERVER_IP, Config.CALLING_RESPONSE_PORT, "/getCallsCountByReqId?req_id=" + reqId.trim());
                Log.v(TAG, "RESPONSE :: " + response);

                if (response != null) {
                    // A body that is exactly the text null followed by a newline means there is
                    // nothing to parse, so the task stores nothing.
                    if (!response.equals("null\n")) {
                        try {
                            JSONObject recepientsObject = (JSONObject) JSONSerializer.toJSON(response);
                            int answered = recepientsObject.getInt("answered");
                            int unanswered = recepientsObject.getInt("notAnswered");
                            int total = recepientsObject.getInt("attempts");
                            Imps.UpdatedCallingRequests(cr, reqId, answered, unanswered, total);
                            if ((answered + unanswered) == total) {
                                String responseContacts = HttpUtils.getRequestHandler(Config.CALLING_RESPONSE_SERVER_IP, Config.CALLING_RESPONSE_PORT, "/GetNotAnsweredUser?req_id=" + reqId.trim());
                                Imps.insertIntoCallingRequestContacts(cr, reqId, responseContacts);

                            }
                        } catch (Exception e) {
                            return false;
                        }

                    }
                }
                return false;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR);


    }

    /**
     * Searches groups by keyword: the same text is set as name, tag and description, so the server
     * can match any of them. The request goes through HttpUtils.postRequestHandler on the shared
     * pool, and the caller blocks. It returns the body, or the empty string if the wait is
     * interrupted or the task throws.
     */
    public static String searchGroups(String keyword) {
        Group group = new Group();
        group.setName(keyword);
        group.setGrouptag(keyword);
        group.setDescription(keyword);

        searchGroupsTask = new AsyncTask<Object, Void, String>() {
            @Override
            protected String doInBackground(Object... params) {
                Group group = (Group) params[0];


                String response = HttpUtils.postRequestHandler(group, "/SearchGroups", Config.CONTACTS_AND_GROUPS_PORT, Config.CONTACTS_AND_GROUPS_IP);
                Log.v(TAG, "RESPONSE :: " + response);
                return response;
            }

        }.executeOnExecutor(JABBER_EXCECUTOR, group);

        String response = "";
        try {
            response = searchGroupsTask.get();


        } catch (InterruptedException e) {

            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Asks "/CreateGroupIfNotExits" for a group with this name and returns the group_id from the
     * JSON answer. It returns null for a null body, for fail in any letter case, or for an
     * interrupted wait. A body that is not a JSON object, or has no group_id, throws a json-lib
     * runtime exception to the caller.
     */
    public static String getGroupByName(final String groupName) {
        String groupId = null;
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Group group = new Group();
                group.setName(groupName);
                String response = connectToCGServer(group, "/CreateGroupIfNotExits");
                Log.v(TAG, "RESPONSE :: " + response);
                return response;

            }

        }.executeOnExecutor(JABBER_EXCECUTOR);

        try {
            String response = task.get();
            if (response != null && !response.equalsIgnoreCase("fail")) {
                JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(response);
                groupId = jsonObject.getString("group_id");
            }

        } catch (InterruptedException e) {

            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return groupId;
    }


    /**
     * Posts the phone-book list to "/SynchronizePhoneBookContacts" on the shared pool, blocks, and
     * returns the raw body, or null on failure or interruption. Unlike syncContactsToServer, it
     * does not parse the answer.
     */
    public static String synContacts(UpdateContactsList updateContactsList) {
        String response = null;
        AsyncTask<Void, Void, String> GroupByNameTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response = connectToCGServer(updateContactsList, "/SynchronizePhoneBookContacts");
                Log.v(TAG, "RESPONSE :: " + response);
                return response;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR);

        try {
            response = GroupByNameTask.get();
        } catch (InterruptedException e) {

            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Synchronously creates a plain group with only a name, a creator and type GROUP. It reads
     * group_id from the JSON answer and returns it, or null when the body is null or FAIL in any
     * letter case.
     */
    public static String createGroupOnEJabber(String groupName, String userJabberId) {
        Log.v(TAG, " Connecting to Ejabber to create a new group ........... .... ... .. .");
        String groupId = null;
        String requestContext = "/CreateGroup";
        Group group = new Group();
        group.setCreator_id(userJabberId);
        group.setName(groupName);
        group.setType(GroupType.GROUP);
        String response = connectToCGServer(group, requestContext);
        if (response != null && !response.equalsIgnoreCase("FAIL")) {
            JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(response);
            groupId = jsonObject.getString("group_id");
        } else {
            Log.v(TAG, " UNABLE TO CREATE GROUP : " + groupName);
        }
        Log.v(TAG, " Response for Create Group  :  :  : " + response);
        return groupId;
    }


    /**
     * Creates a group with full metadata. The string arguments for visibility, interaction type
     * and channel type are converted with each enum's getTag before sending, and the creator
     * always gets read-write access. Null, empty or FAIL answers return null. Otherwise the
     * group_id field of the answer is returned.
     */
    public static String createGroupOnEJabberNew(String groupName, String userJabberId, String groupType, String customType, String publishType, String desc, String tags, String iconFileId, String profileImageFileId) {
        Log.v(TAG, " Connecting to Ejabber to create a new group ........... .... ... .. .");
        String groupId = null;
        String requestContext = "/CreateGroup";
        Group group = new Group();
        group.setCreator_id(userJabberId);
        group.setName(groupName);
        group.setType(GroupType.GROUP);
        group.setDescription(desc);
        group.setGrouptag(tags);
        group.setIcon(iconFileId);
        group.setImage_content_id(profileImageFileId);
        group.setGroupInteractionType(GroupInteractionType.getTag(publishType));
        group.setGroupVisibility(GroupVisibility.getTag(groupType));
        group.setChannelType(ChannelType.getTag(customType));
        group.setCreatorAccessType(MemberAccessType.READ_WRITE);
        String response = connectToCGServer(group, requestContext);
        if (response != null && !response.isEmpty() && !response.equalsIgnoreCase("FAIL")) {
            JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(response);
            groupId = jsonObject.getString("group_id");
        } else {
            Log.v(TAG, " UNABLE TO CREATE GROUP : " + groupName);
        }
        Log.v(TAG, " Response for Create Group  :  :  : " + response);
        return groupId;
    }


    /**
     * Creates a group with initial members. All participants are copied into the request. For the
     * nested groups, only each Participant's contact id is added to the group list. It returns the
     * new group_id, or null on a null or FAIL answer.
     */
    public static String createGroupOnEJabber(String groupName, String userJabberId, List<Participant> participants, List<Participant> groupIds) {
        Log.v(TAG, " Connecting to Ejabber to create a new group ........... .... ... .. .");
        String groupId = null;
        String requestContext = "/CreateGroup";
        Group group = new Group();
        group.setCreator_id(userJabberId);
        group.setName(groupName);
        group.setType(GroupType.GROUP);
        group.getParticipants().addAll(participants);
        for (Participant pa : groupIds) {
            group.getGroups().add(pa.getContact_id());
        }
        String response = connectToCGServer(group, requestContext);
        if (response != null && !response.equalsIgnoreCase("FAIL")) {
            JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(response);
            groupId = jsonObject.getString("group_id");
        } else {
            Log.v(TAG, " UNABLE TO CREATE GROUP : " + groupName);
        }
        Log.v(TAG, " Response for Create Group  :  :  : " + response);
        return groupId;
    }


    /**
     * Synchronously asks "/DeleteGroup" to remove the group. The group and creator ids are sent as
     * given, and the raw body, possibly null, is returned for the caller to check.
     */
    public static String deleteGroupOnEJabber(String groupJabberId, String userJabberId, String groupName) {
        Log.v(TAG, " Connecting to Ejabber to delete a group ............. .... ... .. .");
        String requestContext = "/DeleteGroup";
        Group group = new Group();
        group.setGroup_id(groupJabberId);
        group.setCreator_id(userJabberId);
        group.setName(groupName);
        group.setType(GroupType.GROUP);
        String response = connectToCGServer(group, requestContext);
        Log.v(TAG, " Delete Group  :  :  : " + response);
        return response;
    }

    /**
     * Adds a prepared list of participants in one synchronous call to "/AddContactsToGroup". A
     * null answer or FAIL in any letter case becomes null. Any other body is returned as is.
     */
    public static String addMemberToGroupBulk(String groupJabberId, String currentUserJabberId, ArrayList<Participant> ps) {
        Log.v(TAG, " Connecting to Ejabber to add member to group ............. .... ... .. .");
        EditGroup group = new EditGroup();
        group.setGroup_id(groupJabberId);
        group.setType(GroupType.GROUP);
        group.setUser_jabber_id(currentUserJabberId);
        group.getParticipants().addAll(ps);
        String response = connectToCGServer(group, "/AddContactsToGroup");
        if (response == null || response.equalsIgnoreCase("FAIL")) {
            response = null;
        }
        return response;
    }


    /**
     * The single-attempt counterpart of connectToCGServer for a JSON string the caller has already
     * built. It posts to the fixed contacts host and port only when requestType is the POST
     * ordinal, uses the library's default timeouts, and returns the body or null. An out-of-range
     * requestType throws, and runtime exceptions are not caught.
     */
    public static String connectToCGServer(String reqStr, String contextName, int requestType) {
        String responseString = null;

        switch (RequestType.values()[requestType]) {
            case POST:
                try {

                    long stTime = System.currentTimeMillis();
                    Log.v("JabberConnection     " + contextName, stTime + "");
                    phc = new PoolingHttpClientConnectionManager();
                    httpClient = HttpClients.custom().setConnectionManager(phc).build();
                    String postUrl = "https://" + Config.CONTACTS_AND_GROUPS_IP + ":" + Config.CONTACTS_AND_GROUPS_PORT + contextName;

                    HttpPost post = new HttpPost(postUrl);
                    StringEntity postingString = new StringEntity(reqStr, "UTF-8");
                    post.setEntity(postingString);
                    post.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(post);
                    HttpEntity entity = httpResponse.getEntity();
                    responseString = EntityUtils.toString(entity, "UTF-8");

                    long endTime = System.currentTimeMillis();
                    Log.v("JabberConnection   " + contextName, (endTime - stTime) + "");
                    Log.v(TAG, responseString);
                    break;
                } catch (UnknownHostException khe) {
                    khe.printStackTrace();
                    break;
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    break;
                } catch (ClientProtocolException cpe) {
                    cpe.getStackTrace();
                    break;
                } catch (IOException ie) {
                    ie.printStackTrace();
                    break;
                }
            default:

        }
        return responseString;

    }

    /**
     * Adds several users as members in one request. replace removes every occurrence of the chat
     * domain from the current user's id, but the participant ids are sent as given. Each
     * participant gets ADMIN membership, is marked as edited by the current user, and has a blank
     * name, email and phone. The caller blocks, and null means failure.
     */
    public static String addMembersToGroup(String groupJabberId, String userJabberId, final ArrayList<String> participantList) {
        Log.v(TAG, " Connecting to Ejabber to add member to group ............. .... ... .. .");
        final String currentUserJabberId = userJabberId.replace(Config.CHAT_DOMAIN, "");
        final AsyncTask<Void, Void, String> addTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                EditGroup group = new EditGroup();
                group.setGroup_id(groupJabberId);
                group.setType(GroupType.GROUP);
                group.setUser_jabber_id(currentUserJabberId);
                for (String participantId : participantList) {
                    Participant participant = new Participant();
                    participant.setContact_id(participantId);
                    participant.setMemberEditedBy(currentUserJabberId);
                    participant.setMemberShipType(MemShipType.ADMIN);
                    participant.setName("");
                    participant.setEmail("");
                    participant.setPhone("");
                    group.getParticipants().add(participant);
                }
                String response = connectToCGServer(group, "/AddContactsToGroup");
                // Only an exact, case-sensitive FAIL is turned into null here, unlike
                // addMemberToGroupBulk, which ignores letter case.
                if (response == null || response.equals("FAIL")) {
                    response = null;
                }
                return response;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR);

        try {
            String result = addTask.get();
            Log.v(TAG, " Response for add member to group :  : : " + result);
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds one user to a group. Both the member's id and the current user's id have the chat
     * domain stripped before they are passed as task parameters, in the order group, user,
     * contact, which doInBackground reads by index. The caller blocks, and the result is the body
     * or null.
     */
    public static String addMemberToGroup(String groupJabberId, String currentUserJabberId, String contactJabberId) {
        Log.v(TAG, " Connecting to Ejabber to add member to group ............. .... ... .. .");
        final String contactId = contactJabberId.replace(Config.CHAT_DOMAIN, "");
        final String userId = currentUserJabberId.replace(Config.CHAT_DOMAIN, "");

        addMemberToGroupTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                String groupJabberId = params[0];
                String currentUserJabberId = params[1];
                String contactJabberId = params[2];
                EditGroup group = new EditGroup();
                group.setGroup_id(groupJabberId);
                group.setType(GroupType.GROUP);
                group.setUser_jabber_id(currentUserJabberId);
                Participant participant = new Participant();
                participant.setContact_id(contactJabberId);
                participant.setMemberEditedBy(currentUserJabberId);
                participant.setMemberShipType(MemShipType.ADMIN);
                participant.setName("");
                participant.setEmail("");
                participant.setPhone("");
                group.getParticipants().add(participant);
                String response = connectToCGServer(group, "/AddContactsToGroup");
                if (response == null || response.equals("FAIL")) {
                    response = null;
                }
                return response;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, groupJabberId, userId, contactId);

        try {
            String result = addMemberToGroupTask.get();
            Log.v(TAG, " Response for add member to group :  : : " + result);
            return result;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Does the same work as addMemberToGroup on the caller's thread without a task. It returns the
     * body unless it is null or exactly FAIL, in which case it returns null.
     */
    public static String addMemberToGroupNoneAsyn(String groupJabberId, String currentUserJabberId, String contactJabberId) {
        Log.v(TAG, " Connecting to Ejabber to add member to group ............. .... ... .. .");

        String contactId = contactJabberId.replace(Config.CHAT_DOMAIN, "");
        String userId = currentUserJabberId.replace(Config.CHAT_DOMAIN, "");
        String addMemberResponse = null;
        EditGroup group = new EditGroup();
        group.setGroup_id(groupJabberId);
        group.setType(GroupType.GROUP);
        group.setUser_jabber_id(userId);
        Participant participant = new Participant();
        participant.setContact_id(contactId);
        participant.setMemberEditedBy(userId);
        participant.setMemberShipType(MemShipType.ADMIN);
        participant.setName("");
        participant.setEmail("");
        participant.setPhone("");
        group.getParticipants().add(participant);
        String response = connectToCGServer(group, "/AddContactsToGroup");
        if (response != null && !response.equals("FAIL")) {
            addMemberResponse = response;
        }
        return addMemberResponse;
    }

    /**
     * Asks "/AddGroupToGroup" to nest the listed groups in this one, on the shared pool, while the
     * caller blocks. The server body itself is not returned: any answer other than null or exactly
     * FAIL becomes the string "true", and every failure, including an interrupted wait, gives
     * null.
     */
    public static String addGroupToGroupBulk(String groupJabberId, String currentUserJabberId, final List<Participant> groupIds) {
        Log.v(TAG, " Connecting to Ejabber to add member to group ............. .... ... .. .");

        addMemberToGroupTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                String groupJabberId = params[0];
                String currentUserJabberId = params[1];
                String result = null;
                EditGroup group = new EditGroup();
                group.setGroup_id(groupJabberId);
                group.setType(GroupType.GROUP);
                group.setUser_jabber_id(currentUserJabberId);
                group.getParticipants().addAll(groupIds);
                String response = connectToCGServer(group, "/AddGroupToGroup");
                if (response != null && !response.equals("FAIL")) {
                    result = "true";
                }
                return result;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, groupJabberId, currentUserJabberId);

        try {
            String result = addMemberToGroupTask.get();
            Log.v(TAG, " Response for add member to group :  : : " + result);
            if (result != null && !result.isEmpty()) {
                return result;
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }


    /**
     * Propagates device contact deletions to the server. It reads raw contacts that Android has
     * flagged DELETED, finds each one's local row by androidRawContactId, collects the stored name
     * and phone number into one removal request, and remembers each row's _id and number. Only
     * when the server answers "205" does it rewrite each remembered row, setting the nickname to
     * the number and isSyncedToServer to 1. Any exception queues a contacts sync request with the
     * current time.
     */
    public static void syncDeleteContactsFromServer(long mLastAccountId, long mLastProviderId, Context mContext) {
        Cursor rawVersion = null;
        try {

            rawVersion = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.VERSION}, ContactsContract.RawContacts.DELETED + "=?", new String[]{"1"}, null);


            long androidRawContactId = 0;
            UpdateContactsList updateContactsList = new UpdateContactsList();
            if (rawVersion != null && rawVersion.getCount() > 0) {

                rawVersion.moveToFirst();
                while (!rawVersion.isAfterLast()) {

                    androidRawContactId = rawVersion.getLong(rawVersion.getColumnIndexOrThrow(ContactsContract.RawContacts._ID));
                    String selection = "androidRawContactId=?";
                    String[] selectionArgs = {androidRawContactId + ""};
                    Cursor myContacts = null;
                    long androidVersion = 0;
                    String androidDisplayName = null;
                    long androidContactId = 0;
                    long chatChitPrimaryContact = 0;
                    String chatChitPhoneNumber = null;
                    try {
                        myContacts = mContext.getContentResolver().query(Imps.Contacts.CONTENT_URI, null, selection, selectionArgs, null);
                        // Only the first local row linked to the raw contact is used. A failure
                        // for one contact is logged and the loop moves on to the next raw contact.
                        if (myContacts.getCount() > 0) {
                            myContacts.moveToFirst();

                            androidVersion = myContacts.getLong(myContacts.getColumnIndexOrThrow("androidVersion"));
                            chatChitPhoneNumber = myContacts.getString(myContacts.getColumnIndexOrThrow("contact"));
                            androidDisplayName = myContacts.getString(myContacts.getColumnIndexOrThrow("usernickname"));
                            androidContactId = myContacts.getLong(myContacts.getColumnIndexOrThrow("androidContactId"));
                            chatChitPrimaryContact = myContacts.getLong(myContacts.getColumnIndexOrThrow("_id"));


                            Contact contact = new Contact();
                            contact.setName(androidDisplayName);
                            contact.setPhone(chatChitPhoneNumber);
                            deletedContactIds.put(chatChitPrimaryContact, chatChitPhoneNumber);
                            updateContactsList.getUpdate_contacts_list().add(contact);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (myContacts != null)
                            myContacts.close();
                    }
                    rawVersion.moveToNext();
                }
            }

            if (updateContactsList.getUpdate_contacts_list().size() > 0) {
                // The account's username is sent as it is stored, without removing the chat
                // domain, unlike syncContactsToServer.
                String currentUserJabberId = Imps.Account.getUserName(mContext.getContentResolver(), mLastAccountId);
                updateContactsList.setUser_jabber_id(currentUserJabberId);
                String response = removeJabberContact(updateContactsList);
                // Any status other than "205", including the "0" that removeJabberContact returns
                // for an empty answer, leaves deletedContactIds untouched so the same rows are
                // processed again next time.
                if (response != null && !response.isEmpty() && response.equals("205")) {

                    Iterator<Long> it = deletedContactIds.keySet().iterator();
                    while (it.hasNext()) {
                        Long contactId = it.next();
                        ContentValues values = new ContentValues();
                        values.put("usernickname", deletedContactIds.get(contactId));
                        values.put("isSyncedToServer", 1);
                        // The _id is concatenated into the where clause; it comes from a Long key,
                        // so only digits can appear.
                        int id = mContext.getContentResolver().update(Imps.Contacts.CONTENT_URI, values, "_id=" + contactId, null);
                        System.out.print(" updated columns ::: " + id);
                        // Removing through the iterator lets the map be changed while it is being
                        // walked without a ConcurrentModificationException.
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.print("JabberConnection CONTACTS SYNC FROM CONTACTS SERVER" + System.currentTimeMillis());
            ContactsService.addToContactsSyncReqQ(System.currentTimeMillis());


        } finally {
            if (rawVersion != null) {
                rawVersion.close();
            }

        }


    }


    /**
     * Pushes device contacts changed after timeStamp to the server. For each Android contact, it
     * compares the first raw contact's VERSION with the androidVersion stored locally and re-reads
     * only the contacts that differ. It builds an update list and a removal list. Removals are
     * sent first, and unless they return "205" the sync is queued again and stops. The update list
     * then goes to "/SynchronizePhoneBookContacts", and the two arrays in the answer become local
     * contact rows and avatars. Any exception queues a later contacts sync.
     */
    public static void syncContactsToServer(long mLastAccountId, long mLastProviderId, Context mContext, final long timeStamp) {
        Cursor cursor = null;
        try {
            Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

            // The timestamp is concatenated into the selection on Android's
            // contact_last_updated_timestamp column. If the provider rejects the query with
            // SQLiteException, the method returns without syncing or queuing anything.
            String selection = "contact_last_updated_timestamp>" + timeStamp;
            try {
                cursor = mContext.getContentResolver().query(contactsUri, null, selection, null, "display_name ASC ");
            } catch (SQLiteException e) {
                return;
            }


            long stTime = System.currentTimeMillis();
            Log.v("JabberConnection CS: ", " CONTACTS_SYNC - fetching android contact " + cursor.getCount());

            if (cursor != null && cursor.moveToFirst()) {
                Uri dataUri = ContactsContract.Data.CONTENT_URI;

                // Contacts whose numbers are new or whose names changed go into this list.
                // Contacts added here are what the server's answer is later matched against.
                UpdateContactsList updateContactsList = new UpdateContactsList(); //this list hold the list of contacts to be updated to jabber server
                UpdateContactsList deleteContactsList = new UpdateContactsList(); //list hold which chat chit contacts to be deleted
                List<ContentValues> deletedContentValues = new ArrayList<ContentValues>();

                ArrayList<Contact> contacts = updateContactsList.getUpdate_contacts_list();

                // These maps are keyed by normalised mobile number, except photos, which is keyed
                // by lowercased display name. They let the server's answer, which is matched on
                // the same values, be joined back to the Android ids, versions and photos.
                HashMap<String, Uri> contactphotoUriMap = new HashMap<String, Uri>();
                HashMap<String, byte[]> photos = new HashMap<String, byte[]>();
                HashMap<String, Long> contactIds = new HashMap<String, Long>();
                HashMap<String, Long> contactVersions = new HashMap<String, Long>();
                HashMap<String, Long> rawContactIds = new HashMap<String, Long>();
                int fieldCount = 0;
                // Loop through contacts to fetch phone number
                do {
                    long androidContactId = cursor.getLong(cursor.getColumnIndex("_ID"));
                    ArrayList<String> chatchitPhoneNumbers = new ArrayList<String>();
                    long androidVersion = 0;
                    long chatchitVersion = 0;
                    long androidRawContactId = 0;
                    long chatchitContactId = 0;
                    String chatChatName = null;
                    long chatChitPrimaryContact = 0;
                    String chatChitPhoneNumber = null;

                    //check the version of android contacts book and the version of the updated contacts in our db
                    selection = "androidContactId=?";
                    String[] selectionArgs = {androidContactId + ""};
                    Cursor myContacts = null;
                    try {
                        myContacts = mContext.getContentResolver().query(Imps.Contacts.CONTENT_URI, null, selection, selectionArgs, null);
                        // Walks every local row linked to this Android contact. All stored numbers
                        // are collected, but the single-value variables keep the last row's
                        // values.
                        if (myContacts.getCount() > 0) {
                            myContacts.moveToFirst();
                            while (!myContacts.isAfterLast()) {
                                chatchitVersion = myContacts.getLong(myContacts.getColumnIndexOrThrow("androidVersion"));

                                chatChitPhoneNumber = myContacts.getString(myContacts.getColumnIndexOrThrow("contact"));
                                chatChatName = myContacts.getString(myContacts.getColumnIndexOrThrow("usernickname"));
                                chatchitContactId = myContacts.getLong(myContacts.getColumnIndexOrThrow("androidContactId"));
                                chatChitPrimaryContact = myContacts.getLong(myContacts.getColumnIndexOrThrow("_id"));
                                myContacts.getInt(myContacts.getColumnIndexOrThrow("type"));
                                myContacts.getInt(myContacts.getColumnIndexOrThrow("customType"));
                                chatchitPhoneNumbers.add(chatChitPhoneNumber);
                                Log.v(TAG, chatChitPhoneNumber + " " + chatChatName + " ");
                                myContacts.moveToNext();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (myContacts != null)
                            myContacts.close();
                    }

                    Cursor rawVersion = null;
                    try {
                        rawVersion = mContext.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                                new String[]{ContactsContract.RawContacts._ID, ContactsContract.RawContacts.VERSION},
                                ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{String.valueOf(androidContactId)}, null);
                        // Only the first raw contact's version and id are used, even when Android
                        // has merged several raw contacts into this contact.
                        if (rawVersion != null && rawVersion.getCount() > 0) {
                            rawVersion.moveToFirst();
                            androidVersion = rawVersion.getLong(rawVersion.getColumnIndexOrThrow(ContactsContract.RawContacts.VERSION));
                            androidRawContactId = rawVersion.getLong(rawVersion.getColumnIndexOrThrow(ContactsContract.RawContacts._ID));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (rawVersion != null)
                            rawVersion.close();
                    }

                    Log.v("JabberConnection CS:", "and : " + androidVersion + " chatchit : " + chatchitVersion);
                    // Unchanged contacts are skipped. A contact with no local row keeps
                    // chatchitVersion 0, so it is processed unless its raw version is also 0. For
                    // example, stored 3 and raw 4 means re-read, and 4 and 4 means skip.
                    if (androidVersion == chatchitVersion) {
                        Log.v("JabberConnection CS:", "version matched ");
                    } else {
                        //get hte contact data
                        Cursor dataCursor = null;
                        try {
                            dataCursor = mContext.getContentResolver().query(dataUri, null,
                                    ContactsContract.Data.CONTACT_ID + "=" + androidContactId, null, null);
                            String displayName = "";
                            String nickName = "";
                            String mobilePhone = "";
                            String homePhone = "";
                            String workPhone = "";
                            Bitmap bitmap = null;
                            String organizationName = "";
                            String title = "";
                            byte[] photoByte = null;
                            ArrayList<String> mobilenumbers = new ArrayList<String>();
                            String homeEmail = "";
                            String workEmail = "";
                            Uri photoUri = null;
                            if (dataCursor != null && dataCursor.moveToFirst()) {

                                // DISPLAY_NAME is a contact-level column repeated on every data
                                // row, so it is read once from the first row.
                                if (dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)) != null &&
                                        !dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)).isEmpty()) {
                                    displayName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                                    fieldCount++;

                                }

                                // Each data row is classified by MIMETYPE. Single-value fields
                                // such as home phone or work email keep the last matching row,
                                // while mobile numbers accumulate.
                                do {
                                    if (dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
                                        nickName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
                                        if (nickName != null && !nickName.isEmpty()) {
                                            fieldCount++;
                                        }
                                    }
                                    if (dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                                        if (dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
                                            homePhone = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            fieldCount++;
                                        } else if (dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                            mobilePhone = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            Log.v(TAG, "mobile is ++++" + mobilePhone);
                                            if (mobilePhone != null) {
                                                // Normalises a mobile number before it is compared
                                                // or sent. First leading zeros go, then parentheses,
                                                // dashes and spaces, and last every "+91". For
                                                // example, "+91 98765-43210" becomes "9876543210".
                                                // Because zeros are stripped first, "+91 098765..."
                                                // keeps its zero and becomes "098765...".
                                                mobilePhone = mobilePhone.replaceFirst("^0*", "");
                                                mobilePhone = mobilePhone.replaceAll("\\(", "");
                                                mobilePhone = mobilePhone.replaceAll("\\)", "");
                                                mobilePhone = mobilePhone.replaceAll("-", "");
                                                mobilePhone = mobilePhone.replaceAll(" ", "");
                                                mobilePhone = mobilePhone.replace("+91", "");
                                            }

                                            mobilenumbers.add(mobilePhone);
                                            fieldCount++;
                                        } else if (dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
                                            workPhone = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            fieldCount++;
                                        }

                                    }
                                    if (dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                                        if (dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)) == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
                                            homeEmail = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                                            fieldCount++;
                                        } else if (dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)) == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
                                            workEmail = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                                            fieldCount++;
                                        }

                                    }

                                    if (dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                                        organizationName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
                                        fieldCount++;
                                        title = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
                                        fieldCount++;
                                    }

                                    if (dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                                        // A photo blob is decoded and written as a full-quality
                                        // PNG named after the contact id in the app cache
                                        // directory. The Uri of the Android contact is kept so the
                                        // local row can point at the system photo. Write errors
                                        // are only logged.
                                        photoByte = dataCursor.getBlob(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));


                                        if (photoByte != null) {
                                            photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, androidContactId);
                                            bitmap = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
                                            File cacheDirectory = mContext.getCacheDir();
                                            File tmpFile = new File(cacheDirectory.getPath() + "/wpta_" + androidContactId + ".png");
                                            try {
                                                FileOutputStream fOutStream = new FileOutputStream(tmpFile);
                                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutStream);
                                                fOutStream.flush();
                                                fOutStream.close();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();

                                            }
                                            String path = tmpFile.getPath();
                                        }
                                    }
                                } while (dataCursor.moveToNext());

                                // A contact is considered only while fieldCount is above 1. The
                                // else branch resets the count to 0.
                                if (fieldCount > 1) {

                                    // Single-number case. A contact with no local link is sent as
                                    // new. If the stored number differs, the old row is detached
                                    // (its androidContactId set to 0 and its nicknames set to the
                                    // old number), the old number is queued for removal, and the
                                    // new one is sent. If only the name differs, the contact is
                                    // re-sent. If both match, nothing is sent. A blank name or
                                    // number sends nothing.
                                    if (mobilenumbers.size() == 1) {
                                        Contact contact = null;
                                        String androidMobileNumber = mobilenumbers.get(0);
                                        if (displayName != null && displayName.length() != 0 && androidMobileNumber != null && androidMobileNumber.length() != 0) {
                                            if (chatchitContactId == 0) {
                                                contact = new Contact();
                                            } else {
                                                if (!androidMobileNumber.equals(chatChitPhoneNumber)) {
                                                    ContentValues vals = new ContentValues(3);
                                                    vals.put("androidContactId", 0);
                                                    vals.put("usernickname", chatChitPhoneNumber);
                                                    vals.put("nickname", chatChitPhoneNumber);
                                                    // _id rides along in the values so the later update
                                                    // loop can read which row to change.
                                                    vals.put("_id", chatChitPrimaryContact);
                                                    deletedContentValues.add(vals);

                                                    contact = new Contact();

                                                    Contact deletedContact = new Contact();
                                                    deletedContact.setPhone(chatChitPhoneNumber);
                                                    deletedContact.setName(displayName);
                                                    deleteContactsList.getUpdate_contacts_list().add(deletedContact);
                                                } else {
                                                    if (!displayName.equals(chatChatName)) {
                                                        contact = new Contact();
                                                    }
                                                }
                                            }
                                        }
                                        if (contact != null) {
                                            if (androidMobileNumber != null && !androidMobileNumber.equals("")) {
                                                contact.setPhone(androidMobileNumber);
                                            }
                                            // The home email wins over the work email, and
                                            // newlines are removed only from the home email.
                                            if (homeEmail != null && !homeEmail.equals("")) {
                                                contact.setEmail(homeEmail.replaceAll("\\n", "").trim());
                                            } else if (workEmail != null && !workEmail.equals("")) {
                                                contact.setEmail(workEmail.trim());
                                            }
                                            if (displayName != null && !displayName.equals("")) {
                                                contact.setName(displayName);
                                            }
                                            if (photoByte != null && photoByte.length != 0) {
                                                photos.put(displayName.toLowerCase(), photoByte);
                                            }

                                            if (photoUri != null) {
                                                contactphotoUriMap.put(androidMobileNumber.trim(), photoUri);
                                            }
                                            Log.v(TAG, contact.getName() + "+++number is +++" + contact.getPhone());
                                            // Android id, raw id and version are recorded under
                                            // the number so each contact row built from the
                                            // server's answer can be linked back to its Android
                                            // contact.
                                            contactVersions.put(androidMobileNumber, androidVersion);
                                            contactIds.put(androidMobileNumber, androidContactId);
                                            rawContactIds.put(androidMobileNumber, androidRawContactId);

                                            contacts.add(contact);
                                        }

                                    } else if (mobilenumbers.size() > 1) //more than one mobile number then we should find out what number to send
                                    {
                                        Set<String> androidMobileNumbers = new HashSet<String>(mobilenumbers);  // unique mobile numbers
                                        for (String androidMobileNumber : androidMobileNumbers) {
                                            Contact contact = null;
                                            if (chatchitPhoneNumbers.contains(androidMobileNumber)) {
                                                Log.v(TAG, " DO NOTHING ");
                                                if (!displayName.equals(chatChatName)) {
                                                    contact = new Contact();
                                                }
                                            } else {
                                                contact = new Contact();
                                            }
                                            if (contact != null) {
                                                if (androidMobileNumber != null && !androidMobileNumber.equals("")) {
                                                    contact.setPhone(androidMobileNumber);
                                                }
                                                if (homeEmail != null && !homeEmail.equals("")) {
                                                    contact.setEmail(homeEmail.replaceAll("\\n", "").trim());
                                                } else if (workEmail != null && !workEmail.equals("")) {
                                                    contact.setEmail(workEmail.trim());
                                                }
                                                if (displayName != null && !displayName.equals("")) {
                                                    contact.setName(displayName);
                                                }
                                                if (photoByte != null && photoByte.length != 0) {
                                                    photos.put(displayName.toLowerCase(), photoByte);
                                                }

                                                if (photoUri != null) {
                                                    contactphotoUriMap.put(androidMobileNumber.trim(), photoUri);
                                                }
                                                Log.v(TAG, contact.getName() + "+++number is +++" + contact.getPhone());
                                                contactVersions.put(androidMobileNumber, androidVersion);
                                                contactIds.put(androidMobileNumber, androidContactId);
                                                rawContactIds.put(androidMobileNumber, androidRawContactId);
                                                contacts.add(contact);
                                            }
                                        }

                                        /// Find out what was deleted
                                        for (String chatChitNumber : chatchitPhoneNumbers) {
                                            if (!androidMobileNumbers.contains(chatChitNumber)) {
                                                ContentValues vals = new ContentValues(3);
                                                vals.put("androidContactId", 0);
                                                vals.put("usernickname", chatChitPhoneNumber);
                                                vals.put("nickname", chatChitPhoneNumber);
                                                vals.put("_id", chatChitPrimaryContact);
                                                deletedContentValues.add(vals);
                                                Contact deletedContact = new Contact();
                                                deletedContact.setPhone(chatChitNumber);
                                                deletedContact.setName(displayName);
                                                deleteContactsList.getUpdate_contacts_list().add(deletedContact);
                                            } else {
                                                Log.v(TAG, " DO NOTHING ");
                                            }
                                        }
                                    }
                                    // Cleared so the next contact starts with an empty number
                                    // list.
                                    mobilenumbers.clear();
                                } else {
                                    fieldCount = 0;
                                }
                            }
                        } finally {
                            if (dataCursor != null) {
                                dataCursor.close();
                            }
                        }
                    }
                } while (cursor.moveToNext());
                long etTime = System.currentTimeMillis();
                Log.v("JabberConnection CS:", " CONTACTS_SYNC - fetching android contacts " + etTime + "- " + (etTime - stTime) + " contacts count " + contacts.size());

                // Returning here skips the auto-message event update at the end of the method, so
                // that event is recorded only after a run that had contacts to send.
                if (contacts.size() == 0) {
                    Log.v("JabberConnection CS:", "no contacts found returning back");
                    return;
                }
                String currentUserJabberId = Imps.Account.getUserName(mContext.getContentResolver(), mLastAccountId);
                // With no username for the given account, it falls back to the first provider in
                // the IM category that has an account. It reassigns the local copies of the
                // provider and account ids used for the remaining writes, and stops silently if
                // there is still no username.
                if (currentUserJabberId == null) {
                    Cursor cursorProviders = mContext.getContentResolver().query(Imps.Provider.CONTENT_URI_WITH_ACCOUNT, Projections.ProviderProjection.PROVIDER_PROJECTION,
                            "category=? AND account_username NOT NULL",
                            new String[]{"info.garrotra.otr.app.im.IMPS_CATEGORY"},
                            "providers._ID ASC");
                    if (cursorProviders != null) {
                        try {
                            if (cursorProviders.getCount() > 0) {
                                cursorProviders.moveToFirst();
                                mLastProviderId = cursorProviders.getLong(Projections.ProviderProjection.PROVIDER_ID_COLUMN);
                                mLastAccountId = cursorProviders.getLong(Projections.ProviderProjection.ACTIVE_ACCOUNT_ID_COLUMN);
                            }
                        } finally {
                            cursorProviders.close();
                        }
                    }
                    currentUserJabberId = Imps.Account.getUserName(mContext.getContentResolver(), mLastAccountId);
                    if (currentUserJabberId == null) {
                        return;
                    }
                }


                // Removals are sent before updates. A status other than "205", including the "0"
                // for an empty answer, queues a new sync, and the method returns before any update
                // is sent.
                if (deleteContactsList.getUpdate_contacts_list().size() > 0) {

                    deleteContactsList.setUser_jabber_id(currentUserJabberId.replace(Config.CHAT_DOMAIN, ""));
                    String status = removeJabberContact(deleteContactsList);
                    if (status.equals("205")) {
                        // Each queued ContentValues detaches one local row, selected by the _id it
                        // carries.
                        for (ContentValues val : deletedContentValues) {
                            long id = val.getAsLong("_id");
                            int r = mContext.getContentResolver().update(Imps.Contacts.CONTENT_URI, val, "_id=?", new String[]{id + ""});
                            System.out.print(r);

                        }

                    } else {
                        ContactsService.addToContactsSyncReqQ(System.currentTimeMillis());
                        System.out.print("JabberConenction CONTACTS SYNC FROM CONTACTS SERVER" + System.currentTimeMillis());
                        return;
                    }
                }

                // The chat domain is removed before sending, and it is added back to each username
                // when the answer is stored.
                updateContactsList.setUser_jabber_id(currentUserJabberId.replace(Config.CHAT_DOMAIN, ""));
                long sstTime = System.currentTimeMillis();
                Log.v("JabberConnection CS: ", " CONTACTS_SYNC - server android contacts " + sstTime);
                String httpresponse = connectToCGServer(updateContactsList, "/SynchronizePhoneBookContacts");
                long setTime = System.currentTimeMillis();
                Log.v("JabberConnection CS: ", " CONTACTS_SYNC - server android contacts " + setTime + "- " + (setTime - sstTime));
                // A null or exact FAIL answer adds a contacts sync request to the network crash
                // queue instead of changing local rows.
                if (httpresponse == null || httpresponse.equals("FAIL")) {
                    Log.v("CONTS SYNC", "CONTACTS SYNC FAILED");
                    GarrotraRequest request = new GarrotraRequest(GarrotraRequest.CONTACTS_SYNC_REQUEST);
                    ContactsService.addToNetworkCrashQueue(request);
                } else {
                    JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(httpresponse);
                    JSONArray jabber_contacts = (JSONArray) jsonObject.get("available_jabber_contacts");
                    JSONArray phonebook_contacts = (JSONArray) jsonObject.get("available_phonebook_contacts");

                    if (httpresponse != null) {

                        String nickname = null;
                        String phone = null;
                        String email = null;
                        String username = null;
                        String user_contact = null;
                        Integer type = null;
                        Iterator itr2 = jabber_contacts.iterator();
                        Iterator itr1 = phonebook_contacts.iterator();
                        ContentValues vals;
                        List<ContentValues> contentValues = new ArrayList<ContentValues>();
                        // Known-user entries. The nickname falls back from name to email to phone.
                        // The contact value is the phone whenever there is one, otherwise the
                        // email. For example, name "", phone "" and email "a@b" give "a@b" for
                        // both. type_of_contact 0 stores contacttype 11, 1 stores 12, and any
                        // other value leaves it unset.
                        while (itr2.hasNext()) {
                            JSONObject contact = (JSONObject) itr2.next();
                            String nicknameUnchanged = nickname = (String) contact.get("name");
                            phone = (String) contact.get("phone");
                            email = (String) contact.get("email");
                            username = (String) contact.get("jabber_id");
                            type = (Integer) contact.get("type_of_contact");
                            if (nickname == null || nickname.length() == 0) {
                                if (email != null && email.length() != 0) {
                                    nickname = email;
                                } else if (phone != null && phone.length() != 0) {
                                    nickname = phone;
                                }
                            }

                            // a contact may come without a phone or an email
                            if (email == null) {
                                email = "";
                            }
                            if (phone == null) {
                                phone = "";
                            }
                            //if both email and phone numbers are available then go with the phone number
                            if (email.length() != 0 && phone.length() == 0) {
                                user_contact = email;
                            } else if (phone.length() != 0 && email.length() == 0) {
                                user_contact = phone;
                            } else if (phone.length() != 0 && email.length() != 0) {
                                user_contact = phone;
                            } else {
                                user_contact = null;
                                Log.v(TAG, "No phone number or email");
                            }


                            vals = new ContentValues(4);
                            vals.put("username", username + Config.CHAT_DOMAIN);
                            vals.put("usernickname", nickname);
                            vals.put("nickname", nickname);
                            vals.put("contactList", "buddies");
                            vals.put("contact", user_contact);
                            vals.put("subscriptionStatus", 0);
                            vals.put("groupSubContentType", 0);
                            // These lookups use the number as the key. A number the server returns
                            // in another form gives null, so the Android link columns are stored
                            // as null.
                            vals.put("androidContactId", contactIds.get(user_contact));
                            vals.put("androidVersion", contactVersions.get(user_contact));
                            vals.put("androidRawContactId", rawContactIds.get(user_contact));
                            if (contactphotoUriMap.get(phone.trim()) != null && !contactphotoUriMap.get(phone.trim().toLowerCase()).toString().isEmpty()) {
                                vals.put("photoURI", contactphotoUriMap.get(phone.toLowerCase()).toString());
                            }
                            switch (type) {
                                case 0:
                                    vals.put("contacttype", 11);
                                    break;
                                case 1:
                                    vals.put("contacttype", 12);
                                    break;
                                default:

                            }
                            vals.put("type", 0);
                            contentValues.add(vals);
                            // An avatar is stored when the server's original name, lowercased,
                            // matches a display name whose photo was collected. A contact without
                            // a name in the answer gets no avatar even if it has a photo.
                            if (nicknameUnchanged != null && photos.get(nicknameUnchanged.toLowerCase()) != null) {
                                DatabaseUtils.insertAvatarBlob(mContext.getContentResolver(), Imps.Avatars.CONTENT_URI, mLastProviderId, mLastAccountId, photos.get(nicknameUnchanged.toLowerCase()), null, username + Config.CHAT_DOMAIN);
                            }

                        }

                        // Phone-book entries go through the same steps as known users, except that
                        // customType is also set to the NONE ordinal and the contact value checks
                        // the phone first and the email second.
                        while (itr1.hasNext()) {
                            JSONObject contact = (JSONObject) itr1.next();
                            String nicknameUnchanged = nickname = (String) contact.get("name");
                            phone = (String) contact.get("phone");
                            email = (String) contact.get("email");
                            username = (String) contact.get("jabber_id");
                            type = (Integer) contact.get("type_of_contact");
                            if (nickname == null || nickname.length() == 0) {
                                if (email != null && email.length() != 0) {
                                    nickname = email;
                                } else if (phone != null && phone.length() != 0) {
                                    nickname = phone;
                                }
                            }

                            // a contact may come without a phone or an email
                            if (email == null) {
                                email = "";
                            }
                            if (phone == null) {
                                phone = "";
                            }
                            if (phone.length() != 0) {
                                user_contact = phone;
                            } else if (email.length() != 0) {
                                user_contact = email;
                            } else {
                                user_contact = null;
                            }


                            vals = new ContentValues(4);
                            vals.put("username", username + Config.CHAT_DOMAIN);
                            vals.put("usernickname", nickname);
                            vals.put("nickname", nickname);
                            vals.put("contactList", "buddies");
                            vals.put("contact", user_contact);
                            vals.put("subscriptionStatus", 0);
                            vals.put("groupSubContentType", 0);
                            vals.put("androidContactId", contactIds.get(user_contact));
                            vals.put("androidVersion", contactVersions.get(user_contact));
                            vals.put("androidRawContactId", rawContactIds.get(user_contact));
                            if (contactphotoUriMap.get(phone.trim().toLowerCase()) != null && !contactphotoUriMap.get(phone.trim().toLowerCase()).toString().isEmpty()) {
                                vals.put("photoURI", contactphotoUriMap.get(phone.trim().toLowerCase()).toString());
                            }
                            switch (type) {
                                case 0:
                                    vals.put("contacttype", 11);
                                    break;
                                case 1:
                                    vals.put("contacttype", 12);
                                    break;
                                default:

                            }
                            vals.put("type", 0);
                            vals.put("customType", ChannelType.NONE.ordinal());
                            contentValues.add(vals);
                            if (nicknameUnchanged != null && photos.get(nicknameUnchanged.toLowerCase()) != null) {
                                DatabaseUtils.insertAvatarBlob(mContext.getContentResolver(), Imps.Avatars.CONTENT_URI, mLastProviderId, mLastAccountId, photos.get(nicknameUnchanged.toLowerCase()), null, username + Config.CHAT_DOMAIN);
                            }

                        }
                        long sdtTime = System.currentTimeMillis();
                        Log.v("MainTabActivity ", " CONTACTS_SYNC - db android contacts " + sdtTime);
                        // One bulk call writes every row built from both arrays, scoped to the
                        // provider and account that were resolved above.
                        if (!contentValues.isEmpty()) {

                            ContentValues[] result = new ContentValues[contentValues.size()];
                            contentValues.toArray(result);
                            ImpsProvider.bulkUpdate(Imps.Contacts.CONTENT_URI, result, mLastProviderId, mLastAccountId, mContext.getContentResolver());
                        }
                        long edtTime = System.currentTimeMillis();
                        Log.v("MainTabActivity ", " CONTACTS_SYNC - db android contacts " + edtTime + "- " + (sdtTime - edtTime));
                    }
                }
            } else {
                Log.v("CONTS SYNC", "* NO CONTACTS TO SYNC *");
            }

        } catch (Exception e) {
            e.printStackTrace();
            GarrotraRequest request = new GarrotraRequest(GarrotraRequest.CONTACTS_SYNC_REQUEST);
            ContactsService.addToNetworkCrashQueue(request);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        // Runs after a sync that did not return early. When the shared map holds false for the
        // contacts-sync event, it records the event as done in the database and flips the map
        // entry to true, so the insert happens only once while the process keeps that map. A
        // missing entry is treated as not applicable.
        if (ImpsProvider.autoMessagingEvents != null && ImpsProvider.autoMessagingEvents.get(AutoTextEventDesc.AutoTextEventType.CONTACTS_SYNC) != null && !ImpsProvider.autoMessagingEvents.get(AutoTextEventDesc.AutoTextEventType.CONTACTS_SYNC)) {
            ContentValues values = new ContentValues();
            values.put("eventId", AutoTextEventDesc.AutoTextEventType.CONTACTS_SYNC.ordinal());
            values.put("isDone", 1);
            values.put("accountId", mLastAccountId);
            mContext.getContentResolver().insert(Imps.UserAutoMessagineEvents.CONTENT_URI, values);
            ImpsProvider.autoMessagingEvents.put(AutoTextEventDesc.AutoTextEventType.CONTACTS_SYNC, true);
        }
    }

    /**
     * Posts the list to "/RemoveJabberContacts" and returns the JSON status field of the answer. A
     * null or empty body, or an empty status, gives "0", so callers never get null. A body that is
     * not a JSON object throws a json-lib runtime exception to the caller.
     */
    public static String removeJabberContact(UpdateContactsList updatedContactList) {
        String httpresponse = connectToCGServer(updatedContactList, "/RemoveJabberContacts");
        if (httpresponse != null && !httpresponse.isEmpty()) {
            JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(httpresponse);
            String status = jsonObject.getString("status");
            if (status != null && !status.isEmpty()) {
                return status;
            }
        }
        return "0";

    }

    /**
     * Removes one member through "/RemoveContactsFromGroup" on the shared pool, with ids sent
     * exactly as passed. The caller blocks and gets the raw body, or null on failure or
     * interruption. A FAIL body is returned as is.
     */
    public static String removeMemberToGroup(String groupJabberId, String currentUserJabberId, String contactJabberId) {
        Log.v(TAG, " Connecting to Ejabber to remove member to group ............. .... ... .. .");
        AsyncTask<String, Void, String> leaveGroupTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String groupJabberId = params[0];
                String currentUserJabberId = params[1];
                String contactJabberId = params[2];
                EditGroup group = new EditGroup();
                group.setGroup_id(groupJabberId);
                group.setType(GroupType.GROUP);
                group.setUser_jabber_id(currentUserJabberId);
                Participant participant = new Participant();
                participant.setContact_id(contactJabberId);
                participant.setName("");
                participant.setEmail("");
                participant.setPhone("");
                group.getParticipants().add(participant);
                String response = connectToCGServer(group, "/RemoveContactsFromGroup");
                Log.v(TAG, " Response for remove member from group : : : " + response);
                return response;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, groupJabberId, currentUserJabberId, contactJabberId);

        try {
            return leaveGroupTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Renames a group through "/EditGroupName" on the shared pool, sending the user as the creator
     * id. The caller blocks. The raw body is returned, or null when the request fails, the wait is
     * interrupted or the task throws.
     */
    public static String editGroupName(String groupJabberId, String userJabberId, String newGroupName) {
        Log.v(TAG, " Connecting to Ejabber to edit group name ............. .... ... .. .");
        AsyncTask<String, Void, String> leaveGroupTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String currentUserJabberId = params[1];
                String newGroupName = params[2];
                Group group = new Group();
                group.setGroup_id(params[0]);
                group.setCreator_id(currentUserJabberId);
                group.setName(newGroupName);
                group.setType(GroupType.GROUP);
                String groupRes = connectToCGServer(group, "/EditGroupName");
                Log.v(TAG, " Edit Name Group  :  :  : " + groupRes);
                return groupRes;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, groupJabberId, userJabberId, newGroupName);

        try {
            return leaveGroupTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Chooses the default contact list of a connection over IPC. It returns the first list that
     * reports isDefault, otherwise the first list. It returns null for a null connection, for a
     * connection with no lists, or when a remote call fails.
     */
    private static IContactList getContactList(IImConnection conn) {
        if (conn == null) {
            return null;
        }
        try {
            IContactListManager contactListMgr = conn.getContactListManager();
            String listName = "";
            if (!TextUtils.isEmpty(listName)) {
                return contactListMgr.getContactList(listName);
            }
            List<IBinder> lists = contactListMgr.getContactLists();
            for (IBinder binder : lists) {
                IContactList list = IContactList.Stub.asInterface(binder);
                if (list.isDefault()) {
                    return list;
                }
            }
            // no default list, fall back to the first one
            if (!lists.isEmpty()) {
                return IContactList.Stub.asInterface(lists.get(0));
            }
            return null;
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Fetches a group and its members from "/GetGroup" on the shared pool. The caller blocks and
     * gets the raw JSON or null, and nothing is stored locally.
     */
    public static String getGroupMembers(String groupJabberId) {
        Log.v(TAG, " Connecting to Ejabber to get group members ............. .... ... .. .");
        getGroupTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String groupJabberId = params[0];
                Group group = new Group();
                group.setGroup_id(groupJabberId);
                group.setType(GroupType.GROUP);
                String groupRes = connectToCGServer(group, "/GetGroup");
                Log.v(TAG, " get Group Members :  :  : " + groupRes);
                return groupRes;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, groupJabberId);

        try {
            return getGroupTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes the same "/GetGroup" request on the caller's thread and returns the raw body.
     */
    public static String getGroupMembersNonAsync(String groupJabberId) {
        Log.v(TAG, " Connecting to Ejabber to get group members ............. .... ... .. .");
        Group group = new Group();
        group.setGroup_id(groupJabberId);
        group.setType(GroupType.GROUP);
        String groupRes = connectToCGServer(group, "/GetGroup");
        Log.v(TAG, " get Group Members :  :  : " + groupRes);
        return groupRes;
    }

    /**
     * Fetches a group on the second pool and, when the answer is neither null nor exactly FAIL and
     * holds at least one participant, stores the participants through
     * DatabaseUtils.insertGroupMembers from the background thread. The caller still blocks and
     * gets the raw body. A body without a participants array throws inside the task, and that
     * failure is turned into null.
     */
    public static String getGroupMembersAndInsertIntoGroup(final ContentResolver mContentReslover, String groupJabberId, final long mAccountId) {
        Log.v(TAG, " Connecting to Ejabber to get group members ............. .... ... .. .");
        getGroupTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String groupJabberId = params[0];
                Group group = new Group();
                group.setGroup_id(groupJabberId);
                group.setType(GroupType.GROUP);
                String groupRes = connectToCGServer(group, "/GetGroup");
                if (groupRes != null && !groupRes.equals("FAIL")) {
                    JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(groupRes);
                    JSONArray particitpants = jsonObject.getJSONArray("participants");
                    if (particitpants.size() > 0) {
                        try {
                            DatabaseUtils.insertGroupMembers(mContentReslover, particitpants, groupJabberId, mAccountId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.v(TAG, " get Group Members :  :  : " + groupRes);
                return groupRes;
            }
        }.executeOnExecutor(GROUP_NAME_JABBER_EXCECUTOR, groupJabberId);

        try {
            return getGroupTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like isJabberUserNonAsync, but it runs on the shared pool instead of the default serial
     * executor. Failures and interruptions return null here rather than the empty string.
     */
    public static String isJabberUser(final JabberAccount jc) {
        Log.v(TAG, " Connecting to Ejabber to is jabber user ............. .... ... .. .");
        AsyncTask<String, Void, String> isJabberUserAsyn = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                Log.v(TAG, " in  back ground ");
                Log.v(TAG, " is Jabber  :  :  : ");
                String groupRes = connectToCGServer(jc, "/IsJabberUser");
                Log.v(TAG, " is jabber user  :  :  : " + groupRes);
                return groupRes;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, "");
        String isJabberUser;
        try {
            isJabberUser = isJabberUserAsyn.get();
            Log.v(TAG, " IS JABBER USER OR NOT " + isJabberUser);
            return isJabberUser;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Strips the chat domain inside the task, asks "/GetJabberDetails", and returns the name
     * field. It returns null on failure, on an exact FAIL, or on an interrupted wait. The local
     * task variable shadows the static field of the same name, which stays unchanged.
     */
    public static String getJabberUserName(String currentUserJabberId) {
        String userName = null;
        Log.v(TAG, " Connecting to Ejabber to get user name ............. .... ... .. .");
        AsyncTask<String, Void, String> getGroupTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                String jabberId = params[0].replace(Config.CHAT_DOMAIN, "");
                JabberAccount jc = new JabberAccount();
                jc.setUser_jabber_id(jabberId);
                String groupRes = connectToCGServer(jc, "/GetJabberDetails");
                Log.v(TAG, " User Name  :  :  : " + groupRes);
                return groupRes;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR, currentUserJabberId);

        try {
            String res = getGroupTask.get();
            Log.v(TAG, " JABBER ACCOUNT DETAILS : " + res);
            if (res != null && !res.equals("FAIL")) {
                JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(res);
                userName = jsonObject.getString("name");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return userName;
    }

    /**
     * Posts the group id, with the chat domain removed, to "/GetGroupDetails" on the shared pool
     * and blocks for the raw answer, or null.
     */
    public static String getGroupDetails(final String groupId) {
        Log.v(TAG, " Connecting to Ejabber to get user name ............. .... ... .. .");
        AsyncTask<Void, Void, String> getGroupTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Group group = new Group();
                group.setGroup_id(groupId.replace(Config.CHAT_DOMAIN, ""));
                String groupRes = connectToCGServer(group, "/GetGroupDetails");
                Log.v(TAG, " User Name  :  :  : " + groupRes);
                return groupRes;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR);

        try {
            return getGroupTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Attaches an empty UserBData to the account before posting it to "/CreateJabberAcoount". Any
     * exception gives null, and the raw body is returned otherwise.
     */
    public static String registerUser(Context context, long id, UserStatus userType, JabberAccount jabberAccount) {
        try {
            jabberAccount.setUserBdata(new UserBData());
            String response = connectToCGServer(jabberAccount, "/CreateJabberAcoount");
            Log.v(TAG, "RESPONSE :: " + response);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards an auto-text event to the auto-messaging server's "/message" endpoint on the
     * caller's thread and returns the raw answer, or null.
     */
    public static String sendEventToAutoMessageServer(AutoTextEventDesc autoTextEventDesc, Context context) {
        String groupRes = connectToServerAutoMessageingServer(autoTextEventDesc, "/message");
        Log.v(TAG, " Edit Name Group  :  :  : " + groupRes);
        return groupRes;
    }

    /**
     * Shows an informational alert with the app icon and title. AlertDialog needs a context that
     * can show windows and must be called on the UI thread. The empty click handler is enough,
     * because the dialog dismisses itself when its button is pressed.
     */
    private static void showSimpleDialog(String message, Context mcontext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setIcon(R.drawable.applogosmall);
        builder.setTitle(R.string.chat_chit);
        builder.setMessage(message);
        builder.setPositiveButton(mcontext.getResources().getString(R.string.continue_alert), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The synchronous form of getJabberUserName: it returns the whole JSON answer instead of
     * extracting the name.
     */
    public static String getJabberUserNameResponse(String currentUserJabberId) {
        Log.v(TAG, " Connecting to Ejabber to get user name ............. .... ... .. .");
        String userId = currentUserJabberId.replace(Config.CHAT_DOMAIN, "");
        JabberAccount jc = new JabberAccount();
        jc.setUser_jabber_id(userId);
        String groupRes = connectToCGServer(jc, "/GetJabberDetails");
        Log.v(TAG, " User Name  :  :  : " + groupRes);
        return groupRes;
    }


    /**
     * Syncs public channels, posting syncGroup to the path given in context. Each object in
     * "toBeAdded" is upserted into the channels table through insertOrUpdateGarrotraChannelsInDb.
     * "toBeDeleted" holds plain group-id strings that are removed through
     * DatabaseUtils.deleteGroupInDb. An unknown enum name or a missing key throws, and the
     * remaining entries are not processed.
     */
    public static void syncPublicGroups(Context baseContext, long mLastAccountId, long mLastProviderId, String context, SyncGroups syncGroup) {
        String response = connectToCGServer(syncGroup, context);
        if (response != null && !response.equalsIgnoreCase("FAIL")) {
            JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(response);
            JSONArray groupsToBeAdded = jsonObject.getJSONArray("toBeAdded");
            JSONArray groupsTobeDeleted = jsonObject.getJSONArray("toBeDeleted");

            Iterator groupsTobeAddediterator = groupsToBeAdded.iterator();
            Iterator groupsTobeDeletediterator = groupsTobeDeleted.iterator();
            while (groupsTobeAddediterator.hasNext()) {
                JSONObject groupObj = (JSONObject) groupsTobeAddediterator.next();
                String pCustom = groupObj.getString("channelType");
                String creatorAccessType = groupObj.getString("creatorAccessType");
                String creatorid = groupObj.getString("creator_id");
                String desc = groupObj.getString("description");
                String pPub = groupObj.getString("groupInteractionType");
                String pGroup = groupObj.getString("groupVisibility");
                String groupId = groupObj.getString("group_id");
                String groupName = groupObj.getString("name");
                String groupIconFileId = groupObj.getString("icon");
                String groupProfImageFileId = groupObj.getString("image_content_id");
                String type = groupObj.getString("type");
                int langId = groupObj.getInt("langid");
                String modCategory = groupObj.getString("modCategory");
                String gContentType = groupObj.getString("groupContentType");
                String lastUpdatedTimeStampMillis = groupObj.getString("lastUpdateTimeStampMillis");
                String groupDisplay = groupObj.getString("displayOrder");

                // The content type arrives as an enum name and is stored as its ordinal, so
                // renaming a GroupContentType constant breaks the parsing.
                int groupContentType = GroupContentType.valueOf(gContentType).ordinal();

                insertOrUpdateGarrotraChannelsInDb(groupId, groupName, mLastProviderId, mLastAccountId, pCustom, pGroup, pPub, creatorid, desc, creatorAccessType, groupIconFileId, groupProfImageFileId, type, baseContext.getContentResolver(), langId, modCategory, groupContentType, lastUpdatedTimeStampMillis, groupDisplay);
            }
            while (groupsTobeDeletediterator.hasNext()) {
                String groupId = (String) groupsTobeDeletediterator.next();
                // A contact for the current account is built for each deleted group and passed to
                // deleteGroupInDb along with the group id.
                XmppAddress add = new XmppAddress(Imps.Account.getName(baseContext.getContentResolver(), mLastAccountId));
                info.garrotra.otr.app.im.engine.Contact contact = new info.garrotra.otr.app.im.engine.Contact(add, Imps.Account.getName(baseContext.getContentResolver(), mLastAccountId));
                DatabaseUtils.deleteGroupInDb(contact, groupId, baseContext.getContentResolver(), mLastAccountId, mLastProviderId);
            }
        }
    }


    /**
     * Like syncPublicGroups, but it writes groups into the contacts table through one bulk update
     * instead of the channels table. Each group row gets its enum fields as ordinals, a subcontent
     * type of 0 whatever the server sends, and a photo URL on the content server when an icon id
     * is present. Deletions follow the same path as in syncPublicGroups.
     */
    public static void syncAvailablePublicGroups(Context baseContext, long mLastAccountId, long mLastProviderId, String context, SyncGroups syncGroup, boolean syncContacts) {


        ChatFileStore chatFileStore = new ChatFileStore(baseContext);
        String response = connectToCGServer(syncGroup, context);
        if (response != null && !response.equalsIgnoreCase("FAIL")) {
            JSONObject jsonObject = (JSONObject) JSONSerializer.toJSON(response);
            JSONArray groupsToBeAdded = jsonObject.getJSONArray("toBeAdded");
            JSONArray groupsTobeDeleted = jsonObject.getJSONArray("toBeDeleted");
            Iterator groupsTobeAddediterator = groupsToBeAdded.iterator();
            Iterator groupsTobeDeletediterator = groupsTobeDeleted.iterator();
            JSONObject group;
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            Log.v("/availableGroups :: ", "--" + groupsToBeAdded);

            while (groupsTobeAddediterator.hasNext()) {
                group = (JSONObject) groupsTobeAddediterator.next();
                String groupId = group.getString("group_id");
                String groupName = group.getString("name");
                String pCustom = group.getString("channelType");
                String creatorid = group.getString("creator_id");
                String pPub = group.getString("groupInteractionType");
                String pGroup = group.getString("groupVisibility");
                String desc = group.getString("description");
                String groupContentType = group.getString("groupContentType");
                String groupSubContentType = group.getString("groupSubContentType");
                String categoryModule = group.getString("modCategory");
                int langId = group.getInt("langid");


                String groupIconFileId = group.getString("icon");
                String url = "";
                if (groupIconFileId != null && !groupIconFileId.equals("") && !groupIconFileId.isEmpty()) {
                    url = "https://" + Config.CONTENT_SERVER_IP + ":" + Config.CONTENT_SERVER_PORT + "/imgFileData?file_id=" + groupIconFileId;
                }


                ContentValues values = new ContentValues(4);
                values.put("username", groupId);
                values.put("usernickname", groupName);
                values.put("nickname", groupName);
                values.put("contactList", 9999L);
                values.put("type", 2);
                values.put("visibility", GroupVisibility.valueOf(pGroup).ordinal());
                values.put("customType", ChannelType.valueOf(pCustom).ordinal());
                values.put("publishType", GroupInteractionType.valueOf(pPub).ordinal());
                values.put("desc", desc);
                values.put("creatorId", creatorid);
                values.put("groupContentType", GroupContentType.valueOf(groupContentType).ordinal());
                values.put("groupSubContentType", 0);

                Log.v(TAG, " SUB CONTENT TYPE FROM SERVER :::: " + groupSubContentType);
                values.put("modCategory", categoryModule);
                values.put("langId", langId);
                values.put("photoURI", url);
                contentValues.add(values);

            }
            if (!contentValues.isEmpty()) {
                ContentValues[] result = new ContentValues[contentValues.size()];
                contentValues.toArray(result);
                // The target Uri is the contacts Uri with the provider id and then the account id
                // appended, matching the ids passed to bulkUpdate.
                Uri contactUri = ContentUris.withAppendedId(ContentUris.withAppendedId(Imps.Contacts.CONTENT_URI, mLastProviderId), mLastAccountId);
                ImpsProvider.bulkUpdate(contactUri, result, mLastProviderId, mLastAccountId, baseContext.getContentResolver());
            }
            System.out.print("AVAILABLE GROUPS " + response);


            while (groupsTobeDeletediterator.hasNext()) {
                String groupId = (String) groupsTobeDeletediterator.next();
                XmppAddress add = new XmppAddress(Imps.Account.getName(baseContext.getContentResolver(), mLastAccountId));
                info.garrotra.otr.app.im.engine.Contact contact = new info.garrotra.otr.app.im.engine.Contact(add, Imps.Account.getName(baseContext.getContentResolver(), mLastAccountId));
                DatabaseUtils.deleteGroupInDb(contact, groupId, baseContext.getContentResolver(), mLastAccountId, mLastProviderId);
            }
            System.out.print("AVAILABLE GROUPS ::::" + response);
        }

    }

    /**
     * Refreshes avatars for this account's contact rows that carry a group_icon file id.
     * ChatFileStore downloads each icon and returns a local path. The image is loaded through
     * MessageView.getThumbnail, or decoded straight from the file when that returns null,
     * compressed to PNG at quality 70, and stored as an avatar blob. A failure on one row is
     * logged and the loop continues with the next.
     */
    public static void updateImagesForGroup(Context mContext, long accountId, long providerId) {

        String selection = "account=? and provider=?";
        String[] selectionArgs = {accountId + "", providerId + ""};
        Cursor cursor = null;
        ChatFileStore chatFileStore = new ChatFileStore(mContext);
        cursor = mContext.getContentResolver().query(Imps.Contacts.CONTENT_URI, Projections.ContactViewProjection.CONTACT_PROJECTION, selection, selectionArgs, "");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String groupJabberId = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                    String groupIconFileId = cursor.getString(cursor.getColumnIndexOrThrow("group_icon"));
                    byte[] icon = null;
                    if (groupIconFileId != null && !groupIconFileId.isEmpty()) {
                        try {
                            String fileId = groupIconFileId;
                            String uri = chatFileStore.storeImageThumbNailFromContentServer(fileId);
                            Uri groupIconUri = null;
                            if (uri != null && !uri.isEmpty()) {
                                groupIconUri = Uri.fromFile(new File(uri));
                            }
                            Bitmap bitmap = null;
                            if (groupIconUri != null) {
                                bitmap = MessageView.getThumbnail(mContext.getContentResolver(), groupIconUri);
                                if (bitmap == null) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = false;
                                    options.inInputShareable = true;
                                    options.inPurgeable = true;
                                    options.outHeight = 200;
                                    options.outWidth = 300;

                                    InputStream is = null;
                                    // If the file cannot be opened, the stream stays null and
                                    // decoding yields no bitmap, so no avatar is written for this
                                    // row.
                                    try {
                                        is = mContext.getContentResolver().openInputStream(groupIconUri);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    bitmap = BitmapFactory.decodeStream(is, null, options);

                                    if (bitmap != null) {

                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                                        icon = stream.toByteArray();
                                    }


                                } else {
                                    if (bitmap != null) {
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                                        icon = stream.toByteArray();
                                    }


                                }

                            }
                            if (icon != null) {
                                DatabaseUtils.insertAvatarBlob(mContext.getContentResolver(), Imps.Avatars.CONTENT_URI, providerId, accountId, icon, null, groupJabberId);
                            }

                        } catch (Exception e) {
                            Log.v(JabberConnection.class.getName(), "unable to fetch image");
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }


    /**
     * For every channel row of the account, it downloads the icon and profile image by their file
     * ids, converts each to PNG bytes at quality 70, and passes both to
     * DatabaseUtils.insertGarrotraChannelsIconsAndGroups, even when either is null. The first
     * exception stops the whole pass and queues a discover-groups request.
     */
    public static void updateImagesForPublicGroups(Context baseContext, long accountId, long providerId) {
        ChatFileStore chatFileStore = new ChatFileStore(baseContext);
        Uri groupsUri = Imps.GarrotraChannels.CONTENT_URI;
        Uri avatarsUri = Imps.Avatars.CONTENT_URI;

        Cursor groupsCursor = null;

        try {
            ContentResolver contentResolver = baseContext.getContentResolver();

            String selection = "account=? and provider=?";
            String[] selectionArgs = {accountId + "", providerId + ""};
            groupsCursor = baseContext.getContentResolver().query(groupsUri, Imps.GarrotraChannels.VOXTACHANNEL_PROJECTION, selection, selectionArgs, "");

            for (int index = 0; index < groupsCursor.getCount(); index++) {
                groupsCursor.moveToPosition(index);
                int position = groupsCursor.getPosition();
                String groupId = groupsCursor.getString(groupsCursor.getColumnIndex("username"));
                String groupProfImageFileId = groupsCursor.getString(groupsCursor.getColumnIndex("profileImageContentId"));
                String groupIconFileId = groupsCursor.getString(groupsCursor.getColumnIndex("groupIconContentId"));
                byte[] icon = null;
                Bitmap bitmap = null;
                if (groupIconFileId != null && !groupIconFileId.isEmpty()) {
                    String fileId = groupIconFileId;

                    String uri = chatFileStore.storeImageThumbNailFromContentServer(fileId);
                    Uri groupIconUri = null;
                    if (uri != null && !uri.isEmpty()) {
                        groupIconUri = Uri.fromFile(new File(uri));
                    }
                    if (groupIconUri != null) {
                        bitmap = MessageView.getThumbnail(contentResolver, groupIconUri);
                        if (bitmap == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = false;
                            options.inInputShareable = true;
                            options.inPurgeable = true;
                            options.outHeight = 200;
                            options.outWidth = 300;

                            InputStream is = null;
                            try {
                                is = contentResolver.openInputStream(groupIconUri);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The result of this decode is not kept. The bitmap compressed below
                            // is the one loaded through MediaStore.Images.Media.getBitmap.
                            BitmapFactory.decodeStream(is, null, options);

                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, groupIconUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                            icon = stream.toByteArray();
                        } else {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                            icon = stream.toByteArray();
                        }

                    }


                }
                // The profile image goes through the same download, thumbnail and fallback steps
                // as the icon above, into its own byte array.
                byte[] image = null;
                if (groupProfImageFileId != null && !groupProfImageFileId.isEmpty()) {
                    String fileId = groupProfImageFileId;
                    String uri = chatFileStore.storeImageThumbNailFromContentServer(fileId);
                    Uri groupProfImgUri = null;
                    if (uri != null && !uri.isEmpty()) {
                        groupProfImgUri = Uri.fromFile(new File(uri));
                    }
                    if (groupProfImgUri != null) {
                        bitmap = MessageView.getThumbnail(contentResolver, groupProfImgUri);
                        if (bitmap == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = false;
                            options.inInputShareable = true;
                            options.inPurgeable = true;
                            options.outHeight = 200;
                            options.outWidth = 300;

                            InputStream is = null;
                            try {
                                is = contentResolver.openInputStream(groupProfImgUri);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            BitmapFactory.decodeStream(is, null, options);

                            try {
                                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, groupProfImgUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                            image = stream.toByteArray();
                        } else {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 70, stream);
                            image = stream.toByteArray();
                        }
                    }


                }
                if (image != null) {
                    String m = "" + image;
                    System.out.print(m);
                }
                if (icon != null) {
                    String m = "" + icon;
                    System.out.print(m);
                }
                // Called for each channel row, whatever happened to its images.
                DatabaseUtils.insertGarrotraChannelsIconsAndGroups(contentResolver, avatarsUri, providerId, accountId, icon, image, null, groupId);
            }
        } catch (Exception e) {
            GarrotraRequest request = new GarrotraRequest(GarrotraRequest.DISCOVER_GROUPS_REQUEST);
            ContactsService.addToNetworkCrashQueue(request);
        } finally {
            if (groupsCursor != null)
                groupsCursor.close();
        }
    }

    /**
     * Builds a map from contact username to its lastServerUpdated value for one account and
     * provider. Later rows overwrite earlier ones with the same username. Any failure queues a
     * discover-groups request and returns whatever was collected so far.
     */
    public static HashMap<String, String> getSubcribedGroupFromDb(ContentResolver resolver, long mAccountId, long mProviderId) {

        HashMap<String, String> groups = new HashMap<String, String>();
        String selection = "account= ? AND provider =?";
        String selectionArgs[] = {mAccountId + "", mProviderId + ""};
        String projection[] = {"username", "lastServerUpdated"};
        Cursor cursor = null;
        try {
            cursor = resolver.query(Imps.Contacts.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String groupId = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                    String serverLastUpdated = cursor.getString(cursor.getColumnIndexOrThrow("lastServerUpdated"));
                    groups.put(groupId, serverLastUpdated);
                    cursor.moveToNext();
                }

            }
        } catch (Exception ex) {
            GarrotraRequest request = new GarrotraRequest(GarrotraRequest.DISCOVER_GROUPS_REQUEST);
            ContactsService.addToNetworkCrashQueue(request);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groups;

    }


    /**
     * Builds the same username-to-lastServerUpdated map from the channels table. Callers can
     * compare it with server timestamps. Errors are handled as in getSubcribedGroupFromDb.
     */
    public static HashMap<String, String> getAllPublicGroupsInDb(Context context, long mAccountId, long mProviderId) {

        HashMap<String, String> publicGroups = new HashMap<String, String>();
        String selection = "account= ? AND provider =?";
        String selectionArgs[] = {mAccountId + "", mProviderId + ""};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Imps.GarrotraChannels.CONTENT_URI, Imps.GarrotraChannels.VOXTACHANNEL_PROJECTION, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String groupId = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                    String serverLastUpdated = cursor.getString(cursor.getColumnIndexOrThrow("lastServerUpdated"));
                    publicGroups.put(groupId, serverLastUpdated);
                    cursor.moveToNext();
                }

            }
        } catch (Exception ex) {
            GarrotraRequest request = new GarrotraRequest(GarrotraRequest.DISCOVER_GROUPS_REQUEST);
            ContactsService.addToNetworkCrashQueue(request);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return publicGroups;

    }

    /**
     * Builds and posts the job-seeker registration data. It sets the account username, the default
     * locale's language name in that locale (for example "English" in an English locale), and user
     * type JOBSEEKER. It then reads education fields from the first matching JobSeeker row, job
     * roles, and work-location states, and sends everything to "/updateRegisterData" on the
     * caller's thread, returning the raw answer.
     */
    public static String storeJabberAccountData(long mAccountId, long mproviderId, ContentResolver cr) {
        String userName = Imps.Account.getUserName(cr, mAccountId);
        JabberAccount jabberAccount = new JabberAccount();
        jabberAccount.setUserBdata(new UserBData());
        jabberAccount.setUser_jabber_id(userName);
        jabberAccount.getUserBdata().setSelectLangues(Locale.getDefault().getDisplayLanguage());
        jabberAccount.getUserBdata().setUserType(UserStatus.JOBSEEKER.toString());
        jabberAccount.setEducationDetails(new JobSeekerDetails());
        String projection[] = {"graduate_degree", "graduate_subject", "post_graduate_degree",
                "post_graduate_subject", "select_education"};
        String selection = "account_id=?";
        String selectionArgs[] = {mAccountId + ""};
        Cursor cursor = null;
        try {
            cursor = cr.query(Imps.JobSeeker.CONTENT_URI, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String grabSub = cursor.getString(cursor.getColumnIndexOrThrow("graduate_subject"));
                String gradDerg = cursor.getString(cursor.getColumnIndexOrThrow("graduate_degree"));
                jabberAccount.getEducationDetails().setGraduateDegree(gradDerg);
                jabberAccount.getEducationDetails().setGraduateSubject(grabSub);
                jabberAccount.getEducationDetails().setPostGraduateDegree(cursor.getString(cursor.getColumnIndexOrThrow("post_graduate_degree")));
                jabberAccount.getEducationDetails().setPostGraduatSubject(cursor.getString(cursor.getColumnIndexOrThrow("post_graduate_subject")));
                jabberAccount.getEducationDetails().setEducation(cursor.getString(cursor.getColumnIndexOrThrow("select_education")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor = null;
        try {
            String projection2[] = {"job_role", "job_role_id"};
            selection = "account_id=?";
            cursor = cr.query(Imps.JobSeekerJobRoles.CONTENT_URI, projection2, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // The value read is the job_role column, although the projection also asks for
                    // job_role_id.
                    String jobRoleId = cursor.getString(cursor.getColumnIndexOrThrow("job_role"));
                    jabberAccount.getEducationDetails().getSelectJobRole().add(jobRoleId + "");
                    cursor.moveToNext();
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor = null;
        try {
            String projection3[] = {"state"};
            selection = "account_id=?";
            cursor = cr.query(Imps.JobSeekersLocations.CONTENT_URI, projection3, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    jabberAccount.getEducationDetails().getWorkLocStates().add(cursor.getString(cursor.getColumnIndexOrThrow("state")));
                    jabberAccount.getEducationDetails().getWorkLocStates().add(cursor.getString(cursor.getColumnIndexOrThrow("state")));
                    cursor.moveToNext();
                }

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        String response = connectToCGServer(jabberAccount, "/updateRegisterData");
        return response;
    }

    /**
     * Posts the account object to "/GetJabberId" on the caller's thread and returns the raw
     * answer. The userName argument is not sent.
     */
    public static String getjabberIdNonAync(String userName, JabberAccount jc) {
        String requestContext = "/GetJabberId";
        String httpresponse = connectToCGServer(jc, requestContext);
        return httpresponse;
    }

    /**
     * Reports a message: the message id, text, group, sender and receiver are posted to
     * "/ReportUser" on the shared pool while the caller blocks. The answer, possibly null, is
     * handed to ChatManagerActivity.getReportResponse before it is returned, so that static
     * handler always runs, even after a failure.
     */
    public static String sendReport(String message_id, String text,String group_id,String sender_id,String receiver_id) {


        Report report = new Report();
        report.setMessageId(message_id);
        report.setMessageContent(text);
        report.setSenderId(sender_id);
        report.setGroupId(group_id);
        report.setMreceiverId(receiver_id);
        Log.i("DebugTrace", "report " + report);
        String response = null;
        AsyncTask<Void, Void, String> GroupByNameTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String response = connectToCGServer(report, "/ReportUser");
                Log.v(TAG, "RESPONSE :: " + response);
                return response;
            }
        }.executeOnExecutor(JABBER_EXCECUTOR);

        try {
            response = GroupByNameTask.get();
        } catch (InterruptedException e) {

            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        Log.i("DebugTrace", "response " + response);
        ChatManagerActivity.getReportResponse(response);
        return response;
    }
}
