/*
 * Waits on a background thread until the device's input method settings show this keyboard, then
 * sends a Success bundle under code SettingsProgress to the ResultReceiver passed in the intent.
 * An Enable request polls the list of enabled input methods. A Current request first opens the
 * system input method picker, polls the default input method, and on a match appends a line to
 * InsertionsData and uploads that file through DictionaryServiceNew before reporting. Polling
 * repeats every two seconds with no time limit.
 */
package com.garrotra.chatchitmagic;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class SettingsService extends IntentService {

    /**
     * Result code that the receiver checks before reading the Success flag.
     */
    public static final int SettingsProgress = 8000;
    /**
     * Set to true once any enabled input method id matches and never reset, so later
     * checkkeyenable calls on this instance stop at the first pass.
     */
    private boolean iskeyboardenabled;

    public SettingsService() {
        super("SettingsService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        System.out.println("Settings service launched");
        String type=intent.getStringExtra("Type");
        final ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        if(type.equals("Enable")){
            // Polling runs on its own thread, so onHandleIntent returns right away instead of
            // blocking while the user changes settings.
            Thread t1 = new Thread(new Runnable() {
                public void run()
                {
                    // the first call waits until the keyboard is enabled, the second reports it
                    checkkeyenable();
                    if(checkkeyenable()){
                        Bundle resultData = new Bundle();
                        resultData.putBoolean("Success",true);
                        System.out.println("STARTING THREAD 2");
                        receiver.send(SettingsProgress, resultData);
                    }
                }


            });
            t1.start();
        }
        else if(type.equals("Current"))
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showInputMethodPicker();
            Thread t1 = new Thread(new Runnable() {
                public void run()
                {
                    checkkey1enable();
                    // The first call returns only after the default method matches, so this second
                    // call normally skips the loop and returns true.
                    if(checkkey1enable()){
                        Bundle resultData = new Bundle();
                        resultData.putBoolean("Success",true);
                        System.out.println("STARTING THREAD 2");
                        new AsyncTask<Void,Void,Void>(){
                            @Override
                            protected Void doInBackground(Void... params) { System.out.println("Starting background update to server");
                                String id=null;
                                // id stays null, so the appended line reads User Initiated
                                // Dictionary,null,0,English.
                                File ins=new File(DictionaryServiceNew.datadir+"/InsertionsData");
                                try {
                                    // FileWriter in append mode adds the line at the end of
                                    // InsertionsData, creating the file if absent, before the
                                    // whole file is uploaded.
                                    PrintWriter firsttime=new PrintWriter(new FileWriter(ins,true));
                                    firsttime.println("User Initiated Dictionary,"+id+",0,"+"English");
                                    firsttime.flush();
                                    firsttime.close();
                                    DictionaryServiceNew.uploadfiletoserver(ins);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        }.execute();
                        // Success is sent right after the upload task is queued, without waiting
                        // for it to finish.
                        receiver.send(SettingsProgress, resultData);
                    }
                }


            });
            t1.start();
        }


    }
    /**
     * Loops while DEFAULT_INPUT_METHOD contains neither com.garrotra nor ChatChitMagic; returns
     * true if it matched on the first check and false if it had to wait.
     */
    private boolean checkkey1enable( ) {
        boolean check=true;

        // polls until the keyboard is the default one
        while(!Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD).contains("com.garrotra")&&!Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD).contains("ChatChitMagic")){
            check=false;
            System.out.println("Not Enabled");
            SystemClock.sleep(2000);

        }
        return check;

    }
    /**
     * Each pass rescans the enabled list and sleeps two seconds if nothing matched; the result is
     * true only when the first pass already found the keyboard.
     */
    private boolean checkkeyenable( ) {
        boolean active=true;
        InputMethodManager mInputMethodManager =(InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);

        // polls until the keyboard is enabled
        while(true) {
            List<InputMethodInfo> mInputMethodProperties = mInputMethodManager.getEnabledInputMethodList();
            int N = mInputMethodProperties.size();
            for (int i = 0; i < N; i++) {

                InputMethodInfo imi = mInputMethodProperties.get(i);

                System.out.println(imi.getId()+"+is keyboard active");
                if (imi.getId().contains("garrotra")||imi.getId().contains("ChatChit")) {
                    iskeyboardenabled=true;
                }


            }
            if(iskeyboardenabled){
                break;
            }
            active=false;
            System.out.println("Not Enabled");
            SystemClock.sleep(2000);
        }



        return active;

    }





}
