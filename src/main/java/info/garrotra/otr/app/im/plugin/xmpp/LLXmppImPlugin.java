/*
 * An Android service that provides this plugin's configuration through the ImPlugin methods.
 * getProviderConfig builds a new map of protocol, version, host and presence settings on each
 * call, and getResourceMap maps one integer key to a string resource. onBind returns null, so
 * clients cannot bind to it.
 */
package info.garrotra.otr.app.im.plugin.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.plugin.ImPlugin;

import java.util.HashMap;
import java.util.Map;

public class LLXmppImPlugin extends Service implements ImPlugin {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Map getProviderConfig() {
        HashMap<String, String> config = new HashMap<>() ;

        config.put("im.protocol", "LLXMPP");
        config.put("im.plugin.version", "0.1");
        config.put("imps.host", "https://xmpp.org/services/");

        config.put("imps.support-user-defined-presence", "true");
        // The custom presence mapping is given as a fully qualified class name string.
        config.put("imps.custom-presence-mapping", "info.garrotra.otr.app.im.plugin.xmpp.XmppPresenceMapping");

        return config;
    }

    @Override
    public Map getResourceMap() {
        HashMap<Integer, Integer> resMapping = new HashMap<>();

        resMapping.put(318,
        		R.string.menu_view_encrypt_chat);

        return resMapping;
    }
}
