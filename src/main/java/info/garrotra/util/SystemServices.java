package info.garrotra.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

/** Facts about files the user picks. */
public class SystemServices {

    /** The local path of a file and its MIME type. */
    public static class FileInfo {
        public String path;
        public String type;
    }

    public static FileInfo getFileInfoFromURI(Context context, Uri uri) {
        FileInfo info = new FileInfo();
        info.path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            info.type = context.getContentResolver().getType(uri);
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
                    null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    info.path = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (info.type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(info.path);
            info.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return info;
    }
}
