/*
 * Runs as a started Android service that keeps the phone book and the chat account's contacts in
 * step, and hosts a worker that retries network requests. Each start command pushes a timestamp
 * onto a static queue, and so does each phone-book change seen by a content observer. A
 * ContactsUpdateProcessor thread drains that queue, and onStartCommand starts one whenever none is
 * alive. Network requests go on a second static queue consumed by a RequestCrashProcessor thread.
 * A handler adds a pending-events request to that queue when the connectivity listener reports a
 * connection. The static account and provider ids are looked up lazily and stay zero until a
 * matching account row exists.
 */
package info.garrotra.otr.app.im.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.app.models.reqs.GarrotraRequest;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.app.xmpp.NetworkConnectivityListener;
import info.garrotra.otr.app.im.plugin.RequestCrashProcessor;
import info.garrotra.otr.app.im.provider.Imps;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class ContactsService extends Service {
    public final static String TAG = ContactsService.class.getName();
    public static final int CONTACTS_SYNC_REQUEST = 1;
    public static final int AVAILABLE_GROUPS_REQUEST = 2;
    public static final int DISCOVER_GROUPS_REQUEST = 3;
    public static final int INITAILIZE_GROUPS = 4;
    public static final int CONFIG_SUB = 5;
    public static final int LESSON_SUB = 6;
    public static final int SYNC_WEBVIEW_FILES = 7;
    /**
     * Sync time read from the account row, refreshed in onCreate and onStartCommand; the processor
     * thread keeps its own copy.
     */
    public static long lastSyncTime;
    public static long lastReqTime = 0l;
    /**
     * Phone-book size at the last sync, which ContactsUpdateProcessor compares and updates to
     * choose between deletion and update syncs; it starts at 0, so the first sync after the
     * process starts takes the update path.
     */
    public static int mContactCount;
    static Context mContext;
    /**
     * Shared with every ContactsUpdateProcessor; because it is static, timestamps queued before a
     * processor exists wait here until one starts.
     */
    private static LinkedBlockingQueue<Long> contactsSyncReqs = new LinkedBlockingQueue<Long>();
    private static LinkedBlockingQueue<GarrotraRequest> requestCrashQueue = new LinkedBlockingQueue<GarrotraRequest>();
    public static boolean isProcessing = false;
    static ArrayList<Long> reqList = new ArrayList<Long>();
    static RequestCrashProcessor requestProcessor;
    ContactsUpdateProcessor cup;
    NetworkChangeHandler networkChangeHandler = new NetworkChangeHandler();
    /**
     * Zero means not yet found; getAccounts fills both from the first matching provider row.
     */
    private static long mAccountId, mProviderId;
    private NetworkConnectivityListener networkConnectivityListener = null;

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        ContactsService.mContext = mContext;
    }

    public static void addToContactsSyncReqQ(Long reqTimeStamp) {
        contactsSyncReqs.add(reqTimeStamp);
    }

    /**
     * The request is always queued. The worker is restarted here only if one was created earlier
     * and has since died; otherwise the request waits for onStartCommand to create the worker over
     * this same queue. Type 8 requests are cast to TrackerRequest so their event details can be
     * logged.
     */
    public static void addToNetworkCrashQueue(GarrotraRequest request) {
        requestCrashQueue.add(request);
        if (requestProcessor != null && !requestProcessor.isAlive()) {
            Log.v(TAG, "DEVON TRACKING CODE ::::  THREAD IS DEAD");
            requestProcessor = new RequestCrashProcessor(requestCrashQueue, 50000, mContext);
            requestProcessor.setName("CHATCHIT REQUEST CRASH HANDLER");
            requestProcessor.start();
        }
        if (request.getRequestType() == 8) {
            TrackerRequest tr = (TrackerRequest) request;
            Log.v(TAG, "DEVON TRACKING CODE :::: " + request.getRequestType() + " - " + tr.getEventName() + " - " + tr.getEventValue() + " - " + tr.getCurrentUserJid() + " - " + tr.getAcquisitionId());
        }
    }

    public static LinkedBlockingQueue<GarrotraRequest> getRequestCrashQueue() {
        return requestCrashQueue;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastSyncTime = Imps.Account.getLastSyncTime(getContentResolver(), mAccountId);
        networkConnectivityListener = new NetworkConnectivityListener();
        // The argument true also reports changes to URIs below the contacts URI.
        this.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = getBaseContext();
        System.out.print(" INTENT >>>>>>>>>>>>> " + intent);
        // The processor is created on a separate short-lived thread, so cup is set some time after
        // this method returns.
        if (cup == null || !cup.isAlive()) {
            Runnable r = new Runnable() {
                public void run() {
                    Long lastProcessedTime = Imps.Account.getLastSyncTime(getContentResolver(), mAccountId);
                    cup = new ContactsUpdateProcessor(contactsSyncReqs, lastProcessedTime, getBaseContext());
                    cup.setName("Contact Sync processor");
                    cup.start();
                }
            };
            new Thread(r).start();
            // The ids must be known first, because a zero account id makes this start skip
            // queueing the stored sync time.
            if (mAccountId == 0 || mProviderId == 0) {
                getAccounts(getBaseContext());
            }
            System.out.print("ONSTART COMMAND ContactsService CONTACTS SYNC FROM CONTACTS SERVER" + "accountid" + mAccountId);
            lastSyncTime = Imps.Account.getLastSyncTime(getContentResolver(), mAccountId);
            System.out.print("ONSTART COMMAND ContactsService CONTACTS SYNC FROM CONTACTS SERVER" + "" + lastSyncTime);
            if (mAccountId != 0) {
                addToContactsSyncReqQ(lastSyncTime);
            }
        }
        if (requestProcessor == null) {
            requestProcessor = new RequestCrashProcessor(requestCrashQueue, 50000, getBaseContext());
            requestProcessor.setName("CHATCHIT REQUEST CRASH HANDLER");
            requestProcessor.start();
        }
        NetworkConnectivityListener.registerHandler(networkChangeHandler, 0);
        networkConnectivityListener.startListening(getBaseContext());
        // 1 is the value of START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate and onStartCommand.
        getContentResolver().unregisterContentObserver(mObserver);
        NetworkConnectivityListener.unregisterHandler(networkChangeHandler);
        networkConnectivityListener.stopListening();
        networkChangeHandler = null;
    }

    /**
     * Its Handler binds to the thread that builds the service, so onChange runs on that thread.
     */
    private ContentObserver mObserver = new ContentObserver(
            new Handler()) {

        public void onChange(boolean selfChange) {
            Long current = System.currentTimeMillis();
            super.onChange(selfChange);
            System.out.print("ContactsService onchangeCONTACTS SYNC FROM CONTACTS SERVER" + lastSyncTime);
            // Queues the time of the change rather than lastSyncTime; the processor measures its
            // skip window against this value.
            addToContactsSyncReqQ(current);
            System.out.print(" Contacts synservice one params ::::::::::::  >>>>>>>>>>>>> ");
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            System.out.print(" Contacts synservice two params ::::::::::::  >>>>>>>>>>>>> " + uri);
            super.onChange(selfChange, uri);
        }


    };

    /**
     * Reads the first row, by ascending provider id, of accounts in the IMPS category that have a
     * username. With no such row, or a null cursor, the ids keep their old values. The column
     * indices from Projections.ProviderProjection must match the order of this projection.
     */
    public void getAccounts(Context mContext) {

        final String[] PROVIDER_PROJECTION = {
                "_id",
                "name",
                "fullname",
                "category",

                "account_id",
                "account_username",
                "account_pw",
                "account_locked",
                "account_keepSignedIn",
                "account_presenceStatus",
                "account_connStatus"
        };

        final String selection = "category" + "=?"
                + " AND " + "account_username" + " NOT NULL";

        Cursor cursorProviders = mContext.getContentResolver().query(
                Imps.Provider.CONTENT_URI_WITH_ACCOUNT, PROVIDER_PROJECTION,
                selection, new String[]{"info.garrotra.otr.app.im.IMPS_CATEGORY"},
                "providers._ID ASC");
        // The finally block closes the cursor even if reading a column throws.
        try {
            if (cursorProviders != null && cursorProviders.getCount() > 0) {
                cursorProviders.moveToFirst();
                mProviderId = cursorProviders.getLong(Projections.ProviderProjection.PROVIDER_ID_COLUMN);
                mAccountId = cursorProviders.getLong(Projections.ProviderProjection.ACTIVE_ACCOUNT_ID_COLUMN);

            }
        } finally {
            if (cursorProviders != null) cursorProviders.close();
        }

    }

    /*
	 * This class checks for the connection and initiates the crashed request
	 * automatically on getting back internet
	 */
    @SuppressLint("HandlerLeak")
    class NetworkChangeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1, logged as a connection, triggers work: a request to send pending
            // tracking events goes onto the retry queue.
            switch (msg.what) {
                case 1:
                    Log.v(TAG, "ContactsService: INTERNET CONNECTED " + msg.what);
                    addToNetworkCrashQueue(new GarrotraRequest(GarrotraRequest.SEND_PENDING_GARROTRA_TRACKING_EVENTS));
                    break;
                default:
                    Log.v(TAG, "DEFAULT CASE NETWORK CHANGE HANDLER");
                    break;
            }
        }

    }
}
