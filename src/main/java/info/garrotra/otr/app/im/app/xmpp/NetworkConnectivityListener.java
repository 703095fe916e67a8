package info.garrotra.otr.app.im.app.xmpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the device's connectivity: on each change every registered handler gets a message whose
 * what is the code it registered with plus the new state, {@link #CONNECTED} or {@link #NOT_CONNECTED}.
 */
public class NetworkConnectivityListener {

    public static final int CONNECTED = 1;
    public static final int NOT_CONNECTED = 2;

    private static final Map<Handler, Integer> sHandlers = new ConcurrentHashMap<Handler, Integer>();

    private Context mContext;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ? NOT_CONNECTED
                    : CONNECTED;
            for (Map.Entry<Handler, Integer> entry : sHandlers.entrySet()) {
                Message.obtain(entry.getKey(), entry.getValue() + state).sendToTarget();
            }
        }
    };

    public static void registerHandler(Handler target, int what) {
        sHandlers.put(target, what);
    }

    public static void unregisterHandler(Handler target) {
        sHandlers.remove(target);
    }

    public synchronized void startListening(Context context) {
        if (mContext == null) {
            mContext = context;
            context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void stopListening() {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }
}
