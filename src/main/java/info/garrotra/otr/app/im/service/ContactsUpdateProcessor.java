/*
 * Drains contact-sync timestamps one at a time, on its own thread, from a queue shared with
 * ContactsService. For each timestamp it keeps, it compares the current phone-book count with
 * ContactsService.mContactCount. It then calls JabberConnection to push deletions or updates, and
 * writes the new sync time to the account row through DatabaseUtils. Account and provider ids are
 * looked up from the provider table on first use and cached per instance.
 */
package info.garrotra.otr.app.im.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.provider.Imps;

import java.util.concurrent.LinkedBlockingQueue;

public class ContactsUpdateProcessor extends Thread {
    public static final String TAG = ContactsUpdateProcessor.class.getName();

    /**
     * Time of the last sync this thread ran, set to the clock reading taken just before that sync,
     * not to the request's timestamp.
     */
    private Long lastProcessedTime;
    private LinkedBlockingQueue<Long> reqQueue = null;
    private Context mContext;
    private long mAccountId, mProviderId;
    /**
     * In milliseconds, matching the System.currentTimeMillis timestamps in the queue.
     */
    private static final long thresholdTimeInterval = 10000;

    ContactsUpdateProcessor(LinkedBlockingQueue<Long> reqQueue, long lastProcessedTime, Context mContext) {
        this.reqQueue = reqQueue;
        this.lastProcessedTime = lastProcessedTime;
        this.mContext = mContext;
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Blocks until a timestamp arrives, so the thread idles while nothing changes.
                Long reqTime = reqQueue.take();
                // More requests are pending and this one is close to the last sync: skip it
                if (reqQueue.size() != 0 && (reqTime - lastProcessedTime) <= thresholdTimeInterval) {
                    // Example: last sync at 1,000,000 and a request at 1,008,000 with another
                    // waiting; 8,000 is at most 10,000, so this one is dropped and the later one
                    // decides. With the queue empty, the request would run.
                    continue;
                }
                Log.v(getName(), "SYNC INIT ................" + reqTime);
                // The returned clock reading becomes the new base and is stored as lastSyncTime,
                // so a restarted service resumes from it.
                lastProcessedTime = determineWhetherToSendOrNot(lastProcessedTime);
                ContentValues cValues = new ContentValues();
                cValues.put("lastSyncTime", lastProcessedTime);
                DatabaseUtils.updatedAccountInfo(mAccountId, mProviderId, mContext.getContentResolver(), cValues);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // A replacement thread takes over the same queue and sync time and this one exits,
                // so one consumer keeps running.
                new ContactsUpdateProcessor(reqQueue, lastProcessedTime, mContext).start();
                break;
            }
        }
    }

    /**
     * The argument is only logged; updates are sent for changes since the lastProcessedTime field.
     * A smaller count syncs deletions, and an equal or larger count syncs updates; any change in
     * count is saved to the shared mContactCount. Example: stored count 120 and phone book now
     * 119, so 119 is stored and deleteContact runs. Returns the time read before syncing, so edits
     * made during the sync fall after it.
     */
    public Long determineWhetherToSendOrNot(long current) {
        Long currentTStamp = System.currentTimeMillis();
        int currentCount = getContactCount();
        Log.v(TAG, "ContactsUpdateProcessor CONTACTS SYNC FROM CONTACTS SERVER " + current);
        if (currentCount < ContactsService.mContactCount) {
            Log.v("Contact Service", "" + currentCount);
            ContactsService.mContactCount = currentCount;
            deleteContact(currentTStamp);
        } else if (currentCount == ContactsService.mContactCount) {
            Log.v("Contact Service", "" + currentCount);
            startUpdate(lastProcessedTime);
        } else {
            Log.v("Contact Service", "" + currentCount);
            ContactsService.mContactCount = currentCount;
            startUpdate(lastProcessedTime);
        }
        return currentTStamp;

    }

    private void deleteContact(long lastUpdateStamp) {
        // The ids are looked up only while both are still zero.
        if (mAccountId == 0 && mProviderId == 0) getAccounts(mContext);
        JabberConnection.syncDeleteContactsFromServer(mAccountId, mProviderId, mContext);
    }

    private void startUpdate(long lastUpdatedTStamp) {
        if (mAccountId == 0 && mProviderId == 0) {
            getAccounts(mContext);
        }
        JabberConnection.syncContactsToServer(mAccountId, mProviderId, mContext, lastUpdatedTStamp);
    }

    /**
     * Counts every row in the phone book's contacts table; a null cursor counts as 0.
     */
    private int getContactCount() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    null,
                    null, null);
            if (cursor != null) {
                return cursor.getCount();
            } else
                return 0;

        } catch (Exception e) {
            // the phone book could not be read: the last count stands, so no contact looks deleted
            return ContactsService.mContactCount;
        } finally {
            // Runs after the return value is computed, so the cursor is closed on every path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same lookup as ContactsService.getAccounts, but it fills this instance's own ids.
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
        try {
            if (cursorProviders != null && cursorProviders.getCount() > 0) {
                cursorProviders.moveToFirst();
                mProviderId = cursorProviders.getLong(Projections.ProviderProjection.PROVIDER_ID_COLUMN);
                mAccountId = cursorProviders.getLong(Projections.ProviderProjection.ACTIVE_ACCOUNT_ID_COLUMN);

            }
        } finally {
            if (cursorProviders != null)
                cursorProviders.close();
        }

    }


}
