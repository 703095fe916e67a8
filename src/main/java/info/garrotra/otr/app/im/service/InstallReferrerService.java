package info.garrotra.otr.app.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.app.utils.server.GarrotraAppTrackerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the install referrer broadcast from the play store, stores the
 * referrer in the shared preferences and queues a tracking request for it
 * after creating the acquisition id.
 */
public class InstallReferrerService extends BroadcastReceiver {

    private static final String TAG = "InstallReferrerReceiver";
    Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {

        this.mContext=context;
        Map<String, String> params = new HashMap<>();

        SharedPreferences settings = mContext.getApplicationContext().getSharedPreferences("myprefs",
                Context.MODE_PRIVATE);
        final SharedPreferences.Editor referrerId = settings.edit();

        String recievedReferrerId = "none";
        if (intent.hasExtra("referrer")) {
            recievedReferrerId = intent.getStringExtra("referrer");
        }
        //If still none
        if (recievedReferrerId == null || recievedReferrerId.length() == 0) {
            // A missing, null or empty extra is all stored as "none".
            recievedReferrerId = "none";
        }
        // A final copy is needed so the anonymous Runnable can capture it.
        final String referrer = recievedReferrerId;

        referrerId.putString("referrer_id", referrer);
        // commit writes synchronously, so the value is saved before the thread starts.
        referrerId.commit();
        Log.v(TAG, "INSIDE REFFERRER :: " + referrer);
        Log.v(TAG, "REFERRER ID FROM INSTALLATION " + referrer);


        //Start the contacts service if it isn't running yet.
        if (ContactsService.getmContext() == null) {
            Intent intent2 = new Intent(mContext,ContactsService.class);
            intent2.putExtra("accountId",0);
            intent2.putExtra("mproviderId",0);
            mContext.startService(intent2);
        }

        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    //Create the acquisition id, then queue the referrer tracking request.

                    GarrotraAppTrackerUtils.createAquisitionId(mContext);
                    ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ,TrackerRequest.APP_REFERRER,referrer,null));
                    Log.v(TAG, "INSIDE REFFERRER :: HAS BEEN PUT IN QUEUE " + referrer);
                }
                catch(Exception e){
                    // A failure here is only printed, so the referrer is not queued and nothing
                    // retries it.
                    e.printStackTrace();
                }

            }
        };

        // Runs on a new thread because onReceive runs on the main thread; the receiver can return
        // before the acquisition id is created or the request is queued.
        new Thread(r).start();
    }
}
