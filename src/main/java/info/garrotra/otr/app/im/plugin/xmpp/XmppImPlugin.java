/*
 * Provides the XMPP protocol plugin as an Android Service that implements ImPlugin. It refuses
 * binding and builds two new maps on each call: string provider settings (protocol, plugin
 * version, host, presence options and the class name used for custom presence mapping), and a
 * single integer key mapped to a string resource.
 */
package info.garrotra.otr.app.im.plugin.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.plugin.ImPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * The XMPP protocol plugin.
 */
public class XmppImPlugin extends Service implements ImPlugin {

	public XmppImPlugin() {

	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/** @inheritDoc */
	public Map getProviderConfig() {
		HashMap<String, String> config = new HashMap<String, String>();
		config.put("im.protocol", "XMPP");

		config.put("im.plugin.version", "0.1");
		config.put("imps.host", "http://xmpp.org/services/");

		config.put("imps.support-user-defined-presence", "true");
		config.put("imps.custom-presence-mapping",
				"info.garrotra.otr.app.im.plugin.xmpp.XmppPresenceMapping");
		return config;
	}

	/** @inheritDoc */
	public Map getResourceMap() {
		HashMap<Integer, Integer> resMap = new HashMap<Integer, Integer>();
		resMap.put(318,R.string.menu_view_encrypt_chat);
		return resMap;
	}

}
