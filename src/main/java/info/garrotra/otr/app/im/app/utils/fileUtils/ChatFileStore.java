package info.garrotra.otr.app.im.app.utils.fileUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import info.garrotra.otr.app.im.app.constants.Config;

/**
 * The chat's files: attachments copied in per chat session, recordings, downloaded thumbnails,
 * and the copies exported for upload, under the app's files directory.
 */
public class ChatFileStore {

    private static final int MAX_IMAGE_SIDE = 1024;
    private static File sRoot;

    public ChatFileStore(Context context) {
        initWithContext(context);
    }

    /** Sets where the store lives; the app does this at start. */
    public static synchronized void initWithContext(Context context) {
        if (sRoot == null) {
            sRoot = new File(context.getApplicationContext().getFilesDir(), "chatfiles");
        }
    }

    private static File dir(String name) {
        File dir = new File(sRoot, name);
        dir.mkdirs();
        return dir;
    }

    private static void copy(InputStream in, File dest) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    /** A new file to record audio into. */
    public static File getAudioPath(String name, boolean external) {
        File dir = external ? new File(Environment.getExternalStorageDirectory(), "AudioRecorder") : dir(name);
        dir.mkdirs();
        return new File(dir, name + "_" + System.currentTimeMillis() + ".wav");
    }

    /** Copies a file into the session's folder of the store. */
    public static Uri importContent(String sessionId, String path, Context context) throws IOException {
        initWithContext(context);
        File source = new File(path);
        File dest = new File(dir(sessionId), source.getName());
        copy(new FileInputStream(source), dest);
        return Uri.fromFile(dest);
    }

    /** Stores an image in the session's folder, scaled down to at most MAX_IMAGE_SIDE pixels a side. */
    public static Uri resizeNew(Context context, String sessionId, String path, String mimeType) throws IOException {
        initWithContext(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return importContent(sessionId, path, context);
        }
        File dest = new File(dir(sessionId), new File(path).getName());
        try (OutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(mimeType != null && mimeType.contains("png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 85, out);
        }
        return Uri.fromFile(dest);
    }

    /** Where a stored file is copied to for upload. */
    public static File exportPath(String mimeType, Uri uri) {
        return new File(dir("export"), new File(uri.getPath()).getName());
    }

    public static void exportContent(String mimeType, Uri uri, File dest) throws IOException {
        copy(new FileInputStream(uri.getPath()), dest);
    }

    /** Exports an image for upload. */
    public static void exportContentNew(String mimeType, Uri uri, File dest) throws IOException {
        exportContent(mimeType, uri, dest);
    }

    /** Downloads the thumbnail of a file on the content server; its local path, or null. */
    public String storeImageThumbNailFromContentServer(String fileId) {
        File dest = new File(dir("thumbs"), fileId);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://" + Config.CONTENT_SERVER_IP + ":"
                    + Config.CONTENT_SERVER_PORT + "/imgFileData?file_id=" + fileId).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            copy(connection.getInputStream(), dest);
            return dest.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
