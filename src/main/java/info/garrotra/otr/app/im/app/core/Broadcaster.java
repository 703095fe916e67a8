package info.garrotra.otr.app.im.app.core;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each broadcast message to every handler that asked for messages of its what. */
public class Broadcaster {

    private final Map<Integer, List<Handler>> mRequests = new ConcurrentHashMap<Integer, List<Handler>>();

    public void request(int what, Handler target) {
        List<Handler> targets = mRequests.get(what);
        if (targets == null) {
            targets = new CopyOnWriteArrayList<Handler>();
            mRequests.put(what, targets);
        }
        targets.add(target);
    }

    public void cancelRequest(int what, Handler target) {
        List<Handler> targets = mRequests.get(what);
        if (targets != null) {
            targets.remove(target);
        }
    }

    public void broadcast(Message message) {
        List<Handler> targets = mRequests.get(message.what);
        if (targets != null) {
            for (Handler target : targets) {
                Message copy = Message.obtain(message);
                copy.setTarget(target);
                copy.sendToTarget();
            }
        }
    }
}
