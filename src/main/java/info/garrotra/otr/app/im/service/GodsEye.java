package info.garrotra.otr.app.im.service;

import android.content.Context;

import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.provider.Imps;

/** Who the user is. */
public class GodsEye {

    /** The jabber id of the user's account, null before sign-up. */
    public static String getActiveJabberId(Context context) {
        return Imps.firstValue(context.getContentResolver(), Imps.Provider.CONTENT_URI_WITH_ACCOUNT, "account_username",
                "category=? AND account_username NOT NULL", ImPluginHelper.IMPS_CATEGORY);
    }
}
