package info.garrotra.otr.app.im.app.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import info.garrotra.otr.app.im.plugin.ImPlugin;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * Finds the protocol plugins declared in the manifest (services answering
 * {@link ImPlugin#SERVICE_INTERFACE} with their provider meta-data) and makes their providers rows.
 */
public class ImPluginHelper {

    public static final String IMPS_CATEGORY = "info.garrotra.otr.app.im.IMPS_CATEGORY";
    private static final String META_PROVIDER_NAME = "info.garrotra.otr.app.im.provider_name";
    private static final String META_PROVIDER_FULL_NAME = "info.garrotra.otr.app.im.provider_full_name";
    private static final String META_SIGNUP_URL = "info.garrotra.otr.app.im.signup_url";

    private static ImPluginHelper sInstance;

    private final Context mContext;
    private final List<Bundle> mPlugins = new ArrayList<Bundle>();

    /** Keeps the context only: an activity may ask for the helper before it has its own context. */
    private ImPluginHelper(Context context) {
        mContext = context;
    }

    /** The plugins' meta-data, read from the package manager on first use. */
    private synchronized List<Bundle> plugins() {
        if (mPlugins.isEmpty()) {
            List<ResolveInfo> services = mContext.getApplicationContext().getPackageManager().queryIntentServices(
                    new Intent(ImPlugin.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
            for (ResolveInfo service : services) {
                if (service.serviceInfo.metaData != null
                        && service.serviceInfo.metaData.getString(META_PROVIDER_NAME) != null) {
                    mPlugins.add(service.serviceInfo.metaData);
                }
            }
        }
        return mPlugins;
    }

    public static synchronized ImPluginHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImPluginHelper(context);
        }
        return sInstance;
    }

    public List<String> getProviderNames() {
        List<String> names = new ArrayList<String>();
        for (Bundle plugin : plugins()) {
            names.add(plugin.getString(META_PROVIDER_NAME));
        }
        return names;
    }

    /** The id of the provider row of the plugin with that name, made when there is none yet. */
    public long createAdditionalProvider(String providerName) {
        ContentResolver cr = mContext.getApplicationContext().getContentResolver();
        String id = Imps.firstValue(cr, Imps.Provider.CONTENT_URI, "_id", "name=? AND category=?", providerName,
                IMPS_CATEGORY);
        if (id != null) {
            return Long.parseLong(id);
        }
        for (Bundle plugin : plugins()) {
            if (providerName.equals(plugin.getString(META_PROVIDER_NAME))) {
                ContentValues values = new ContentValues(4);
                values.put("name", providerName);
                values.put("fullname", plugin.getString(META_PROVIDER_FULL_NAME));
                values.put("category", IMPS_CATEGORY);
                values.put("signup_url", plugin.getString(META_SIGNUP_URL));
                return ContentUris.parseId(cr.insert(Imps.Provider.CONTENT_URI, values));
            }
        }
        return -1;
    }
}
