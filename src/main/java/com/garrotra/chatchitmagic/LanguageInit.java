/*
 * Maps a two-letter language code from the starting intent onto the language fields of
 * DictionaryServiceNew and, for Hindi and Telugu, starts DownloadLanguageService to fetch a
 * dictionary archive. The archive tier (Small, Medium, Large or VeryLarge) is chosen by
 * geturlbasedonphone from free space on the data partition, total device memory and the bandwidth
 * quality that ConnectionClassManager currently reports. bytesToHuman and floatForm turn the free
 * byte count into a number and unit, which geturlbasedonphone splits and parses back. A nested
 * ResultReceiver reads the Success flag that SettingsService sends.
 */
package com.garrotra.chatchitmagic;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StatFs;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LanguageInit extends IntentService {
    public LanguageInit() {
        super("LanguageInit");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!=null){
            // The lang extra is a short code: hi and te trigger a download, en only sets the
            // fields, and any other code leaves them unchanged.
            String applang=intent.getStringExtra("lang");
            System.out.println("Lang is "+applang);
            if(applang.equals("hi")){
                DictionaryServiceNew.Currentlanguage = "hindi";
                DictionaryServiceNew.applanguage="hindi";

                    // The download intent forwards the caller's path extra as is and passes the
                    // full language name as lang, with shouldload set to true in both download
                    // branches; url is null when free space is reported in Kb.
                    Intent dwnintent=new Intent(this,DownloadLanguageService.class);
                    dwnintent.putExtra("url", geturlbasedonphone("hindi"));
                    dwnintent.putExtra("path", intent.getStringExtra("path"));
                    dwnintent.putExtra("lang","hindi");
                    dwnintent.putExtra("shouldload",true);
                    startService(dwnintent);

            }
            else if(applang.equals("te")){
                DictionaryServiceNew.Currentlanguage = "telugu";
                DictionaryServiceNew.applanguage="telugu";


                    Intent dwnintent=new Intent(this,DownloadLanguageService.class);
                    dwnintent.putExtra("url", geturlbasedonphone("telugu"));
                    dwnintent.putExtra("path", intent.getStringExtra("path"));
                    dwnintent.putExtra("shouldload",true);
                    dwnintent.putExtra("lang","telugu");
                    startService(dwnintent);

            }
            else {
                // English needs no download, so only the two static fields change.
                if(applang.equals("en")){
                    DictionaryServiceNew.Currentlanguage = "English";
                    DictionaryServiceNew.applanguage="English";

                }

            };
        }
    }

    /**
     * Chooses one archive URL for lang in three stages: free storage first, then total memory in
     * MB, then bandwidth quality; for example 3072 MB of memory with EXCELLENT bandwidth gives
     * VeryLarge, and the same memory with POOR bandwidth gives Small.
     */
    private String geturlbasedonphone(String lang) {
        //get the free space on the data partition
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are available blocks times block size, both long; e.g. 25600 blocks of 4096
        // bytes is 104857600 bytes, which bytesToHuman renders as 100 Mb.
        long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        System.out.println("Megs :"+bytesToHuman(bytesAvailable));
        // The human string is split at its first space into number and unit, so 87.5 Mb becomes
        // 87.5 and Mb.
        String[] sizeAndUnit=bytesToHuman(bytesAvailable).split(" ",2);
        String storage = sizeAndUnit[0];
        String format= sizeAndUnit[1];
        System.out.println("Storage is ___"+sizeAndUnit[0]+"__format)) "+sizeAndUnit[1]);
        //if the space available is less than 100mb.
        if(sizeAndUnit[1].equals("Mb")){
            // Under 100 MB free returns Small; 100 Mb or more falls through to the memory checks,
            // as do all units other than Kb.
            if(Float.parseFloat(storage)<100)
            return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseSmall.tar.gz";
        }
        else if(sizeAndUnit[1].equals("Kb")){
            //we are running out of space anyway and we cant differentiate between less and high
            return null;
        }
        //more than 100mb is available while downloading so check the system memory and network quality
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totMemory;
        if (Build.VERSION.SDK_INT > 17) {
            // totalMem is in bytes; dividing by 1048576 (1024 × 1024) gives whole MB, truncated,
            // e.g. 2147483648 bytes gives 2048.
            totMemory = memInfo.totalMem / 1048576L;
        } else {
            // older versions assume 512 MB
            totMemory = 512;
        }
        System.out.println("The system memory is ++++"+totMemory+",net quality is +++"+ConnectionClassManager.getInstance().getCurrentBandwidthQuality());
        // With UNKNOWN quality the tier follows memory alone: under 512 MB Small, 512 to 1023
        // Medium, 1024 to 2047 Large, 2048 and above VeryLarge.
        if(ConnectionClassManager.getInstance().getCurrentBandwidthQuality()==ConnectionQuality.UNKNOWN){
            //bandwidth is unknown so choose by memory alone
            if(totMemory<512)
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseSmall.tar.gz";
            else if(totMemory>511 && totMemory<1024){
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseMedium.tar.gz";
            }
            else if(totMemory>1023 && totMemory<2048){
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseLarge.tar.gz";
            }
            else if(totMemory>2047){
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseVeryLarge.tar.gz";
            }
        }
        else {//check the bandwidth and memory
            // Below 512 MB the Small archive is used whatever the bandwidth.
            if(totMemory<512)
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseSmall.tar.gz";
            else if(totMemory>511 && totMemory<1024){
                // In the 512 to 1023 MB band only POOR bandwidth drops the choice to Small.
                if(ConnectionClassManager.getInstance().getCurrentBandwidthQuality()!=ConnectionQuality.POOR)
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseMedium.tar.gz";
                else
                    return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseSmall.tar.gz";
            }
            //if memory excess to 1gb
            else if(totMemory>1023 && totMemory<2048){
                // In the 1024 to 2047 MB band POOR gives Small, MODERATE gives Medium, and GOOD or
                // EXCELLENT reach the else branch and get Large.
                if(ConnectionClassManager.getInstance().getCurrentBandwidthQuality()==ConnectionQuality.POOR || ConnectionClassManager.getInstance().getCurrentBandwidthQuality()==ConnectionQuality.MODERATE) {
                    if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.POOR) {
                        return "http://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseSmall.tar.gz";
                    } else if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.MODERATE) {
                        return "http://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseMedium.tar.gz";
                    }
                }
                else
                    //we will download the large file
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseLarge.tar.gz";

            }
            //if memory is more than 2gb pick the file by bandwidth
            else if(totMemory>2047){
                // With 2048 MB or more each of the four known qualities maps to its own tier: POOR
                // Small, MODERATE Medium, GOOD Large, EXCELLENT VeryLarge.
                if(ConnectionClassManager.getInstance().getCurrentBandwidthQuality()==ConnectionQuality.GOOD)
                return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseLarge.tar.gz";
                else if(ConnectionClassManager.getInstance().getCurrentBandwidthQuality()==ConnectionQuality.POOR)
                    return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseSmall.tar.gz";
                else if(ConnectionClassManager.getInstance().getCurrentBandwidthQuality()==ConnectionQuality.MODERATE)
                    return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseMedium.tar.gz";
                else if(ConnectionClassManager.getInstance().getCurrentBandwidthQuality()==ConnectionQuality.EXCELLENT)
                    return "http://dictionaries.example/keyboard_files/Keyboard"+lang+"BaseVeryLarge.tar.gz";

            }
        }

        // When no branch above returns, null becomes the download intent's url extra.
        return null;
    }
    public static String floatForm (double d)
    {
        // The pattern keeps at most two decimals, drops trailing zeros and rounds half-even, so
        // 2.0 prints as 2 and 99.996 as 100, which no longer counts as under 100 Mb.
        return new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(d);//read back with parseFloat
    }

    public static String bytesToHuman (long size)
    {
        // Each unit is 1024 times the previous one, up to Eb = 2^60, which still fits in a long.
        long Kb = 1  * 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        // The first matching range wins; e.g. 1536 bytes is at least Kb and below Mb, so it prints
        // 1536 / 1024 = 1.5 followed by Kb.
        if (size <  Kb)                 return floatForm(        size     ) + " byte";
        if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + " Kb";
        if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + " Mb";
        if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " Gb";
        if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + " Tb";
        if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + " Pb";
        if (size >= Eb)                 return floatForm((double)size / Eb) + " Eb";

        return "???";
    }

    /**
     * Handles results posted with code SettingsProgress, whose bundle carries the Success boolean
     * set by SettingsService.
     */
    @SuppressLint("ParcelCreator")
    private class SettingsReciever extends ResultReceiver {


        public SettingsReciever(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            if (resultCode == SettingsService.SettingsProgress) {
                resultData.getBoolean("Success");
            }
        }
    }
}
