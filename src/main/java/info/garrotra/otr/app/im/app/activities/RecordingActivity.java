package info.garrotra.otr.app.im.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore;
import info.garrotra.otr.app.im.app.utils.voice.GarrotraCustomRecorder;

/** Records a spoken answer for a page's item and returns the file (filePath) with the item (itemid). */
public class RecordingActivity extends Activity {

    private static final int SAMPLE_RATE = 16000;

    private GarrotraCustomRecorder mRecorder;
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorder_audio);
        final TextView duration = (TextView) findViewById(R.id.duration);
        findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // a recording already running ends before the next one starts
                stopRecorder();
                mFile = ChatFileStore.getAudioPath("audio",
                        Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
                mRecorder = new GarrotraCustomRecorder(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                                AudioFormat.ENCODING_PCM_16BIT));
                try {
                    mRecorder.startRecording(mFile.getAbsolutePath());
                    duration.setText(R.string.recording);
                } catch (IOException e) {
                    duration.setText(e.getMessage());
                }
            }
        });
        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopRecorder();
                duration.setText(mFile == null ? "" : mFile.getName());
            }
        });
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                stopRecorder();
                if (mFile != null) {
                    Intent result = new Intent();
                    result.putExtra("filePath", mFile.getAbsolutePath());
                    result.putExtra("itemid", getIntent().getStringExtra("itemid"));
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        });
    }

    private void stopRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.stopRecording();
            } catch (IOException e) {
                mFile = null;
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopRecorder();
        super.onDestroy();
    }
}
