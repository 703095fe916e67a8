package info.garrotra.otr.app.im.app.activities;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

/** The user's chat background picture (preference "pref_background", a file path). */
public class ThemeableActivity {

    public static void setBackgroundImage(Activity activity) {
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_background", null);
        if (path != null) {
            Drawable background = Drawable.createFromPath(path);
            if (background != null) {
                activity.getWindow().setBackgroundDrawable(background);
            }
        }
    }
}
