package info.garrotra.otr.app.im.app.utils.voice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.webkit.WebView;

import java.util.ArrayList;

import info.garrotra.otr.app.im.app.models.RecognitionResult;

/**
 * Listens to the speech recogniser for a spoken answer and tells the page (getSpeechRecOP)
 * whether what was heard matches the expected answer.
 */
public class VoiceRecognitionActivity implements RecognitionListener {

    public static boolean isListening;

    private int mRequestCode;
    private String mAnswer;
    private WebView mWebView;
    private SpeechRecognizer mSpeechRecognizer;
    private String mQuestionCid;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void setREQUEST_CODE(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setAnswer(String answer) {
        mAnswer = answer;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public void setSpeechRecognizer(SpeechRecognizer speechRecognizer) {
        mSpeechRecognizer = speechRecognizer;
    }

    public void setQuestionCid(String questionCid) {
        mQuestionCid = questionCid;
    }

    /** Gives up listening after that many milliseconds without a result. */
    public void initResultTimer(long millis) {
        isListening = true;
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (isListening) {
                    mSpeechRecognizer.stopListening();
                    report(false, "");
                }
            }
        }, millis);
    }

    /** The Levenshtein distance between two texts, ignoring case. */
    static int distance(String a, String b) {
        a = a.toLowerCase().trim();
        b = b.toLowerCase().trim();
        int[] previous = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int[] current = new int[b.length() + 1];
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            previous = current;
        }
        return previous[b.length()];
    }

    private void report(boolean isCorrect, String text) {
        isListening = false;
        mHandler.removeCallbacksAndMessages(null);
        mWebView.loadUrl("javascript:getSpeechRecOP ('" + isCorrect + "', '" + text.replace("'", "\\'") + "');");
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        RecognitionResult best = null;
        for (String text : heard == null ? new ArrayList<String>() : heard) {
            RecognitionResult result = new RecognitionResult();
            result.setRecognizedText(text);
            result.setDistance(distance(text, mAnswer));
            if (best == null || result.getDistance() < best.getDistance()) {
                best = result;
            }
        }
        if (best == null) {
            report(false, "");
        } else {
            report(best.getDistance() <= mAnswer.trim().length() / 4, best.getRecognizedText());
        }
    }

    @Override
    public void onError(int error) {
        report(false, "");
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        isListening = true;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
