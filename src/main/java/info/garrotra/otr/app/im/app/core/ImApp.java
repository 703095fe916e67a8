package info.garrotra.otr.app.im.app.core;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toolbar;

import com.garrotra.chatchitmagic.LanguageInit;
import com.google.android.gms.analytics.Tracker;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import info.garrotra.otr.app.im.IImConnection;
import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.models.ContactDetails;
import info.garrotra.otr.app.im.app.models.Enum;
import info.garrotra.otr.app.im.app.models.JabberAccount;
import info.garrotra.otr.app.im.app.models.RegistrationResponse;
import info.garrotra.otr.app.im.app.models.offline.UpdatePermanentFile;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.app.utils.UniversalImageLoaderUtils;
import info.garrotra.otr.app.im.app.utils.server.HttpFileConnectorUtil;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore;
import info.garrotra.otr.app.im.plugin.xmpp.GarrotraXmppConnListener;
import info.garrotra.otr.app.im.plugin.xmpp.listeners.GroupInvitationListener;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ContactsService;
import info.garrotra.otr.app.im.service.RemoteImService;

/**
 * The application: crash reporting, the connection-event broadcaster, the services that keep the
 * retry queue and the XMPP connection, and the account helpers the screens share.
 */
@ReportsCrashes()
public class ImApp extends Application {

    /** Lesson progress by lesson, kept while the app runs. */
    public static Map<String, Integer> lessonsProgressess = new ConcurrentHashMap<String, Integer>();

    public boolean isProfileDetailsSaved;

    private final Broadcaster mBroadcaster = new Broadcaster();
    private Tracker mTracker;
    private MainTabActivty mMainTabActivty;
    private final List<ContactDetails> mInvitedContactsDetails = new ArrayList<ContactDetails>();

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        ChatFileStore.initWithContext(this);
        UniversalImageLoaderUtils.initUniversalImageLoader(this);
        startService(new Intent(this, ContactsService.class));
        startService(new Intent(this, RemoteImService.class));
        startService(new Intent(this, LanguageInit.class).putExtra("lang", Locale.getDefault().getLanguage())
                .putExtra("path", getFilesDir().getAbsolutePath()));
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker(getPackageName());
        }
        return mTracker;
    }

    /** The home screen while it is open, else null. */
    public MainTabActivty getMainTabActivty() {
        return mMainTabActivty;
    }

    public void setMainTabActivty(MainTabActivty mainTabActivty) {
        mMainTabActivty = mainTabActivty;
    }

    /** The contacts the user last picked (ContactsLoaderActivity) to invite or forward to. */
    public List<ContactDetails> getInvitedContactsDetails() {
        return mInvitedContactsDetails;
    }

    /** Applies the app's theme to a screen. */
    public void setAppTheme(Activity activity, Toolbar toolbar) {
        activity.setTheme(getApplicationInfo().theme);
    }

    /** Removes the notification of the chat with that address. */
    public void dismissChatNotification(long providerId, String bareAddress) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(bareAddress, (int) providerId);
    }

    public Broadcaster getmBroadcaster() {
        return mBroadcaster;
    }

    /** The handler gets the connection events: signed in, and added to a group. */
    public void registerForConnEvents(Handler handler) {
        mBroadcaster.request(GarrotraXmppConnListener.CONNECTION_LOGGED_IN, handler);
        mBroadcaster.request(GroupInvitationListener.EVENT_ADDED_TO_GROUP, handler);
    }

    public void unregisterForConnEvents(Handler handler) {
        mBroadcaster.cancelRequest(GarrotraXmppConnListener.CONNECTION_LOGGED_IN, handler);
        mBroadcaster.cancelRequest(GroupInvitationListener.EVENT_ADDED_TO_GROUP, handler);
    }

    /** The signed-in connection of the provider, or null. */
    public IImConnection getConnection(long providerId) {
        return RemoteImService.getConnection(providerId);
    }

    public static boolean isNetworkAvailableAndConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Stores the account of the provider under that jabber id and returns its id. */
    public static long insertOrUpdateAccount(ContentResolver cr, long providerId, String jabberId, String password,
            String nickName, String mobile) {
        ContentValues values = new ContentValues(6);
        values.put("provider", providerId);
        values.put("username", jabberId);
        values.put("pw", password);
        values.put("name", nickName);
        values.put("contact", mobile);
        values.put("active", 1);
        String id = Imps.firstValue(cr, Imps.Account.CONTENT_URI, "_id", "provider=? AND username=?",
                Long.toString(providerId), jabberId);
        if (id == null) {
            return ContentUris.parseId(cr.insert(Imps.Account.CONTENT_URI, values));
        }
        cr.update(ContentUris.withAppendedId(Imps.Account.CONTENT_URI, Long.parseLong(id)), values, null, null);
        return Long.parseLong(id);
    }

    /** The user's recorded answer files, only those not yet fully uploaded when pendingOnly. */
    public Cursor getUserRecordedFilesToUploadToServer(boolean pendingOnly, long accountId, long providerId) {
        String selection = "account_id=? AND provider_id=?"
                + (pendingOnly ? " AND status!=" + Enum.UserRecordedFilesStatus.FILE_ID_UPDATED.ordinal() : "");
        return getContentResolver().query(Imps.UserRecordedFiles.CONTENT_URI, Projections.UserFiles.USER_RECORDED_FILES,
                selection, new String[] { Long.toString(accountId), Long.toString(providerId) }, null);
    }

    /**
     * Uploads, off the UI thread, the pending recorded files to the content server, then tells the
     * backend each file's permanent id. Unless eachFile, the page is told whether all went through.
     */
    public void uploadUserRecordedFilesToCS(final long accountId, final long providerId, final boolean eachFile) {
        new Thread(new Runnable() {
            public void run() {
                boolean allUploaded = true;
                Cursor c = getUserRecordedFilesToUploadToServer(true, accountId, providerId);
                try {
                    while (c != null && c.moveToNext()) {
                        allUploaded &= uploadRecordedFile(c.getString(c.getColumnIndexOrThrow("refId")),
                                c.getString(c.getColumnIndexOrThrow("filePath")),
                                c.getString(c.getColumnIndexOrThrow("csFileId")),
                                c.getInt(c.getColumnIndexOrThrow("status")));
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                if (!eachFile && WebViewActivity.jsInterface != null) {
                    if (allUploaded) {
                        WebViewActivity.jsInterface.recordFilesUploadSuccess();
                    } else {
                        WebViewActivity.jsInterface.recordFilesUploadFailure(
                                Enum.ServerUploadStatus.UNABLE_TO_REACH_SERVER.toString());
                    }
                }
            }
        }, "recorded files upload").start();
    }

    private boolean uploadRecordedFile(String refId, String filePath, String csFileId, int status) {
        String[] row = { refId };
        ContentValues values = new ContentValues(2);
        if (status == Enum.UserRecordedFilesStatus.NONE.ordinal()) {
            csFileId = HttpFileConnectorUtil.sendRecordingToContentServer(filePath);
            if (csFileId == null) {
                return false;
            }
            values.put("csFileId", csFileId);
            values.put("status", Enum.UserRecordedFilesStatus.FILE_UPLOADED.ordinal());
            getContentResolver().update(Imps.UserRecordedFiles.CONTENT_URI, values, "refId=?", row);
        }
        UpdatePermanentFile update = new UpdatePermanentFile();
        update.setFilePath(filePath);
        update.setTemp_file_id(refId);
        update.setPermanent_file_id(csFileId);
        update.setStatus(Enum.UserRecordedFilesStatus.FILE_UPLOADED.toString());
        String response = JabberConnection.connectToLocal(update, "/" + Enum.RequestContext.UPDATEPERFILEID.getMsg());
        if (response == null || !response.contains("SUCCESS")) {
            return false;
        }
        values.clear();
        values.put("status", Enum.UserRecordedFilesStatus.FILE_ID_UPDATED.ordinal());
        getContentResolver().update(Imps.UserRecordedFiles.CONTENT_URI, values, "refId=?", row);
        return true;
    }

    /** Asks the backend whether the number has an account: a status string id, with the account if it has. */
    public RegistrationResponse checkUserAlreadyRegistered(String mobile) {
        JabberAccount account = new JabberAccount();
        account.setPhone_contact(mobile);
        String response = JabberConnection.isJabberUserNonAsync(account);
        RegistrationResponse registration = new RegistrationResponse();
        if (response == null || response.isEmpty()) {
            registration.setStatus(R.string.server_connection_failed);
        } else if (response.equals("FAIL")) {
            registration.setStatus(R.string.user_not_registered);
        } else {
            JabberAccount registered = new com.google.gson.Gson().fromJson(response, JabberAccount.class);
            registration.setStatus(R.string.user_already_registered);
            registration.setJabberId(registered.getUser_jabber_id());
            registration.setUserRegdName(registered.getName());
        }
        return registration;
    }

    /** Creates the user's account on the backend and the XMPP server; the reply holds user_jabber_id. */
    public String registerUser(String mobile, String nickName, String password, boolean createAccount,
            final long accountId, boolean hideTor, final Enum.UserStatus userType) {
        final JabberAccount account = new JabberAccount();
        account.setPhone_contact(mobile);
        account.setName(nickName);
        account.setPassword(password);
        try {
            return new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return JabberConnection.registerUser(ImApp.this, accountId, userType, account);
                }
            }.execute().get();
        } catch (Exception e) {
            return null;
        }
    }
}
