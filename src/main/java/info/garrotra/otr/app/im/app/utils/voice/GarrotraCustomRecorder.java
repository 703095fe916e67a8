package info.garrotra.otr.app.im.app.utils.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records 16-bit PCM from the microphone into WAV files: until stopped, or until the speaker has
 * been silent for a while; and tells whether a recording is silent.
 */
public class GarrotraCustomRecorder extends AudioRecord {

    /** The mean amplitude under which a stretch of samples counts as silence. */
    private static final int SILENCE_AMPLITUDE = 500;
    private static final int WAV_HEADER_SIZE = 44;

    private final int mSampleRate;
    private final int mChannels;
    private final int mBufferSize;
    private volatile boolean mRecording;
    private Thread mThread;
    private String mPath;
    private final ByteArrayOutputStream mPcm = new ByteArrayOutputStream();

    public GarrotraCustomRecorder(int audioSource, int sampleRate, int channelConfig, int audioFormat,
            int bufferSize) {
        super(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        mSampleRate = sampleRate;
        mChannels = channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        mBufferSize = bufferSize;
    }

    /** Starts recording; stopRecording() writes the WAV file. */
    public void startRecording(String wavPath) throws IOException {
        mPath = wavPath;
        mPcm.reset();
        mRecording = true;
        super.startRecording();
        mThread = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[mBufferSize];
                while (mRecording) {
                    int read = read(buffer, 0, buffer.length);
                    if (read > 0) {
                        mPcm.write(buffer, 0, read);
                    }
                }
            }
        }, "recorder");
        mThread.start();
    }

    public void stopRecording() throws IOException {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (getRecordingState() == RECORDSTATE_RECORDING) {
            stop();
        }
        writeWav(mPath, mPcm.toByteArray());
    }

    /**
     * Records until silDuration seconds of silence follow some sound, or until maxDuration seconds
     * have passed, and writes the WAV file (a new temporary one when path is empty). Returns its path.
     */
    public String startRecordingWithSilCheck(String path, float silDuration, float maxDuration) throws IOException {
        if (path == null || path.isEmpty()) {
            path = File.createTempFile("recording", ".wav").getAbsolutePath();
        }
        super.startRecording();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] buffer = new byte[mBufferSize];
        long bytesPerSecond = 2L * mChannels * mSampleRate;
        long silentBytes = 0;
        boolean heard = false;
        while (pcm.size() < maxDuration * bytesPerSecond) {
            int read = read(buffer, 0, buffer.length);
            if (read <= 0) {
                break;
            }
            pcm.write(buffer, 0, read);
            if (meanAmplitude(buffer, read) < SILENCE_AMPLITUDE) {
                silentBytes += read;
                if (heard && silentBytes >= silDuration * bytesPerSecond) {
                    break;
                }
            } else {
                heard = true;
                silentBytes = 0;
            }
        }
        stop();
        writeWav(path, pcm.toByteArray());
        return path;
    }

    /** True when the WAV file at path holds only silence. */
    public boolean checkSilDetection(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            byte[] buffer = new byte[mBufferSize];
            for (int n; (n = in.read(buffer)) > 0;) {
                file.write(buffer, 0, n);
            }
            byte[] data = file.toByteArray();
            return data.length <= WAV_HEADER_SIZE
                    || meanAmplitude(java.util.Arrays.copyOfRange(data, WAV_HEADER_SIZE, data.length),
                            data.length - WAV_HEADER_SIZE) < SILENCE_AMPLITUDE;
        } catch (IOException e) {
            return true;
        }
    }

    private static long meanAmplitude(byte[] pcm, int length) {
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            sum += Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
        }
        return samples == 0 ? 0 : sum / samples;
    }

    private void writeWav(String path, byte[] pcm) throws IOException {
        long byteRate = 2L * mChannels * mSampleRate;
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] { 'R', 'I', 'F', 'F' });
            writeInt(out, 36 + pcm.length);
            out.write(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, mChannels);
            writeInt(out, mSampleRate);
            writeInt(out, (int) byteRate);
            writeShort(out, 2 * mChannels);
            writeShort(out, 16);
            out.write(new byte[] { 'd', 'a', 't', 'a' });
            writeInt(out, pcm.length);
            out.write(pcm);
        }
    }

    private static void writeInt(OutputStream out, int value) throws IOException {
        out.write(new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) });
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(new byte[] { (byte) value, (byte) (value >> 8) });
    }
}
