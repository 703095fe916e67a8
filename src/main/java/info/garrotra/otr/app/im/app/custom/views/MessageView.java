package info.garrotra.otr.app.im.app.custom.views;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

/** One message of a chat. */
public class MessageView extends LinearLayout {

    private static final int THUMBNAIL_SIZE = 200;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A picture scaled down for showing in a chat, or null when it cannot be read. */
    public static Bitmap getThumbnail(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
