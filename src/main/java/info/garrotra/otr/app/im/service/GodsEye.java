package info.garrotra.otr.app.im.service;

import android.content.Context;
import android.database.Cursor;

import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.provider.Imps;

/** Who the user is. */
public class GodsEye {

    /** The jabber id of the user's account, null before sign-up. */
    public static String getActiveJabberId(Context context) {
        Cursor c = context.getContentResolver().query(Imps.Provider.CONTENT_URI_WITH_ACCOUNT,
                Projections.ProviderProjection.PROVIDER_PROJECTION, "category=? AND account_username NOT NULL",
                new String[] { ImPluginHelper.IMPS_CATEGORY }, "providers._ID ASC");
        try {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("account_username")) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
