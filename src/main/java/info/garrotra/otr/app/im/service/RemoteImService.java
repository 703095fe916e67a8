package info.garrotra.otr.app.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.plugin.xmpp.HobbsHelper;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * Keeps the signed-in XMPP connections, one per provider, in the app's process. When started it
 * signs in, off the UI thread, each stored account that is to stay signed in.
 */
public class RemoteImService extends Service {

    private static final String TAG = RemoteImService.class.getName();
    private static final Map<Long, ImConnectionAdapter> sConnections = new ConcurrentHashMap<Long, ImConnectionAdapter>();

    public static ImConnectionAdapter getConnection(long providerId) {
        return sConnections.get(providerId);
    }

    /** Signs the account in on the XMPP server (blocking) and keeps the connection. */
    public static ImConnectionAdapter signIn(Context context, long providerId, long accountId, String username,
            String password) throws Exception {
        ImConnectionAdapter connection = new ImConnectionAdapter(
                HobbsHelper.login(context, username, password, providerId, accountId));
        ImConnectionAdapter previous = sConnections.put(providerId, connection);
        if (previous != null) {
            previous.getConnection().logout();
        }
        return connection;
    }

    /** Signs every connection out. */
    public static void signOutAll() {
        for (Long providerId : sConnections.keySet()) {
            sConnections.remove(providerId).getConnection().logout();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                signInStoredAccounts(context);
            }
        }, "sign in stored accounts").start();
        return START_STICKY;
    }

    private static void signInStoredAccounts(Context context) {
        Cursor c = context.getContentResolver().query(Imps.Provider.CONTENT_URI_WITH_ACCOUNT,
                Projections.ProviderProjection.PROVIDER_PROJECTION,
                "category=? AND account_username NOT NULL AND account_keepSignedIn=1",
                new String[] { ImPluginHelper.IMPS_CATEGORY }, "providers._ID ASC");
        try {
            while (c != null && c.moveToNext()) {
                long providerId = c.getLong(Projections.ProviderProjection.PROVIDER_ID_COLUMN);
                if (sConnections.containsKey(providerId)) {
                    continue;
                }
                try {
                    signIn(context, providerId, c.getLong(Projections.ProviderProjection.ACTIVE_ACCOUNT_ID_COLUMN),
                            c.getString(c.getColumnIndexOrThrow("account_username")),
                            c.getString(c.getColumnIndexOrThrow("account_pw")));
                } catch (Exception e) {
                    Log.e(TAG, "sign-in failed for provider " + providerId, e);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
