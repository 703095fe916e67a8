package info.garrotra.util;

import android.util.Log;

/** Logging of errors. */
public class LogCleaner {

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
