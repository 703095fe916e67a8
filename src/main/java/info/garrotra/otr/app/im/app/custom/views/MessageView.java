package info.garrotra.otr.app.im.app.custom.views;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.models.ShareMessageObject;
import info.garrotra.otr.app.im.service.GodsEye;
import info.garrotra.otr.app.im.app.xmpp.MessageEventExtension.MessageEventType;

/**
 * One message of a chat: its text (or the kind of file it carries), its time and delivery state,
 * on the left when received and on the right when sent. A tap plays or opens a file; a long
 * press selects the message in the chat screen.
 */
public class MessageView extends LinearLayout {

    private static final int THUMBNAIL_SIZE = 200;
    private static final int TYPE_INCOMING = 1;

    /** The player of the audio message playing now. */
    public static MediaPlayer mMediaPlayer;
    public static AudioPlayer audioPlayer;

    /** Plays one audio message. */
    public static class AudioPlayer {
        public MediaPlayer mediaPlayer;

        AudioPlayer(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** Shows the message at the cursor's position; userName is the chat's peer. */
    public void bind(Cursor cursor, final String userName) {
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        final String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
        final String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
        final String fileId = cursor.getString(cursor.getColumnIndexOrThrow("http_file_id"));
        final String fileExtension = cursor.getString(cursor.getColumnIndexOrThrow("file_ext"));
        final String sender = cursor.getString(cursor.getColumnIndexOrThrow("sender"));
        final int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        final boolean isGroup = cursor.getInt(cursor.getColumnIndexOrThrow("is_muc")) == 1;
        final int position = cursor.getPosition();
        setGravity(type == TYPE_INCOMING ? Gravity.START : Gravity.END);
        ((TextView) findViewById(R.id.message)).setText(mimeType == null ? body : fileLabel(mimeType));
        long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        String state = "";
        if (type == DatabaseUtils.MESSAGE_TYPE_POSTPONED) {
            state = getResources().getString(R.string.message_waiting);
        } else if (type != TYPE_INCOMING && !cursor.isNull(cursor.getColumnIndexOrThrow("status"))) {
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            state = getResources().getString(status == MessageEventType.SENT.ordinal() ? R.string.message_sent_state
                    : status == MessageEventType.RECEIPT.ordinal() ? R.string.message_delivered
                            : R.string.message_seen);
        }
        ((TextView) findViewById(R.id.messagets)).setText(
                DateUtils.formatDateTime(getContext(), date, DateUtils.FORMAT_SHOW_TIME) + " " + state);
        setOnClickListener(mimeType == null || fileId == null ? null : new OnClickListener() {
            public void onClick(View v) {
                openFile(fileId, mimeType);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                ChatManagerActivity activity = (ChatManagerActivity) getContext();
                activity.handleLongPress(new ShareMessageObject(id, body, mimeType,
                        mimeType == null ? null : Uri.parse(body), fileId, fileExtension, isGroup ? userName : null,
                        sender, GodsEye.getActiveJabberId(activity), position, type));
                return true;
            }
        });
    }

    private String fileLabel(String mimeType) {
        int label = mimeType.startsWith("audio") ? R.string.file_audio : mimeType.startsWith("image")
                ? R.string.file_image : mimeType.startsWith("video") ? R.string.file_video : R.string.file_other;
        return getResources().getString(label);
    }

    private void openFile(String fileId, String mimeType) {
        String url = "https://" + Config.CONTENT_SERVER_IP + ":" + Config.CONTENT_SERVER_PORT + "/imgFileData?file_id="
                + fileId;
        if (mimeType.startsWith("audio")) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            audioPlayer = new AudioPlayer(mMediaPlayer);
            try {
                mMediaPlayer.setDataSource(url);
                // the file comes from the content server: it is prepared off the UI thread, then played
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } else {
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(Uri.parse(url), mimeType);
            getContext().startActivity(view);
        }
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
