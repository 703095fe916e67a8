package com.garrotra.chatchitmagic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garrotra.BigramHandler.LoadBigrams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import info.garrotra.otr.app.im.app.utils.server.HttpFileConnectorUtil;

/**
 * The keyboard's dictionaries: which language packs are on the phone (one folder per language
 * under the files directory), the one loaded for suggestions, and the app's language.
 */
public class DictionaryServiceNew extends Service {

    /** The language of the app's own texts: "English", "hindi" or "telugu". */
    public static String applanguage = "English";
    /** The language typed in. */
    public static String Currentlanguage = "English";
    /** The language packs on the phone. */
    public static Set<String> availablelanguages = ConcurrentHashMap.newKeySet();
    /** The folder of the loaded pack's data files. */
    public static String datadir;
    private static String sLoaded;

    /** A pack is ready when its folder holds the letter map of its transliteration. */
    public static boolean islanguageready(String lang, String filesDir) {
        return new File(new File(filesDir, lang), "chardatasets").isFile();
    }

    /** Loads the pack of that language for suggestions. */
    public static synchronized void load(String lang, String filesDir) {
        if (lang.equals(sLoaded) || !islanguageready(lang, filesDir)) {
            return;
        }
        datadir = new File(filesDir, lang).getAbsolutePath();
        LoadBigrams.generatespellchecker(null, null);
        sLoaded = lang;
    }

    /** Sends the typing log to the content server. */
    public static void uploadfiletoserver(File file) throws IOException {
        if (HttpFileConnectorUtil.sendRecordingToContentServer(file.getAbsolutePath()) == null) {
            throw new IOException("upload of " + file + " failed");
        }
    }

    public static Set<String> forwardtranssuggs(String input) {
        return LoadBigrams.forwardtranssuggs(input);
    }

    public static List<String> sortedsuggs(Set<String> candidates, String input) {
        return LoadBigrams.sortedsuggs(candidates, input);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final File filesDir = getFilesDir();
        if (datadir == null) {
            datadir = filesDir.getAbsolutePath();
        }
        File[] packs = filesDir.listFiles();
        for (File pack : packs == null ? new File[0] : packs) {
            if (islanguageready(pack.getName(), filesDir.getAbsolutePath())) {
                availablelanguages.add(pack.getName());
            }
        }
        if (availablelanguages.contains(Currentlanguage)) {
            new Thread(new Runnable() {
                public void run() {
                    load(Currentlanguage, filesDir.getAbsolutePath());
                }
            }, "dictionary load").start();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
