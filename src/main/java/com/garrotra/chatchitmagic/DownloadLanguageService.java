package com.garrotra.chatchitmagic;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

/**
 * Downloads a language pack (a .tar.gz, extra "url") and unpacks it into the folder of its
 * language (extra "lang") under the files directory (extra "path"), reporting the progress to the
 * "receiver" (resultCode 8344, "progress" up to 100, or "failed" 400); a pack already on the phone
 * is not downloaded again. With "shouldload" the pack is then loaded for suggestions.
 */
public class DownloadLanguageService extends IntentService {

    public DownloadLanguageService() {
        super("DownloadLanguageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String path = intent.getStringExtra("path");
        String lang = intent.getStringExtra("lang");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        try {
            if (!DictionaryServiceNew.islanguageready(lang, path)) {
                try {
                    unpack(url, new File(path, lang), receiver);
                } catch (IOException e) {
                    // a pack cut short is not kept, so that it is not taken as ready and is downloaded again
                    org.apache.commons.io.FileUtils.deleteQuietly(new File(path, lang));
                    throw e;
                }
            }
            DictionaryServiceNew.availablelanguages.add(lang);
            if (intent.getBooleanExtra("shouldload", false)) {
                DictionaryServiceNew.load(lang, path);
            }
            report(receiver, "progress", 100);
        } catch (IOException e) {
            report(receiver, "failed", 400);
        }
    }

    private static void report(ResultReceiver receiver, String key, int value) {
        if (receiver != null) {
            Bundle data = new Bundle();
            data.putInt(key, value);
            receiver.send(LanguageLoader.UPDATE_PROGRESS, data);
        }
    }

    private static void unpack(String url, File dir, ResultReceiver receiver) throws IOException {
        if (url == null) {
            throw new IOException("no pack fits this phone");
        }
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        long size = connection.getContentLength();
        CountingStream counted = new CountingStream(connection.getInputStream());
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(counted))) {
            int reported = 0;
            for (TarArchiveEntry entry; (entry = tar.getNextTarEntry()) != null;) {
                File target = new File(dir, entry.getName()).getCanonicalFile();
                if (!target.toPath().startsWith(dir.getCanonicalFile().toPath())) {
                    throw new IOException("entry outside the pack: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = tar.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                }
                int progress = size > 0 ? (int) (99 * counted.count / size) : 0;
                if (progress > reported) {
                    reported = progress;
                    report(receiver, "progress", progress);
                }
            }
        }
    }

    /** Counts the bytes read, for the progress. */
    private static class CountingStream extends java.io.FilterInputStream {
        long count;

        CountingStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            count += b < 0 ? 0 : 1;
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = super.read(buffer, offset, length);
            count += Math.max(n, 0);
            return n;
        }
    }
}
