/*
 * Background service that, for each intent naming a language, checks whether that language's data
 * is ready under the app's files directory. If it is, the service reports 100 percent progress to
 * the caller's ResultReceiver under the code UPDATE_PROGRESS.
 */
package com.garrotra.chatchitmagic;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.concurrent.locks.ReentrantLock;

public class LanguageLoader extends IntentService {
    public static final int UPDATE_PROGRESS = 8344;
    public static boolean isloading=false;
    SharedPreferences sharedpreferences;
    ReentrantLock Downloadlock = new ReentrantLock();
    public LanguageLoader() {
        super("LanguageLoader");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.println("Language loader called");
        Downloadlock.lock();
        isloading=true;
        String lang=intent.getStringExtra("lang");
        Boolean isupdate=intent.getBooleanExtra("isupdate",false);
        System.out.println("is update value is __"+isupdate);
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        // DictionaryServiceNew judges readiness against the app-private files path. When the
        // language is not ready, no message is sent, so the caller gets no reply from this intent.
        if(DictionaryServiceNew.islanguageready(lang,getApplicationContext().getFilesDir().getAbsolutePath())){
            final Bundle bundle = new Bundle();
            bundle.putInt("progress", 100);
            receiver.send(UPDATE_PROGRESS, bundle);
        }
        Downloadlock.unlock();
    }
}
