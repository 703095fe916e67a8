/*
 * Shows lessons, assessments, games and article lists in a WebView and gives page script a
 * JSInterface bridge for audio recording and upload, speech recognition, link sharing, lesson file
 * syncing and action bar changes. onCreate reads intent extras, takes account and provider ids
 * from the first provider row, builds the bridge, then runs one of initGame, openArticles,
 * initArticle or initLearn, each of which loads a URL and installs a new MyWebViewClient. Bridge
 * methods answer either by return value or by posting javascript: URLs through runOnUiThread.
 * moduleCategory, the account and provider ids, the article list and the options menu are shared
 * by the activity and the bridge.
 */
package info.garrotra.otr.app.im.app.models.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.Telephony;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import info.garrotra.otr.app.im.IImConnection;
import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.RecordingActivity;
import info.garrotra.otr.app.im.app.activities.common.AccelerometerActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.activities.garrotra.Voxtacustomactionbaractivity;
import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.Constants;
import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.app.utils.server.HttpFileConnectorUtil;
import info.garrotra.otr.app.im.app.utils.voice.VoiceRecognitionActivity;
import info.garrotra.otr.app.im.app.utils.voice.GarrotraCustomRecorder;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.provider.ImpsProvider;
import info.garrotra.otr.app.im.service.ChatSessionAdapter;
import info.garrotra.otr.app.im.service.ChatSessionManagerAdapter;
import info.garrotra.otr.app.im.service.ContactsService;
import info.garrotra.otr.app.im.service.GodsEye;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Handler;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.commons.io.FileUtils;

public class WebViewActivity extends Voxtacustomactionbaractivity {

    /**
     * Fully qualified class name, used as the log tag by both the activity and its inner bridge
     * class.
     */
    public static final String TAG = WebViewActivity.class.getName();
    /**
     * Request code handed to VoiceRecognitionActivity in startSpeechRec; it is public and
     * non-final, so other classes can read or reassign it.
     */
    public static int REQUEST_WEBVIEW = 2;
    public static int REQUEST_KEYBOARD = 1;
    private static final int REQUEST_PICK_CONTACTS = 2;
    private static final int REQUEST_SEND_IMAGE = 3;
    private static final int REQUEST_SEND_FILE = 4;
    /**
     * Matched in onActivityResult: the file path returned by RecordingActivity is uploaded there,
     * and the resulting file id is forwarded to the page together with the item id.
     */
    private static final int REQUEST_SEND_AUDIO = 5;
    private static final int REQUEST_TAKE_PICTURE = 6;
    private static final int REQUEST_SHOW_INVITEES = 7;
    /**
     * Fixed share sentences and host name that getUrl, shareOptions and getShareableUrlforArticle
     * place before or after the shared link in outgoing messages.
     */
    private static final String CLICK_TO_DOWNLOAD = "Click to download LearnApp.";
    private static final String CHAT_CHIT_LINK = "get.learnapp.example";
    private static final String CHAT_CHIT_SHARE_TEXT = "I have used LearnApp and learn to shape my career.Now it's your turn.";
    WebViewActivity webViewActivity;
    private boolean fromMessageViewLoader = false;
    private ActionBar mActionBar;
    private WebView webView;
    /**
     * Static, so onActivityResult, onPause and the menu handlers reach the bridge through the
     * class; each onCreate replaces it, so it refers to the bridge of the most recently created
     * instance.
     */
    public static JSInterface jsInterface;
    /**
     * Set from the inflated menu in onCreateOptionsMenu and shown or hidden there according to
     * article mode and whether the WhatsApp package is installed.
     */
    private static MenuItem sms_icon;
    private static MenuItem watsapp_icon;
    private static MenuItem no_watsapp_icon;
    private MenuItem browser_icon;
    private Handler handler;
    MyWebViewClient myWebViewClient;
    /**
     * Status reported by the TextToSpeech init callback; it is written asynchronously once the
     * engine has bound.
     */
    int sstatus;
    TextToSpeech tts;
    private AlertDialog alertDialog;
    public Menu mMenu;
    /**
     * Article id from the launch intent; a value above zero makes onCreate build the list with
     * openArticles, which also uses it to find the starting index.
     */
    private long currentArticleId;
    private int currentArticleIndex;
    /**
     * JSON array text of article objects, built from a thread's messages by openArticles or taken
     * from the articles_json extra by initArticle; requestArticlesJson and sendArticles hand it to
     * the page together with currentArticleIndex.
     */
    private String articlesJSON;
    /**
     * Article mode flag: when true, back and home close the activity instead of stepping back
     * through history, the share icons are shown, and sharing from the first page asks the page
     * for a shareable link.
     */
    private boolean articlesLoading;
    /**
     * When true the share menu items share the current page URL or a shortened form of it; when
     * false they ask the page to share its question through shareQuestions.
     */
    private boolean isUrlSharable;
    /**
     * Id of the last options item tapped, stored before the switch in onOptionsItemSelected.
     * getShareableUrlforArticle switches on it when the page calls back, so it must already be set
     * by then; unboxing a null Integer in that switch throws.
     */
    private Integer menuItem;
    private boolean isAsessment;
    private Context mContext;
    /**
     * Starts true and is cleared in onCreate when there is no active network or it is not
     * CONNECTED; it is passed to each MyWebViewClient and is required before the key and home
     * handlers step back through page history.
     */
    public boolean isConnected = true;
    Intent recognizerIntent;
    private SpeechRecognizer speechRecognizer;
    /**
     * Names the folder under the app files root that holds lesson content, laid out as
     * root/moduleCategory/lessons/lessonId; set from the intent by the init methods or by the page
     * through notifyModuleCategoryChangeToUser. The value comp_game makes back and home close at
     * once.
     */
    private String moduleCategory;
    private String jabberID = "";
    private SharedPreferences shared;
    /**
     * When true, back and home close the activity; set by the page through setBackToAppHomePage or
     * by the key and home handlers when the current URL is a lesson list or job page.
     */
    private boolean gotTohome = false;
    /**
     * Jobs extra from the intent; in onCreateOptionsMenu it shows only the browser icon when
     * article mode is off.
     */
    private boolean Jobs;
    ImApp mApp;
    /**
     * Minimum AudioRecord buffer for 48 kHz stereo 16-bit PCM, computed once in onCreate and
     * reused as the buffer length by the bridge recorders and by the wave file copy.
     */
    private int bufferSize;
    /**
     * AudioRecord of the raw PCM path opened by startRecordingGarrotra; onPause and onDestroy stop
     * it when initialized and release it.
     */
    private AudioRecord recorder;
    private Thread recordingThread;
    /**
     * Cache copy of the last wave file written by copyWaveFile.
     */
    private File f;
    private VoiceRecognitionActivity voiceRecognitionActivity;
    String saidResult = "";
    boolean isCorrect = false;

    /**
     * Group name extra; populateActionBar uses it as the title outside assessments.
     */
    private String groupName;

    /**
     * Reads launch extras and network state, selects account and provider from the first provider
     * row, sets up the action bar, speech output and WebView, attaches the bridge, then picks the
     * content mode. Each mode method sets myWebViewClient, which onCreateOptionsMenu calls later,
     * so one of them has to run here.
     */
    @SuppressLint({"JavascriptInterface", "NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        // Links to the app download site, over http or https, are opened in the external browser
        // and the activity is asked to finish; finish only schedules closing, so the rest of
        // onCreate still runs for this instance.
        if(url != null && url.contains("http://get.learnapp.example")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://get.learnapp.example"));
            startActivity(browserIntent);
            finish();
        }
        if( url != null && url.contains("https://get.learnapp.example")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://get.learnapp.example"));
            startActivity(browserIntent);
            finish();
        }


        mContext = this;
        bufferSize = AudioRecord.getMinBufferSize(48000,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

        // Without a connectivity manager isConnected stays true; a null active network or any
        // state other than CONNECTED sets it false.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null ) {
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            if (ni == null || ni.getState() != NetworkInfo.State.CONNECTED) {
                isConnected = false;
            }
        }
        mApp = (ImApp) getApplication();
        groupName = getIntent().getStringExtra("groupName");
        // mContext switches here from the activity to the application context; the menu share
        // handlers pass it to GodsEye.getActiveJabberId. The bridge has its own mContext field
        // holding the activity, which shadows this one inside it.
        mContext = getApplicationContext();

        // Self reference the bridge's chatChitHome uses to call gotoChats.
        webViewActivity = this;
        setContentView(R.layout.webview);
        Uri uri = Imps.Provider.CONTENT_URI_WITH_ACCOUNT;

        isAsessment = getIntent().getBooleanExtra("isAssessment", false);
        isUrlSharable = getIntent().getBooleanExtra("isUrlShareable", false);

        // Must follow the reads of isAsessment and groupName above, because populateActionBar
        // picks the title from them.
        populateActionBar();
        // TTS object
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
                if (status == TextToSpeech.SUCCESS) {
                    // The language is set only after a successful init; the status is stored in
                    // either case.
                    tts.setLanguage(Locale.ENGLISH);
                }
                sstatus = status;
            }
        });

        // Picks providers of the IMPS category that have an account username, ordered by provider
        // id, and uses only the first row. Its provider and account ids key the recording rows and
        // contact lookups done by the bridge; with no rows both ids stay 0.
        Cursor cursorProviders = managedQuery(uri, PROVIDER_PROJECTION,
                "category=? AND account_username NOT NULL",
                new String[]{"info.garrotra.otr.app.im.IMPS_CATEGORY"}, "providers._ID ASC");
        SimpleCursorAdapter mAdapt = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                cursorProviders, new String[]{"account_username"}, new int[]{android.R.id.text1});
        mAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        if (cursorProviders != null && cursorProviders.getCount() > 0) {
            cursorProviders.moveToFirst();
            mLastProviderId = cursorProviders.getLong(PROVIDER_ID_COLUMN);
            mLastAccountId = cursorProviders.getLong(ACTIVE_ACCOUNT_ID_COLUMN);
        }

        webView = (WebView) findViewById(R.id.webView);
        // Lets page audio and video start without a user tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge object is created on every launch, even when it is not attached below,
        // because onPause, onActivityResult and the menu handlers call it directly.
        jsInterface = new JSInterface(this);
        // the bridge is for the app's own pages (https on its web server) only
        if (url == null || url.startsWith("https://" + Config.WEBVIEW_IP + "/")) {
            // A missing url extra, as on the article path that loads its own page, also attaches
            // the bridge.
            webView.addJavascriptInterface(jsInterface, "JSInterface");
        }
        fromMessageViewLoader = getIntent().getBooleanExtra("fromMessageViewLoader", false);
        articlesLoading = getIntent().getBooleanExtra("articles_loading", false);

        // Mode selection: the isgame extra wins; otherwise a positive articleId opens the thread's
        // articles, the articles_loading extra selects initArticle, and anything else falls to
        // initLearn. Example: isgame false, articleId 42 and contact_id 7 call openArticles with
        // thread 7.
        isGame = getIntent().getBooleanExtra("isgame", false);
        currentArticleId = getIntent().getLongExtra("articleId", 0);
        Jobs = getIntent().getBooleanExtra("Jobs", false);
        if (isGame) {
            initGame();
        } else {
            if (currentArticleId > 0) {
                long currentThreadId = getIntent().getLongExtra("contact_id",0);
                String currentGroup = getIntent().getStringExtra("contact_jabber_id");
                openArticles(currentThreadId,currentGroup);
            } else {

                if(articlesLoading) initArticle();
                else initLearn();
            }

        }

    }

    private boolean isGame;


    /**
     * Exposed to page script as the JSInterface object. As an inner class it reads and writes the
     * activity's fields such as webView, mApp, moduleCategory, the account ids and the recorder.
     * Page calls arrive on a WebView background thread, so UI changes and script callbacks are
     * posted with runOnUiThread, while methods returning a String hand their result straight back
     * to the calling script.
     */
    public class JSInterface {
        /**
         * Shared by both recording paths: the MediaRecorder path checks it to avoid a second
         * start, and writeAudioDataToFile keeps looping while it is true.
         */
        private boolean isRecording;
        private android.media.MediaRecorder mRecorder;
        private MediaPlayer mediaPlayer;
        Context mContext;
        /**
         * Wave file path built by startSpeechRecToVoiceAPI and handed back to the page by
         * stopSpeechRecToVoiceGarrotraRecorder.
         */
        private String recordingFIlePath;


        JSInterface(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * True when at least one activity answers the intent with the default category.
         */
        private boolean isCallable(Intent intent) {
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                    intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }

        /*  call recording via android and upload to content server.   */
        @JavascriptInterface
        public void recordViaAndroidSubmitToContServer(String itemid) {
            // RecordingActivity gets the item id and returns it with the file path;
            // onActivityResult uploads that path and calls putRecordedFileCSId.
            Intent intent = new Intent(mContext, RecordingActivity.class);
            intent.putExtra("itemid", itemid);
            startActivityForResult(intent, REQUEST_SEND_AUDIO);
        }

        /**
         * Capture settings of the bridge recorders: 16 kHz, mono, 16-bit PCM. RECORDER_BPP is bits
         * per sample and feeds the byte rate and block size written into the wave header.
         */
        private static final int RECORDER_SAMPLERATE = 16000;
        private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
        private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
        private static final String AUDIO_RECORDER_FILE_EXT_WAV = ".wav";
        private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";
        private static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";
        private static final int RECORDER_BPP = 16;


        /**
         * Recorder created by startSpeechRecToVoiceAPI and stopped, released and cleared by
         * stopRecordingGarrotra, which needs it still set to end capture.
         */
        GarrotraCustomRecorder garrotraCustomRecorder;

        /* Recording Implementation with GarrotraCustomRecorder. */

        /* Returns the wav file for the given name in the recorder folder, creating it if needed. */
        @JavascriptInterface
        private String getPathToRecord(String fileName) {
            // Being private, this is reached only from startSpeechRecToVoiceAPI, not by page
            // script. Example: the name a1_c2_q3 yields external
            // storage/AudioRecorder/a1_c2_q3.wav. If creating the file fails the error is logged
            // and the path is still returned.
            String filepath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(filepath, AUDIO_RECORDER_FOLDER);
            if (!file.exists()) {
                file.mkdirs();
            }

            File recordingFile = new File(file, fileName + AUDIO_RECORDER_FILE_EXT_WAV);
            if (!recordingFile.exists()) {
                try {
                    recordingFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return recordingFile.getAbsolutePath();
        }

        /* Start recording button in webview triggers this function, start speech reco with VoiceAPI.  */
        @JavascriptInterface
        public void startSpeechRecToVoiceAPI(String assessmentId, String containerId, String questionId) {
            // The three ids joined with underscores become the file name, so repeated recordings
            // of one question reuse the same path.
            System.out.println(" console tester start speech rec called...................");

            recordingFIlePath = assessmentId + "_" + containerId + "_" + questionId;
            recordingFIlePath = getPathToRecord(recordingFIlePath);
            System.out.println(" console tester start speech rec called..............FILE PATH ....." + recordingFIlePath);


            int bufferSize = AudioRecord.getMinBufferSize(48000,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // Locals with the same values as the class constants: 16 kHz, mono, 16-bit, with a
            // buffer length computed for 48 kHz stereo.
            int RECORDER_SAMPLERATE = 16000;
            int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
            int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

            // Kept in the field so the matching stop call can end capture and release the
            // recorder.
            garrotraCustomRecorder = new GarrotraCustomRecorder(MediaRecorder.AudioSource.MIC,
                    RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                    RECORDER_AUDIO_ENCODING, bufferSize);

            Log.v(TAG, "CHATMANAGER ACTIVITY :: IS RECORDING FALSE");

            Runnable r = new Runnable() {
                public void run() {
                    try {
                        garrotraCustomRecorder.startRecording(recordingFIlePath);
                    } catch (IOException e) {
                        Log.getStackTraceString(e);
                    }
                }
            };

            // Records on a separate thread
            new Thread(r).start();

        }




        @JavascriptInterface
        public void stopSpeechRecToVoiceGarrotraRecorder(String assessmentId, String containerId, String questionId) {
            System.out.println(" console tester stop speech rec called...................");

            try {
                // Stops and releases the recorder, then sends the stored path to the page's
                // recordingResponse. Without a prior start the stored path is null and the page
                // receives the text null.
                final String path = stopRecordingGarrotra(recordingFIlePath, assessmentId, containerId, questionId);

                runOnUiThread(new Runnable() {
                    public void run() {

                        webView.loadUrl("javascript:recordingResponse('" + path + "')");

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /* Checks the recorded file for silence and reports the result to the page. */
        @JavascriptInterface
        public void checkSilenceDetactionInFile(final String path) {

            // A separate recorder is built here only to call checkSilDetection on the given file.
            // The check runs on the calling bridge thread, and the page gets the same path back
            // through silenceFileDetectedTrue or silenceFileDetectedFalse.
            System.out.println(" console tester check silence detection called...................");
            int bufferSize = AudioRecord.getMinBufferSize(48000,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);

            int RECORDER_SAMPLERATE = 16000;
            int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
            int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;



            GarrotraCustomRecorder garrotraCustomRecorder = new GarrotraCustomRecorder(MediaRecorder.AudioSource.MIC,
                    RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                    RECORDER_AUDIO_ENCODING, bufferSize);

            boolean isSilent = garrotraCustomRecorder.checkSilDetection(path);

            if (isSilent) {
                // callback with silence is true
                runOnUiThread(new Runnable() {
                    public void run() {

                        webView.loadUrl("javascript:silenceFileDetectedTrue('" + path + "');");
                        System.out.println(" console tester stop silenceFileDetectedTrue...................");

                    }
                });

            } else {
                // no silence. call the callback with silence is false.
                runOnUiThread(new Runnable() {
                    public void run() {
                        webView.loadUrl("javascript:silenceFileDetectedFalse('" + path + "');");
                        System.out.println(" console tester stop silenceFileDetectedFalse...................");

                    }
                });
            }
        }

        /* Uploads the file to the content server and returns its file id. */
        @JavascriptInterface
        public String uploadFileToContentServerGarrotraRecorder(String path, String assessmentId, String containerId, String questionId) {

            //send the file to server

            String fileId = HttpFileConnectorUtil.sendRecordingToContentServer(path);

            // The upload above runs synchronously on the bridge thread. The row stores the current
            // user from the intent, the three ids, isUploaded false, the server file id and the
            // device path; the same file id goes back to the script.
            ContentValues contentValues = new ContentValues();
            contentValues.put("userName", getIntent().getStringExtra("currentUserJabberId"));
            contentValues.put("assessmentId", assessmentId);
            contentValues.put("containerId", containerId);
            contentValues.put("questionId", questionId);
            contentValues.put("isUploaded", false);
            contentValues.put("fileId", fileId);
            contentValues.put("deviceFilePath", path);
            ImpsProvider.addDataToUserRecordings(contentValues);

            return fileId;
        }

        /* Queues the file for a later upload and returns its reference id. */
        @JavascriptInterface
        public String uploadFileToContentServerBackgroundGarrotraRecorder(String path, String assessmentId, String containerId, String questionId) {
            // No network call here: a random UUID is stored with the path and status 0 in
            // UserRecordedFiles for the current account and provider, and a user-recordings row is
            // added with the UUID as its fileId, so the page gets an id at once.
            UUID referenceID = UUID.randomUUID();
            insertOrUpdateUserRecordingInDB(mLastAccountId, mLastProviderId, path, referenceID.toString(), 0);
            String referrenceId = "" + referenceID;

            ContentValues contentValues = new ContentValues();
            contentValues.put("userName", getIntent().getStringExtra("currentUserJabberId"));
            contentValues.put("assessmentId", assessmentId);
            contentValues.put("containerId", containerId);
            contentValues.put("questionId", questionId);
            contentValues.put("isUploaded", false);
            contentValues.put("fileId", referrenceId);
            contentValues.put("deviceFilePath", path);
            ImpsProvider.addDataToUserRecordings(contentValues);

            return referrenceId;
        }

        /**
         * Private, so page script cannot reach it. Capture runs inside the posted runnable with an
         * empty path given to startRecordingWithSilCheck; when sendToContentServer is true the
         * returned path is replaced by the upload result. The named script callback then receives
         * that value, or the text null when an IOException left it unset, and the recorder is
         * released last.
         */
        @JavascriptInterface
        private void recordWithSilDetection(final float silDuration, final float maxDuration, final String callback,
                                            final boolean sendToContentServer) {
            runOnUiThread(new Runnable() {
                public void run() {
                    GarrotraCustomRecorder cRecorder = new GarrotraCustomRecorder(MediaRecorder.AudioSource.MIC,
                            RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                            RECORDER_AUDIO_ENCODING, bufferSize);
                    String fPath = "";
                    String returnedPath = null;
                    try {
                        returnedPath = cRecorder.startRecordingWithSilCheck(fPath, silDuration, maxDuration);
                        if (sendToContentServer) {
                            returnedPath = HttpFileConnectorUtil.sendRecordingToContentServer(returnedPath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl("javascript:" + callback + "('" + returnedPath + "');");
                    cRecorder.release();
                }
            });
        }

        /**
         * The lesson storage methods build paths with new File(root, moduleCategory), which throws
         * on a null child, so the page must set this before checkLesson or syncLesson when the
         * intent gave no module category.
         */
        @JavascriptInterface
        public void notifyModuleCategoryChangeToUser(String module_category) {
            moduleCategory = module_category;
        }

        /**
         * Read by onKeyDown and by the home item; true makes them close the activity.
         */
        @JavascriptInterface
        public void setBackToAppHomePage(boolean gotoHomePage) {
            gotTohome = gotoHomePage;
        }

        /**
         * Starts an upload only when the app reports pending recordings for the current account
         * and provider; the cursor is used only for its count and is closed in finally.
         */
        @JavascriptInterface
        public void uploadEachFileToServer() {
            Cursor cursor = null;
            try {
                cursor = mApp.getUserRecordedFilesToUploadToServer(true, mLastAccountId, mLastProviderId);
                if (cursor != null && cursor.getCount() > 0 ) {

                    // call only if we do have files to upload
                    mApp.uploadUserRecordedFilesToCS(mLastAccountId, mLastProviderId, true);
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }


        /**
         * With nothing pending, the page is told at once through recordFilesUploadSuccess so it
         * does not wait for an upload that will not start; otherwise the app's upload runs with
         * false as its last argument, where uploadEachFileToServer passes true.
         */
        @JavascriptInterface
        public void uploadPendingUserRecordedFilesToServer(final String assessmentId, final String containerId) {
            Cursor cursor = null;
            try {
                cursor = mApp.getUserRecordedFilesToUploadToServer(true, mLastAccountId, mLastProviderId);
                if (cursor != null && cursor.getCount() > 0) {

                    // call only if we do have files to upload
                    mApp.uploadUserRecordedFilesToCS(mLastAccountId, mLastProviderId, false);
                } else {
                    recordFilesUploadSuccess();
                }
            } finally {
                if (cursor != null)
                    cursor.close();

            }

        }

        /**
         * Posts the status text to the page's recordFilesUploadFailure handler.
         */
        @JavascriptInterface
        public void recordFilesUploadFailure(final String status) {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:recordFilesUploadFailure('" + status + "');");
                }
            });
        }

        /* File upload success handler*/
        @JavascriptInterface
        public void recordFilesUploadSuccess() {
            // Called both by page script and by uploadPendingUserRecordedFilesToServer when
            // nothing is pending.
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:recordFilesUploadSuccess();");
                }
            });
        }


        @JavascriptInterface
        public String assessmentQuesCompleted() {
            return "dfajljsdf";
        }

        /* Passes the content server file id of the item to the page. */
        @JavascriptInterface
        public void putRecordedFileCSId(final String itemid, final String CSfileid) {
            // Called from onActivityResult after RecordingActivity's file has been uploaded; the
            // page gets the item id and the server file id as two quoted arguments.
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:putRecordedFileCSId('" + itemid + "','" + CSfileid + "');");
                }
            });
        }


        @JavascriptInterface
        public void startSpeechRec(final String answer, final String questionCid) {
            // Setup runs on a thread supplied by the main tab activity's handler. A
            // VoiceRecognitionActivity listener gets the expected answer, the question id, the
            // WebView and the recognizer. The intent asks for the web-search model, up to 3
            // results, partial results and 2000 ms of silence to treat input as complete; after
            // startListening, initResultTimer(8000) is started on the listener.
            mApp.getMainTabActivty().getHandler().executeCustomThreads(new Runnable() {
                @Override
                public void run() {
                        voiceRecognitionActivity = new VoiceRecognitionActivity();
                        voiceRecognitionActivity.setREQUEST_CODE(REQUEST_WEBVIEW);
                        voiceRecognitionActivity.setAnswer(answer);
                        voiceRecognitionActivity.setWebView(webView);
                        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
                        speechRecognizer.setRecognitionListener(voiceRecognitionActivity);
                        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
                        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 2000);
                        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                        System.out.print("IS RECOGNITION AVAILABLE" + SpeechRecognizer.isRecognitionAvailable(WebViewActivity.this));
                        System.out.print("IS RECOGNITION AVAILABLE" + SpeechRecognizer.isRecognitionAvailable(getApplicationContext()));
                        voiceRecognitionActivity.setSpeechRecognizer(speechRecognizer);
                        voiceRecognitionActivity.setQuestionCid(questionCid);
                        speechRecognizer.startListening(recognizerIntent);
                        voiceRecognitionActivity.initResultTimer(8000);
                        Log.v(TAG, "STARTED  LISTENING  :: IS LISTENING" + VoiceRecognitionActivity.isListening);
                }
            });
        }


        @JavascriptInterface
        public void stopSpeechRec() {

            // Acts only while a recognizer and listener exist and the listener class reports it is
            // listening; stopListening is posted to the UI thread.
            if (speechRecognizer != null && voiceRecognitionActivity  != null && VoiceRecognitionActivity.isListening) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        speechRecognizer.stopListening();
                    }
                });
            }
        }

        /**
         * Not annotated, so reachable only from Java. Passes the boolean as text and the
         * recognized text as two quoted arguments to the page's getSpeechRecOP.
         */
        private void sendToWebview(boolean isCorrect, String resultText) {
            webView.loadUrl("javascript:getSpeechRecOP ('" + isCorrect + "', '" + resultText + "');");

        }

        /**
         * Neither showShare nor hideShare changes item visibility: both only invalidate the
         * options menu when the client holds a menu, which makes the framework call
         * onPrepareOptionsMenu again. showShare checks before posting, hideShare inside the posted
         * runnable.
         */
        @JavascriptInterface
        public void showShare() {
            if (myWebViewClient != null && myWebViewClient.getMenu() != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        invalidateOptionsMenu();
                    }
                });
            }
        }

        @JavascriptInterface
        public void hideShare() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (myWebViewClient != null && myWebViewClient.getMenu() != null) {

                        invalidateOptionsMenu();

                    }
                }
            });
        }

        /**
         * Like unloadFunction, KeyboardDownAnd, upWards and downWards, this echoes a page call
         * back into a fixed page function on the UI thread, so page script reaches its own handler
         * through the native side.
         */
        @JavascriptInterface
        public void KeyboardUpAnd() {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:KeyboardUp();");
                }
            });
        }

        @JavascriptInterface
        public void unloadFunction() {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:unloadFunction();");
                }
            });
        }

        @JavascriptInterface
        public void KeyboardDownAnd() {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:KeyboardDown();");
                }
            });
        }

        @JavascriptInterface
        public void upWards() {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:flipUpCorrect();");
                }
            });
        }

        @JavascriptInterface
        public void downWards() {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:flipDownPass();");
                }
            });
        }


        /**
         * The page receives the enum constant's ordinal, so reordering SwipeType's constants
         * changes the number the page sees.
         */
        @JavascriptInterface
        public void sendSwipeUpdate(final info.garrotra.otr.app.im.app.models.Enum.SwipeType type) {
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:articleSwapFunction(" + type.ordinal() + ")");
                }
            });
        }

        /**
         * Parses articlesJSON into a JSON array and wraps it with the index, returned
         * synchronously to the script. Example: a two-article list with index 1 returns
         * {"articles":[...],"current_article_index":1}.
         */
        @JavascriptInterface
        public String requestArticlesJson() {
            JSONObject finalObject = new JSONObject();
            JSONArray array = (JSONArray) JSONSerializer.toJSON(articlesJSON);
            finalObject.put("articles", array);
            finalObject.put("current_article_index", currentArticleIndex);
            return finalObject.toString();
        }

        /**
         * Gson serializes the String as a quoted, escaped JSON string, so the page receives the
         * article list as text to parse rather than as an array literal. Example: article text
         * [{"a":1}] with index 0 gives responseArticleJson("[{\"a\":1}]",0);
         */
        @JavascriptInterface
        public void sendArticles() {
            final String script = "javascript:responseArticleJson(" + new Gson().toJson(articlesJSON) + ","
                    + currentArticleIndex + ");";
            Log.v(TAG, script);
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }


        /**
         * Needs both the menu kept by onPrepareOptionsMenu and the action bar. Shows the WhatsApp
         * item when that package is installed, otherwise the placeholder item that only shows a
         * toast, and the SMS item in both cases, then rebuilds the menu.
         */
        @JavascriptInterface
        public void showDiscussion() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mMenu != null && mActionBar != null) {

                        MenuItem whatsAppShare = mMenu.findItem(R.id.watsapp_icon);
                        MenuItem nowhatsapp = mMenu.findItem(R.id.no_watsapp_icon);
                        MenuItem sms = mMenu.findItem(R.id.sms_icon);
                        boolean isAppinstalled = appInstalledOrNot("com.whatsapp");
                        if (isAppinstalled) {

                            whatsAppShare.setVisible(true);
                        } else {
                            nowhatsapp.setVisible(true);
                        }
                        sms.setVisible(true);
                        mActionBar.invalidateOptionsMenu();
                    }
                }
            });
        }

        /**
         * Hides all three share items; the placeholder is hidden before the install check, so it
         * ends hidden either way.
         */
        @JavascriptInterface
        public void hideDiscussion() {

            runOnUiThread(new Runnable() {
                public void run() {
                    if (mMenu != null && mActionBar != null) {
                        MenuItem whatsAppShare = mMenu.findItem(R.id.watsapp_icon);
                        MenuItem nowhatsapp = mMenu.findItem(R.id.no_watsapp_icon);
                        MenuItem sms = mMenu.findItem(R.id.sms_icon);
                        boolean isAppinstalled = appInstalledOrNot("com.whatsapp");
                        nowhatsapp.setVisible(false);
                        if (isAppinstalled) {
                            whatsAppShare.setVisible(false);
                        } else {
                            nowhatsapp.setVisible(false);
                        }
                        sms.setVisible(false);
                        mActionBar.invalidateOptionsMenu();
                    }
                }
            });

        }

        @JavascriptInterface
        public void getUniqueQuestionId() {
            webView.loadUrl("javascript:getUniqueQuestionId();");
        }

        /**
         * Resolves a chat group for questionId@name, e.g. q7 and room look up q7@room, and does
         * nothing when no group is found. A contact row whose username is the group id for the
         * current account and provider opens that chat; otherwise a multi-user session is created
         * on the main tab's current connection, and the contact row for the session's group id is
         * looked up and opened. A RemoteException from the session manager is only logged.
         */
        @JavascriptInterface
        public void putUniqueQuestionId(String questionId, String name) {


            String groupId = JabberConnection.getGroupByName(questionId + "@" +
                    name);
            String s = name.split("$")[0];
            Cursor cursor = null;

            if (groupId != null && !groupId.equals("")) {
                try {

                    String selection = "username=? AND account=? AND provider=?";
                    String[] selectionArgs = new String[]{groupId, "" + mLastAccountId, "" + mLastProviderId};

                    cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI, Projections.ContactViewProjection.CONTACT_PROJECTION,

                            selection, selectionArgs, null);

                    if (cursor != null && cursor.moveToFirst() == true) {
                        mApp.getMainTabActivty().openExistingChat(cursor);
                    } else {
                        String mNickname;

                        mNickname = Imps.Account.getUserName(getContentResolver(), mLastAccountId);
                        IImConnection conn = mApp.getConnection(mApp.getMainTabActivty().getmLastProviderId());

                        try {
                            ChatSessionAdapter session = (ChatSessionAdapter) ((ChatSessionManagerAdapter) conn
                                    .getChatSessionManager()).createMultiUserChatSession(groupId, "",
                                    true, false);

                            if (session != null) {
                                groupId = session.getGroupId();
                                if (groupId != null && !groupId.equals("")) {

                                    selection = "username=? AND account=? AND provider=?";
                                    selectionArgs = new String[]{groupId, "" + mLastAccountId, "" + mLastProviderId};

                                    try {
                                        cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI, Projections.ContactViewProjection.CONTACT_PROJECTION,

                                                selection, selectionArgs, null);

                                        if (cursor != null && cursor.moveToFirst() == true) {
                                            mApp.getMainTabActivty().openExistingChat(cursor);
                                        }
                                    } finally {
                                        if (cursor != null && cursor.moveToFirst() == true)
                                            cursor.close();
                                    }

                                }
                            }

                            Log.v(TAG, "EDIT EVENT  **** group_id : " + groupId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }


                } finally {
                    if (cursor != null && cursor.moveToFirst() == true)
                        cursor.close();
                }
            }
        }

        /**
         * onPause calls this on the UI thread to tell the page through appminimized that the
         * activity has paused.
         */
        @JavascriptInterface
        public void webpageMinimized() {

            webView.loadUrl("javascript:appminimized();");
        }

        /**
         * The menu handlers call this with whatsapp or others when the page URL is not sharable;
         * the page's shareQuestion handler receives that channel name.
         */
        @JavascriptInterface
        public void shareQuestions(String type) {
            webView.loadUrl("javascript:shareQuestion('" + type + "');");
        }

        /**
         * Maps the type text to a ShareChannelType. For WHATSAPP the package lookup runs before
         * startActivity, so a missing package raises NameNotFoundException and shows a toast
         * instead of launching; OTHERS opens the chooser in shareOptions, and any other tag does
         * nothing.
         */
        @JavascriptInterface
        public void getUrl(String sharedUrl, String type) {


            switch (Constants.ShareChannelType.getTag(type)) {

                case WHATSAPP:
                    PackageManager pm = getPackageManager();
                    try {

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, CHAT_CHIT_SHARE_TEXT + "\n" + sharedUrl);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        startActivity(sendIntent);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(WebViewActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

                    }


                    break;
                case OTHERS:
                    shareOptions(sharedUrl);
                    break;
            }

        }

        @JavascriptInterface
        public void shareUrl(String sharedUrl) {
            shareOptions(sharedUrl);
        }

        /**
         * Records the share in the network queue and as an analytics event whose custom dimension
         * 1 is the device display language. The chooser's main target is an sms: view intent
         * carrying the link; each ACTION_SEND text activity whose package name contains whatsapp
         * is added as an extra initial choice carrying the link, the share text, the download
         * prompt and the host. Example: one matching activity gives one labeled extra.
         */
        public void shareOptions(String sharedUrl) {

            String jid = GodsEye.getActiveJabberId(mContext);
            ContactsService
                    .addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE,
                            sharedUrl, jid));
            if (mApp == null) {
                mApp = (ImApp) getApplication();
            }
            Tracker tracker = mApp.getDefaultTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                    .setCategory("chat")
                    .setAction("share")
                    .setLabel(sharedUrl)
                    .build());

            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
            smsIntent.putExtra("sms_body", sharedUrl);
            smsIntent.setType("vnd.android-dir/mms-sms");

            PackageManager pm = getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            Intent openInChooser = Intent.createChooser(smsIntent, "Share with");

            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
            for (int i = 0; i < resInfo.size(); i++) {
                // Extract the label, append it, and repackage it in a LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                // Only share activities from packages whose name contains whatsapp become extra
                // choices; the remaining text-share apps are not added.
                if (packageName.contains("whatsapp")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    if (packageName.contains("whatsapp")) {
                        intent.putExtra(Intent.EXTRA_TEXT, sharedUrl + "\n" + CHAT_CHIT_SHARE_TEXT + "\n " + CLICK_TO_DOWNLOAD + "\n" + CHAT_CHIT_LINK);
                    }

                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                }
            }

            // convert intentList to array
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivity(openInChooser);

        }




        /* Calculates the cosine similarity of two feature maps. */

        public Double calculateCosineSimilarity(HashMap<String, Double> firstFeatures, HashMap<String, Double> secondFeatures) {
            // Dot product over the keys present in both maps, divided by the product of both
            // norms. Example: {a:1,b:2} and {a:3,c:4} give dot 3 and norms 2.236 and 5, so 3/11.18
            // is about 0.268. If either map is empty or all zero the division is 0.0/0.0 and the
            // result is NaN.
            Double cosSimi = 0.0;
            Double dotproduct = 0.0;
            Double fnorm = 0.0;
            Double snorm = 0.0;
            Set<String> fkeys = firstFeatures.keySet();

            for (Iterator<String> fit = fkeys.iterator(); fit.hasNext(); ) {
                String featurename = fit.next();
                boolean containKey = secondFeatures.containsKey(featurename);
                if (containKey) {
                    dotproduct = dotproduct + (firstFeatures.get(featurename)) * (secondFeatures.get(featurename));
                }
            }
            fnorm = calculateNorm(firstFeatures);
            snorm = calculateNorm(secondFeatures);
            cosSimi = dotproduct / (fnorm * snorm);
            return cosSimi;
        }

        /**
         * Euclidean length of the map's values, e.g. {x:3,y:4} gives 5.0; an empty map gives 0.0.
         */
        public Double calculateNorm(HashMap<String, Double> feature) {
            Double norm = 0.0;
            Set<String> keys = feature.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String featurename = it.next();
                norm = norm + Math.pow(feature.get(featurename), 2);
            }
            return Math.sqrt(norm);
        }

        /**
         * onActivityResult calls this on the UI thread with the pool id returned for request code
         * 200.
         */
        @JavascriptInterface
        public void setPoolID(String pool_id) {
            webView.loadUrl("javascript:setPoolID('" + pool_id + "');");
        }

        /**
         * The title is set before recoloring because setActionbarTextColor reads the current title
         * and wraps it in a white span.
         */
        @JavascriptInterface
        public void setLessonName(final String lessonName) {
            runOnUiThread(new Runnable() {
                public void run() {
                    mActionBar.setTitle(lessonName);
                    setActionbarTextColor(mActionBar, Color.WHITE);
                }
            });
        }

        /**
         * The page calls this after a share tap in article mode while menuItem still holds the
         * tapped id. For SMS from KitKat on, an ACTION_SEND text intent targets the default SMS
         * package when there is one, and the break inside that branch leaves the switch; before
         * KitKat an sms: view intent carries sms_body. The WhatsApp case checks the package before
         * starting and shows a toast when it is missing. Both cases first record the share with a
         * channel suffix on the link.
         */
        @JavascriptInterface
        public void getShareableUrlforArticle(String shareableLink) {
            switch (menuItem) {
                case R.id.sms_icon: {
                    String jid = GodsEye.getActiveJabberId(mContext);
                    ContactsService
                            .addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE,
                                    shareableLink + " sms", jid));
                    if (mApp == null) {
                        mApp = (ImApp) getApplication();
                    }
                    Tracker tracker = mApp.getDefaultTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                            .setCategory("chat")
                            .setAction("share")
                            .setLabel(shareableLink + "sms")
                            .build());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(WebViewActivity.this);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, CHAT_CHIT_SHARE_TEXT + "\n" + shareableLink + "\n" + CLICK_TO_DOWNLOAD + "\n" + CHAT_CHIT_LINK);
                        if (defaultSmsPackageName != null) {
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        startActivity(sendIntent);
                        break;
                    }
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("sms:"));
                    sendIntent.putExtra("sms_body", CHAT_CHIT_SHARE_TEXT + "\n" + shareableLink + "\n" + CLICK_TO_DOWNLOAD + "\n" + CHAT_CHIT_LINK);
                    startActivity(sendIntent);
                    break;
                }
                case R.id.watsapp_icon: {
                    PackageManager pm = getPackageManager();
                    String jid = GodsEye.getActiveJabberId(mContext);
                    ContactsService
                            .addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE,
                                    shareableLink + " whatsapp", jid));
                    if (mApp == null) {
                        mApp = (ImApp) getApplication();
                    }
                    Tracker tracker = mApp.getDefaultTracker();
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                            .setCategory("chat")
                            .setAction("share")
                            .setLabel(shareableLink + " whatsapp")
                            .build());
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, CHAT_CHIT_SHARE_TEXT + "\n" + shareableLink + "\n" + CLICK_TO_DOWNLOAD + "\n" + CHAT_CHIT_LINK);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        startActivity(sendIntent);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(WebViewActivity.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }


        /**
         * Collects modCategory from each contact row whose groupContentType is 1 and whose
         * customType is the ordinal of ChannelType.COURSES, in cursor order, and returns them as
         * JSON array text. An empty result returns [] because moveToFirst fails and isAfterLast is
         * already true. Reordering ChannelType changes which rows match.
         */
        @JavascriptInterface
        public String getModulecategoryList() {

            JSONArray modNameByPos = new JSONArray();
            Cursor cursor = null;

            String selection = "groupContentType= ? AND customType= ?";
            String[] selArgs = new String[]{"1", "" + info.garrotra.otr.app.im.app.models.Enum.ChannelType.COURSES.ordinal()};

            try {
                cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI, Projections.ContactViewProjection.CONTACT_PROJECTION,
                        selection, selArgs, null);

                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String module = cursor.getString(cursor.getColumnIndexOrThrow("modCategory"));

                        modNameByPos.add(module);
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return modNameByPos.toString();
        }

        /**
         * Returns to the main tab screen through gotoChats, which also finishes this activity.
         */
        @JavascriptInterface
        public void chatChitHome() {
            webViewActivity.gotoChats();
        }

        /**
         * Ensures the recorder folder exists and returns the record_temp.raw path inside it as the
         * raw capture target for writeAudioDataToFile.
         */
        private String getTempFilename(){
            String filepath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(filepath,AUDIO_RECORDER_FOLDER);
            if(!file.exists()){
                file.mkdirs();
            }

            File tempFile = new File(filepath,AUDIO_RECORDER_TEMP_FILE);
            if(tempFile.exists())
                tempFile.delete();

            return (file.getAbsolutePath() + "/"+AUDIO_RECORDER_TEMP_FILE );
        }

        /**
         * Opens an AudioRecord with the class capture settings and the activity's buffer length,
         * and starts capture only when getState returns 1, which is AudioRecord.STATE_INITIALIZED.
         * isRecording is set and a named thread copies samples to the temp file until stopped. The
         * recorder lives in the activity field so onPause and onDestroy can release it.
         */
        public void startRecordingGarrotra(String recFile) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    RECORDER_SAMPLERATE, RECORDER_CHANNELS,
                    RECORDER_AUDIO_ENCODING, bufferSize);

            int i = recorder.getState();
            if (i == 1)
                recorder.startRecording();

            isRecording = true;

            recordingThread = new Thread(new Runnable() {

                public void run() {
                    writeAudioDataToFile();
                }
            }, "AudioRecorder Thread");

            recordingThread.start();
        }

        /**
         * Clears isRecording, stops the custom recorder when its state is initialized, releases it
         * and drops both references; the path passed in is returned unchanged. An IOException from
         * stopping is logged and release still runs.
         */
        private String stopRecordingGarrotra(String recorderFileOp, String assessmentId, String containerId, String questionId) {
            if (garrotraCustomRecorder != null) {
                isRecording = false;
                if (garrotraCustomRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    try {
                        garrotraCustomRecorder.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                garrotraCustomRecorder.release();
                recordingThread = null;
            }
            garrotraCustomRecorder = null;
            return recorderFileOp;
        }

        /**
         * Builds the wave path for an id without creating the file, e.g. s1 gives external
         * storage/AudioRecorder/s1.wav; only the folder is created.
         */
        private String getFilename(String senid) {
            String filepath = Environment.getExternalStorageDirectory().getPath();
            File file = new File(filepath, AUDIO_RECORDER_FOLDER);
            if (!file.exists()) {
                file.mkdirs();
            }
            return (file.getAbsolutePath() + "/" + senid + AUDIO_RECORDER_FILE_EXT_WAV);
        }

        /**
         * Byte rate is bits per sample times sample rate times channels divided by 8, e.g. 16 x
         * 16000 x 1 / 8 = 32000 bytes per second. The header gets the raw length and that length
         * plus 44, then the raw data is copied in bufferSize chunks both to the output and to
         * audioone.wav in the cache folder. Rate and channel count come from recorder, so it must
         * still be set on entry; it is cleared after the header is written.
         */
        private String copyWaveFile(String inFilename, String outFilename) {
            long longSampleRate = recorder.getSampleRate();
            int channels = recorder.getChannelCount();
            long byteRate = RECORDER_BPP * longSampleRate * channels / 8;

            byte[] data = new byte[bufferSize];

            try {
                FileInputStream in = new FileInputStream(inFilename);
                FileOutputStream out = new FileOutputStream(outFilename);
                f = new File(getCacheDir(), "audioone.wav");
                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(f);
                long totalAudioLen = in.getChannel().size();
                long totalDataLen = totalAudioLen + 44;

                Log.v(TAG, "File size: " + totalDataLen);

                WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                        longSampleRate, channels, byteRate);
                recorder = null;
                while (in.read(data) != -1) {
                    out.write(data);
                    fos.write(data);
                }

                in.close();
                out.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outFilename;
        }

        /**
         * Writes the 44-byte RIFF/WAVE header; each 32-bit length or rate is stored low byte first
         * by masking successive 8-bit right shifts. Block size is channels times RECORDER_BPP / 8,
         * e.g. 2 bytes for mono 16-bit.
         */
        private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen,
                                         long longSampleRate, int channels, long byteRate) throws IOException {
            byte[] header = {
                    'R', 'I', 'F', 'F',
                    (byte) (totalDataLen & 0xff), (byte) ((totalDataLen >> 8) & 0xff),
                    (byte) ((totalDataLen >> 16) & 0xff), (byte) ((totalDataLen >> 24) & 0xff),
                    'W', 'A', 'V', 'E',
                    'f', 'm', 't', ' ',
                    16, 0, 0, 0,
                    1, 0,
                    (byte) channels, 0,
                    (byte) (longSampleRate & 0xff), (byte) ((longSampleRate >> 8) & 0xff),
                    (byte) ((longSampleRate >> 16) & 0xff), (byte) ((longSampleRate >> 24) & 0xff),
                    (byte) (byteRate & 0xff), (byte) ((byteRate >> 8) & 0xff),
                    (byte) ((byteRate >> 16) & 0xff), (byte) ((byteRate >> 24) & 0xff),
                    (byte) (channels * RECORDER_BPP / 8), 0,
                    RECORDER_BPP, 0,
                    'd', 'a', 't', 'a',
                    (byte) (totalAudioLen & 0xff), (byte) ((totalAudioLen >> 8) & 0xff),
                    (byte) ((totalAudioLen >> 16) & 0xff), (byte) ((totalAudioLen >> 24) & 0xff)
            };

            out.write(header, 0, 44);
        }

        /**
         * Runs on recordingThread. Reads bufferSize bytes at a time from recorder and writes the
         * buffer unless read reports ERROR_INVALID_OPERATION; the loop ends when isRecording turns
         * false, then the stream is closed. If the temp file cannot be opened, nothing is written
         * to disk.
         */
        private void writeAudioDataToFile() {
            byte[] data = new byte[bufferSize];
            FileOutputStream os = null;
            String filename = getTempFilename();

            try {
                os = new FileOutputStream(filename);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (os != null) {
                while (isRecording) {
                    int read = recorder.read(data, 0, bufferSize);
                    if (AudioRecord.ERROR_INVALID_OPERATION != read) {
                        try {
                            os.write(data);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The reference id is used directly as the player's data source, so it must be a path or
         * URI that MediaPlayer can open. prepare runs synchronously before start; each call puts a
         * new player in the field, and failures are only logged.
         */
        @JavascriptInterface
        public void playRecordedVoiceFile(String referenceId) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(referenceId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Stops playback when the player is playing, then releases it.
         */
        @JavascriptInterface
        public void stopRecordedVoiceFile(String referenceId) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }

        /**
         * Stops and releases the raw AudioRecord, then stores the path under a new random
         * reference id with status 0 and returns that id as text.
         */
        private String stopRecordingGarrotraAndStoreFilesInDB(String recorderFileOp) {
            if (recorder != null) {
                isRecording = false;
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    recorder.stop();
                }
                recorder.release();
                recordingThread = null;
            }
            UUID referenceID = UUID.randomUUID();
            insertOrUpdateUserRecordingInDB(mLastAccountId, mLastProviderId, recorderFileOp, referenceID.toString(), 0);
            return "" + referenceID;
        }

        /**
         * Looks for a row with the same account, provider and refId, and inserts a row with the
         * reference id, path, status and both ids when none exists. Callers pass a freshly
         * generated UUID, so the insert branch is the one normally taken.
         */
        private void insertOrUpdateUserRecordingInDB(long mAccountId, long mProviderId, String filename,
                                                     String referenceID, int status) {
            String sel = "account_id=? AND provider_id=? AND refId=?";
            String[] selArgs = new String[]{"" + mAccountId, "" + mProviderId, referenceID.toString()};
            boolean recordExists = false;
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(Imps.UserRecordedFiles.CONTENT_URI,
                        Projections.UserFiles.USER_RECORDED_FILES, sel, selArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    recordExists = true;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            ContentValues values = new ContentValues();
            if (recordExists) {
                values.put("refId", "" + referenceID);
                values.put("filePath", filename);
                values.put("status", status);
            } else {
                values.put("refId", "" + referenceID);
                values.put("filePath", filename);
                values.put("status", status);
                values.put("account_id", "" + mAccountId);
                values.put("provider_id", "" + mProviderId);
                getContentResolver().insert(Imps.UserRecordedFiles.CONTENT_URI, values);
            }
        }

        /**
         * MediaRecorder is configured in the order source, output format, encoder, output file,
         * then prepare and start. Output is 3GPP with AMR narrowband audio, and the isRecording
         * guard keeps a second call from opening another recorder.
         */
        public void startRecording(File fileName) {

            if(!isRecording) {


                mRecorder = new MediaRecorder();
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mRecorder.setOutputFile(fileName.getAbsolutePath());

                try {
                    mRecorder.prepare();
                    mRecorder.start();
                } catch (IOException e) {
                    Log.e("LOG_TAG", "prepare failed");
                }

                isRecording = true;
            }
        }

        /**
         * Stops and releases the MediaRecorder if one is running, then uploads the file and
         * returns the server's id; the upload runs even when nothing was recording.
         */
        public String stopRecording(String filename) {
            if(isRecording) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                isRecording = false;
            }

            return HttpFileConnectorUtil.sendRecordingToContentServer(filename);
        }


        /**
         * Skips lessons already in the progress map below 100, meaning a download is under way; a
         * lesson at 100 or absent goes on. Example: {12:40} skips lesson 12, {12:100} lets it
         * proceed. The metadata fetch runs on an AsyncTask while get() blocks the bridge thread.
         * The server map is keyed by lesson id, and the stored content.json is compared by
         * last-modified value: stored equal or newer starts the lesson from local files, otherwise
         * syncLesson downloads it again.
         */
        @JavascriptInterface
        public void checkLesson(String lesson_id) {
            if (!(ImApp.lessonsProgressess.containsKey(lesson_id) && ImApp.lessonsProgressess.get(lesson_id) < 100)) {

                final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

                /*Fetch the lesson content from server */
                AsyncTask<String, Integer, String> syncLessonAsynctask = new AsyncTask<String, Integer, String>() {
                    @Override
                    protected String doInBackground(String... params) {
                        String responseBody = JabberConnection.getFromServer(Config.QUESTIONS_API_SERVER_IP, 80, "/tester/getSectionsContentByLesson.php?lesson_id=" + lesson_id);
                        return responseBody;
                    }
                };

                syncLessonAsynctask.execute();
                String responseBody = null;
                try {
                    responseBody = syncLessonAsynctask.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                // A null body, from a failed or interrupted fetch, ends the call with nothing more
                // done.
                if (responseBody != null) {

                    Map<String, LessonEntryInfo> lessonsList = gson.fromJson(responseBody, new TypeToken<Map<String, LessonEntryInfo>>() {
                    }.getType());
                    LessonEntryInfo remoteLessonInfo = lessonsList.get(lesson_id);


                    boolean needsSyncing = true;

                    /*Check last modified date of the particular module stored in mobile */
                    try {
                        String jsonStr = getStoredJson(lesson_id);
                        // Null (no module folder) and empty (no lesson folder) both leave
                        // needsSyncing true; a lesson folder without content.json throws
                        // FileNotFoundException, caught below, with the same result.
                        if (jsonStr != null && !jsonStr.isEmpty()) {
                            Map<String, LessonEntryInfo> storedLessonsList = gson.fromJson(jsonStr, new TypeToken<Map<String, LessonEntryInfo>>() {
                            }.getType());
                            LessonEntryInfo storedLessonInfo = storedLessonsList.get(lesson_id);
                            if (storedLessonInfo.getLast_modified_date().compareTo(remoteLessonInfo.getLast_modified_date()) >= 0) {
                                needsSyncing = false;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    /* If the stored lesson is missing or outdated, download its files by calling syncLesson */
                    if (needsSyncing) {
                        syncLesson(remoteLessonInfo, lesson_id, responseBody);
                    }
                    /* else start the lesson */
                    else {

                        boolean isExternalStorageMounted;
                        // External storage counts as mounted only when the state equals
                        // MEDIA_MOUNTED; the lesson file methods all use this test, so reads and
                        // writes pick the same root.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                                && Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
                            isExternalStorageMounted = true;
                        } else {
                            isExternalStorageMounted = false;
                        }

                        String prePath = createDirsIfNotExists(lesson_id, isExternalStorageMounted);
                        startLesson(lesson_id, prePath);

                    }

                }
            }

        }

        /**
         * Private, so only checkLesson reaches it. The client gets the lesson id and its folder
         * before the page's startLesson runs.
         */
        @JavascriptInterface
        private void startLesson(final String lesson_id, String prePath) {
            myWebViewClient.setLesson_id(lesson_id);
            myWebViewClient.setPrePath(prePath);

            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:startLesson('" + lesson_id + "');");
                }
            });
        }

        /**
         * Private; syncLesson calls it so the page starts its updateProgresses handler.
         */
        @JavascriptInterface
        private void startFetchingProgresses() {

            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:updateProgresses();");

                }
            });
        }

        /**
         * Returns every lesson's progress as text and then drops finished lessons, so a 100 is
         * reported once. Example: {5:40, 6:100} returns {"5":"40","6":"100"} and leaves only
         * lesson 5 in the map, after which checkLesson treats lesson 6 as absent.
         */
        @JavascriptInterface
        public String fetchProgresses() {

            JSONObject res = new JSONObject();
            Set<String> finishedLessons = new HashSet<String>();
            Iterator<String> iterator = ImApp.lessonsProgressess.keySet().iterator();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();

                if (ImApp.lessonsProgressess.get(key) == 100) {
                    finishedLessons.add(key);
                }
                res.put(key, "" + String.valueOf(ImApp.lessonsProgressess.get(key)));
            }

            // Removal happens in a second pass because removing keys while iterating the map's key
            // set would throw ConcurrentModificationException.
            iterator = finishedLessons.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                ImApp.lessonsProgressess.remove(id);
            }


            return res.toString();
        }

        /**
         * Reads root/moduleCategory/lessons/lessonId/content.json into one string with line breaks
         * dropped, then trims it. Returns null when the module folder is missing and an empty
         * string when the lesson folder is missing, and creates the lessons folder as a side
         * effect. An IOException from reading propagates to checkLesson.
         */
        public String getStoredJson(String lessonId) throws IOException {
            String s = null;
            StringBuffer sb = new StringBuffer();
            BufferedReader br = null;

            boolean isExternalStorageMounted;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
                isExternalStorageMounted = true;
            } else {
                isExternalStorageMounted = false;
            }

            if (isExternalStorageMounted) {
                File rootDir = WebViewActivity.this.getExternalFilesDir(null);
                File moduleCategoryDir = new File(rootDir, moduleCategory);
                if (!moduleCategoryDir.exists()) {
                    return s;
                }
                File lessonsSubDir = new File(moduleCategoryDir, "lessons");
                lessonsSubDir.mkdirs();
                File lessonSpecificDir = new File(lessonsSubDir, lessonId);
                if (lessonSpecificDir.exists()) {
                    try {
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(lessonSpecificDir + "/content.json")));
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                    } finally {
                        if (br != null) {
                            br.close();
                        }
                    }
                }
            } else {
                File rootDir = WebViewActivity.this.getFilesDir();
                File moduleCategoryDir = new File(rootDir, moduleCategory);
                if (!moduleCategoryDir.exists()) {
                    return s;
                }
                File lessonsSubDir = new File(moduleCategoryDir, "lessons");
                lessonsSubDir.mkdirs();
                File lessonSpecificDir = new File(lessonsSubDir, lessonId);
                if (lessonSpecificDir.exists()) {
                    try {
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(lessonSpecificDir + "/content.json")));
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                    } finally {
                        if (br != null) {
                            br.close();
                        }
                    }
                }
            }
            s = sb.toString().trim();
            return s;
        }

        /**
         * Writes the whole server response, which is keyed by lesson id, so getStoredJson followed
         * by a lookup with the same id finds this lesson's entry later. An existing file is
         * overwritten.
         */
        public void createContentJsonFile(String lessonId, String json) throws IOException {
            PrintWriter pw = null;
            String prePath = createDirsIfNotExists(lessonId, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
            File f = new File(prePath + "/content.json");
            f.getParentFile().mkdirs();

            try {
                pw = new PrintWriter(new FileWriter(f));
                pw.print(json);
                pw.flush();
            } finally {
                if (pw != null) {
                    pw.close();
                }
            }
        }

        /**
         * Sets progress to 0 first so checkLesson ignores repeat requests during the download,
         * asks the page to poll progress, and clears every lesson folder of the current module.
         * The background task gathers the media of all sections, downloads them in order and
         * publishes percentages; content.json is written last, so a newer stored date appears only
         * after the downloads. Example: 4 files publish 25, 50, 75, 100; with no media progress is
         * set to 100 at once.
         */
        @JavascriptInterface
        public void syncLesson(final LessonEntryInfo lessonInfo, final String lesson_id, final String responseBody) {
            ImApp.lessonsProgressess.put(lesson_id, 0);

            jsInterface.startFetchingProgresses();
            deleteExistingLessonForCurrentModule();

            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... params) {
                    List<MediaEntryInfo> meiList = new ArrayList<MediaEntryInfo>();

                    MediaEntryInfo mei;
                    SectionEntryInfo sei;
                    String secId;
                    for (Iterator<String> its = lessonInfo.getSections().keySet().iterator(); its.hasNext(); ) {
                        secId = its.next();
                        sei = lessonInfo.getSections().get(secId);

                        for (List<MediaEntryInfo> l : sei.getMedia().values()) {
                            meiList.addAll(l);
                        }

                    }

                    if (meiList.size() > 0) {
                        int i = 0;
                        for (Iterator<MediaEntryInfo> it = meiList.iterator(); it.hasNext(); ) {
                            mei = it.next();
                            i++;
                            Log.v(TAG, mei.getPath() + "==== " + mei.getLast_modified_date());
                            storeFileFromContentServer(mei.getPath(), lesson_id);
                            // Multiplying before the integer division keeps the percentage from
                            // collapsing to 0, e.g. file 1 of 3 gives 100/3 = 33.
                            publishProgress((i * 100) / meiList.size());
                        }
                    } else {
                        ImApp.lessonsProgressess.put(lesson_id, 100);
                    }

                    try {
                        createContentJsonFile(lesson_id, responseBody);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    // onProgressUpdate runs on the UI thread, so the shared progress map is
                    // written from there for each published value.
                    ImApp.lessonsProgressess.put(lesson_id, values[0]);
                }
            }.execute();


        }

        /**
         * Removes every entry under root/moduleCategory/lessons, not only the lesson being synced;
         * nothing happens when the module or lessons folder is missing. Any exception, including
         * the one from a null moduleCategory, is caught and logged.
         */
        private void deleteExistingLessonForCurrentModule() {
            try {
                boolean isExternalStorageMounted;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
                    isExternalStorageMounted = true;
                } else {
                    isExternalStorageMounted = false;
                }

                if (isExternalStorageMounted) {
                    File rootDir = WebViewActivity.this.getExternalFilesDir(null);
                    File moduleCategoryDir = new File(rootDir, moduleCategory);
                    if (moduleCategoryDir.exists()) {
                        File lessonsSubDir = new File(moduleCategoryDir, "lessons");

                        if (lessonsSubDir.exists() && lessonsSubDir.isDirectory()) {

                            File[] filesInDirectory = lessonsSubDir.listFiles();
                            File file;
                            for (int i = 0; i < filesInDirectory.length; i++) {
                                file = filesInDirectory[i];
                                FileUtils.deleteDirectory(file);
                            }
                        }
                    }
                } else {
                    File rootDir = WebViewActivity.this.getFilesDir();
                    File moduleCategoryDir = new File(rootDir, moduleCategory);
                    if (moduleCategoryDir.exists()) {
                        File lessonsSubDir = new File(moduleCategoryDir, "lessons");

                        if (lessonsSubDir.exists() && lessonsSubDir.isDirectory()) {

                            File[] filesInDirectory = lessonsSubDir.listFiles();
                            File file;
                            for (int i = 0; i < filesInDirectory.length; i++) {
                                file = filesInDirectory[i];
                                file.delete();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Saves the download in the lesson folder under the last path segment of the URL, e.g. a
         * path ending in img/a1.png becomes lesson folder/a1.png, so two URLs with the same last
         * segment map to one file.
         */
        public String storeFileFromContentServer(String url, String lessonID) {

            HttpFileConnectorUtil httpFileConnectorUtil = new HttpFileConnectorUtil();

            boolean isExternalStorageMounted;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED)) {
                isExternalStorageMounted = true;
            } else {
                isExternalStorageMounted = false;
            }

            String basePath = createDirsIfNotExists(lessonID, isExternalStorageMounted);

            String[] filePaths = url.split("/");
            String fileName = filePaths[filePaths.length - 1];
            File targetFile = new File(basePath + "/" + fileName);
            String uri = httpFileConnectorUtil.downloadImageFromContentServer(targetFile, url);

            return uri;
        }

        /**
         * Builds root/moduleCategory/lessons/lesson_id, where root is the external app files
         * folder when mounted and the internal one otherwise; mkdirs creates each missing level,
         * and the absolute path is returned whether or not creation succeeded. Example: module
         * english, lesson 12 gives root/english/lessons/12.
         */
        private String createDirsIfNotExists(String lesson_id, boolean isExternalStorageMounted) {

            File lessonSpecificDir;

            if (isExternalStorageMounted) {
                File rootDir = WebViewActivity.this.getExternalFilesDir(null);
                File moduleCategoryDir = new File(rootDir, moduleCategory);

                File lessonsSubDir = new File(moduleCategoryDir, "lessons");

                lessonSpecificDir = new File(lessonsSubDir, lesson_id);
                lessonSpecificDir.mkdirs();
            } else {
                File rootDir = WebViewActivity.this.getFilesDir();

                File moduleCategoryDir = new File(rootDir, moduleCategory);


                File lessonsSubDir = new File(moduleCategoryDir, "lessons");

                lessonSpecificDir = new File(lessonsSubDir, lesson_id);
                lessonSpecificDir.mkdirs();
            }

            return lessonSpecificDir.getAbsolutePath();
        }

    }

    /**
     * Title rules: outside assessments a non-empty group name is used; in assessments the
     * webViewTitle extra or else the app name; otherwise the app name. Every branch sets a title
     * before setActionbarTextColor, which needs one.
     */
    public void populateActionBar() {

        mActionBar = getSupportActionBar();

        if (!isAsessment && groupName != null && !groupName.isEmpty()) {
            mActionBar.setTitle(groupName);

        } else if (isAsessment) {
            String webViewTitle = getIntent().getStringExtra("webViewTitle");
            if (webViewTitle != null) {
                mActionBar.setTitle(webViewTitle);
            } else {
                mActionBar.setTitle(getResources().getString(R.string.app_name));

            }
        } else {
            mActionBar.setTitle(getString(R.string.app_name));
        }
        mActionBar.setDisplayUseLogoEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(true);
        setActionbarTextColor(mActionBar, Color.WHITE);


    }

    /**
     * Replaces the title with a SpannableString colored over its full length; getTitle must not
     * return null, so a title has to be set first.
     */
    private void setActionbarTextColor(ActionBar actBar, int color) {
        String title = actBar.getTitle().toString();
        Spannable spannablerTitle = new SpannableString(title);
        spannablerTitle.setSpan(new ForegroundColorSpan(color), 0, spannablerTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actBar.setTitle(spannablerTitle);
    }


    /**
     * Stops the raw AudioRecord when initialized and releases it, then tells the page through
     * webpageMinimized; jsInterface is created in every onCreate, so it is set by this point.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (recorder != null) {
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            recordingThread = null;

        }

        jsInterface.webpageMinimized();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Frees the speech recognizer and the raw recorder before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (speechRecognizer != null)
            speechRecognizer.destroy();


        if (recorder != null) {
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            recordingThread = null;

        }

        super.onDestroy();
    }

    /**
     * Keeps the current menu so the bridge's showDiscussion and hideDiscussion can find the share
     * items; invalidateOptionsMenu calls lead back here.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final String url = webView.getUrl();
        mMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Depends on myWebViewClient, which each mode method called from onCreate creates. The client
     * gets the same Menu object before inflation, so it sees the inflated items. Article mode
     * shows the browser and SMS items and either the WhatsApp item or its placeholder; the Jobs
     * extra shows only the browser item; otherwise the three share items are hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        myWebViewClient.setMenu(menu);
        mMenu = menu;
        getMenuInflater().inflate(R.menu.webview_menu, menu);


        sms_icon = mMenu.findItem(R.id.sms_icon);
        watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
        no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
        browser_icon = mMenu.findItem(R.id.menu_browser);

        if (articlesLoading) {


            browser_icon.setVisible(true);
            sms_icon.setVisible(true);
            boolean installed = appInstalledOrNot("com.whatsapp");
            if (installed) {

                watsapp_icon.setVisible(true);
            } else {
                no_watsapp_icon.setVisible(true);
            }

        } else if (Jobs) {
            browser_icon.setVisible(true);
        } else {
            sms_icon.setVisible(false);
            watsapp_icon.setVisible(false);
            no_watsapp_icon.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * True when the package manager knows the package; NameNotFoundException means it is not
     * installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Lesson list and job pages, the comp_game module and article mode close the activity;
     * otherwise the WebView steps back when it has history and closes when it does not. Before
     * closing, the page is replaced with clearView below API 18 and with about:blank from 18 on,
     * so its content is gone before the activity finishes.
     */
    public void onBackPressed() {
        if (webView.getUrl() != null
                && (webView.getUrl().contains("lesson_list.php") || webView.getUrl().contains("job.php"))) {
            if (Build.VERSION.SDK_INT < 18) {
                webView.clearView();
            } else {
                webView.loadUrl("about:blank");
            }
            finish();

        } else if (moduleCategory != null && moduleCategory.equals("comp_game")) {
            if (Build.VERSION.SDK_INT < 18) {
                webView.clearView();
            } else {
                webView.loadUrl("about:blank");
            }
            finish();

        } else if (articlesLoading) {
            if (Build.VERSION.SDK_INT < 18) {
                webView.clearView();
            } else {
                webView.loadUrl("about:blank");
            }
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (Build.VERSION.SDK_INT < 18) {
                webView.clearView();
            } else {
                webView.loadUrl("about:blank");
            }
            finish();
        }
    }

    /**
     * Game mode: registers an AccelerometerActivity instance as accelerometer listener at the UI
     * rate, shows the indeterminate progress until page progress reaches 100, loads the url extra
     * and turns zoom support off. The initial scale of 1 is combined with a wide viewport.
     */
    public void initGame() {
        moduleCategory = getIntent().getStringExtra("moduleCategory");
        String url = getIntent().getStringExtra("url");
        AccelerometerActivity accelerometerActivity = new AccelerometerActivity();
        SensorManager senSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        senSensorManager.registerListener(accelerometerActivity, senAccelerometer, SensorManager.SENSOR_DELAY_UI);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                if (progress >= 100) {
                    setProgressBarIndeterminateVisibility(false);
                } else {
                    setProgressBarIndeterminateVisibility(true);
                }

            }
        });

        webView.loadUrl(url);
        myWebViewClient = new MyWebViewClient();
        myWebViewClient.setConnected(isConnected);
        webView.setWebViewClient(myWebViewClient);
        webView.setInitialScale(1);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);

    }

    /**
     * Article mode from the intent: the articles_json extra and the curretnIndex extra, read under
     * exactly that key, supply the list and index the bridge later hands to the page.
     */
    public void initArticle() {
        String url = getIntent().getStringExtra("url");
        moduleCategory = getIntent().getStringExtra("moduleCategory");
        articlesJSON = getIntent().getStringExtra("articles_json");
        currentArticleIndex = getIntent().getIntExtra("curretnIndex", 0);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                if (progress >= 100) {
                    setProgressBarIndeterminateVisibility(false);
                } else {
                    setProgressBarIndeterminateVisibility(true);
                }

            }

        });

        myWebViewClient = new MyWebViewClient();
        myWebViewClient.setConnected(isConnected);
        webView.setWebViewClient(myWebViewClient);
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);


    }

    /**
     * Shows the volume prompt for non-assessment lessons with a module category until it has been
     * confirmed twice: with counts 0 and 1 the dialog appears, and OK stores count plus one, so at
     * 2 it stops. The dialog cannot be cancelled, so OK is the only way out. The screen is locked
     * to portrait before the url extra is loaded.
     */
    public void initLearn() {
        moduleCategory = getIntent().getStringExtra("moduleCategory");

        if (!isAsessment && moduleCategory != null) {
            final SharedPreferences sharedpreferences = getSharedPreferences("VolumeAlert", Context.MODE_PRIVATE);

            int volumeAlertCount = sharedpreferences.getInt("volumeAlertCount", 0);

            if (volumeAlertCount < 2) {

                final SharedPreferences.Editor editor = sharedpreferences.edit();

                AlertDialog.Builder volumeAlert = new AlertDialog.Builder(this);
                volumeAlert.setCancelable(false);
                volumeAlert.setMessage(getString(R.string.vol_increase_prompt));
                volumeAlert.setPositiveButton("ok ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putInt("volumeAlertCount", volumeAlertCount + 1);
                        editor.commit();
                        alertDialog.dismiss();
                    }
                });


                alertDialog = volumeAlert.create();
                alertDialog.show();


            }


        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView.loadUrl(getIntent().getStringExtra("url"));
        Log.v(TAG, "URL IN WEBVIEW :: " + getIntent().getStringExtra("url"));
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                if (progress >= 100) {
                    setProgressBarIndeterminateVisibility(false);
                } else {
                    setProgressBarIndeterminateVisibility(true);
                }

            }
        });

        myWebViewClient = new MyWebViewClient();
        myWebViewClient.setConnected(isConnected);
        webView.setWebViewClient(myWebViewClient);
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);

    }


    /**
     * CLEAR_TOP brings an existing main tab activity to the front and finishes those above it; the
     * showaccounts extra is set to true, and this activity finishes as well.
     */
    protected void gotoChats() {
        Intent intent = new Intent(this, MainTabActivty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("showaccounts", true);
        startActivity(intent);
        finish();

    }

    /**
     * Provider and account ids from the first provider row read in onCreate; both stay 0 when no
     * row matched. The bridge uses them to key recording rows and contact queries.
     */
    long mLastProviderId;
    long mLastAccountId;


    /**
     * Logs whether the soft keyboard is accepting text and consumes each touch that reaches the
     * activity itself by returning true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            Log.v("WEB VIEW",
                    "Software Keyboard was shown");
        } else {
            Log.v("WEB VIEW",
                    "Software Keyboard was not shown");
        }
        return true;
    }

    /**
     * For BACK: a lesson list or job URL sets gotTohome first; comp_game blanks the page and
     * finishes; gotTohome or article mode blanks and finishes; a connected WebView with history
     * goes back; otherwise the superclass handles the key. Other keys go straight to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            Log.i("keytester", "ACTION_DOWN_WebviewActivity");
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView != null && webView.getUrl() != null) {
                        if (webView.getUrl().contains("lesson_list.php") || webView.getUrl().contains("job.php")) {
                            gotTohome = true;
                        }
                    }
                    if (moduleCategory != null && "comp_game".equals(moduleCategory)) {

                        if (Build.VERSION.SDK_INT < 18) {
                            webView.clearView();
                        } else {

                            webView.loadUrl("about:blank");
                        }
                        finish();
                    } else {
                        if (gotTohome || articlesLoading) {
                            if (Build.VERSION.SDK_INT < 18) {
                                webView.clearView();
                            } else {
                                webView.loadUrl("about:blank");
                            }
                            finish();
                        } else if (isConnected && webView.canGoBack()) {
                            webView.goBack();
                        } else {

                            return super.onKeyDown(keyCode, event);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Column order must match the index constants below, e.g. index 0 is _id and index 4 is
     * account_id, the two values onCreate reads from the first row.
     */
    private static final String[] PROVIDER_PROJECTION = {"_id", "name",
            "fullname", "category", "account_id", "account_username", "account_pw", "account_locked", "account_keepSignedIn", "account_presenceStatus", "account_connStatus"};
    static final int PROVIDER_ID_COLUMN = 0, PROVIDER_NAME_COLUMN = 1,
            PROVIDER_FULLNAME_COLUMN = 2, PROVIDER_CATEGORY_COLUMN = 3,
            ACTIVE_ACCOUNT_ID_COLUMN = 4, ACTIVE_ACCOUNT_USERNAME_COLUMN = 5,
            ACTIVE_ACCOUNT_PW_COLUMN = 6, ACTIVE_ACCOUNT_LOCKED = 7,
            ACTIVE_ACCOUNT_KEEP_SIGNED_IN = 8, ACCOUNT_PRESENCE_STATUS = 9,
            ACCOUNT_CONNECTION_STATUS = 10;

    /**
     * Stores the tapped id first so getShareableUrlforArticle can tell which channel the page's
     * callback belongs to. Home mirrors the back key, except that in article mode or with
     * gotTohome it finishes without blanking the page. Share items need a network; in article mode
     * the first page asks the page for a shareable link, deeper pages share a shortened current
     * URL, and other pages share the raw URL. Unsharable pages hand sharing to shareQuestions.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuItem = item.getItemId();
        switch (item.getItemId()) {

            case android.R.id.home:
                if (webView != null && webView.getUrl() != null) {
                    if (webView.getUrl().contains("lesson_list.php") || webView.getUrl().contains("job.php")) {
                        gotTohome = true;
                    }
                }
                if (moduleCategory != null && "comp_game".equals(moduleCategory)) {
                    if (Build.VERSION.SDK_INT < 18) {
                        webView.clearView();
                    } else {
                        webView.loadUrl("about:blank");
                    }
                    finish();
                } else {
                    if (gotTohome || articlesLoading ) {
                        finish();
                    } else if (isConnected && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        super.onBackPressed();
                        finish();

                    }
                }
                return true;
            case R.id.watsapp_icon:
                if (isUrlSharable) {
                    if (!ImApp.isNetworkAvailableAndConnected(getBaseContext())) {
                        Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                    } else {
                        if (articlesLoading && webView.canGoBack() == false) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javaScript:getShareableUrlforArticle();");
                                }
                            });

                        } else if (articlesLoading) {
                            if (!ImApp.isNetworkAvailableAndConnected(getBaseContext())) {
                                Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                            } else {
                                String url = JabberConnection.getShortUrl(webView.getUrl());
                                String jid = GodsEye.getActiveJabberId(mContext);

                                ContactsService
                                        .addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE,
                                                url, jid));
                                if (mApp == null) {
                                    mApp = (ImApp) getApplication();
                                }
                                Tracker tracker = mApp.getDefaultTracker();
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                                        .setCategory("chat")
                                        .setAction("share")
                                        .setLabel(url)
                                        .build());

                                PackageManager pm = getPackageManager();


                                try {

                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);

                                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                                    sendIntent.setType("text/plain");
                                    sendIntent.setPackage("com.whatsapp");
                                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                                    startActivity(sendIntent);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

                                }
                            }

                        } else {

                            String jid = GodsEye.getActiveJabberId(mContext);
                            ContactsService
                                    .addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE,
                                            webView.getUrl(), jid));
                            if (mApp == null) {
                                mApp = (ImApp) getApplication();
                            }
                            Tracker tracker = mApp.getDefaultTracker();
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                                    .setCategory("chat")
                                    .setAction("share")
                                    .setLabel(webView.getUrl())
                                    .build());

                            PackageManager pm = getPackageManager();


                            try {

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);

                                sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
                                sendIntent.setType("text/plain");
                                sendIntent.setPackage("com.whatsapp");
                                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                                startActivity(sendIntent);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

                            }
                        }


                    }

                }
                else {
                    jsInterface.shareQuestions("whatsapp");
                }

                break;
            case R.id.sms_icon:
                if (isUrlSharable) {
                    if (!ImApp.isNetworkAvailableAndConnected(getBaseContext())) {
                        Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                    } else {
                        if (articlesLoading && webView.canGoBack() == false) {

                            runOnUiThread(new Runnable() {
                                public void run() {
                                    webView.loadUrl("javaScript:getShareableUrlforArticle();");
                                }
                            });

                        } else if (articlesLoading) {
                            if (!ImApp.isNetworkAvailableAndConnected(getBaseContext())) {
                                Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
                            } else {

                                String url = JabberConnection.getShortUrl(webView.getUrl());

                                String jid = GodsEye.getActiveJabberId(mContext);
                                ContactsService
                                        .addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE,
                                                url, jid));
                                if (mApp == null) {
                                    mApp = (ImApp) getApplication();
                                }
                                Tracker tracker = mApp.getDefaultTracker();
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                                        .setCategory("chat")
                                        .setAction("share")
                                        .setLabel(url)
                                        .build());


                                Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                                intentsms.setType("vnd.android-dir/mms-sms");
                                intentsms.putExtra("sms_body", url);
                                startActivity(intentsms);
                            }
                        } else {

                            String jid = GodsEye.getActiveJabberId(mContext);
                            ContactsService
                                    .addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE,
                                            webView.getUrl(), jid));
                            if (mApp == null) {
                                mApp = (ImApp) getApplication();
                            }
                            Tracker tracker = mApp.getDefaultTracker();
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                                    .setCategory("chat")
                                    .setAction("share")
                                    .setLabel(webView.getUrl())
                                    .build());

                            Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                            intentsms.putExtra("sms_body", webView.getUrl());
                            intentsms.setType("vnd.android-dir/mms-sms");
                            startActivity(intentsms);

                        }
                    }
                } else {
                    jsInterface.shareQuestions("others");
                }
                break;
            case R.id.no_watsapp_icon:
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.menu_browser:
                // A URL containing <html> is treated as offline content and only shows a toast;
                // otherwise the current URL opens in the external browser.
                if (!webView.getUrl().contains("<html>")) {

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                    startActivity(browserIntent);
                } else
                    Toast.makeText(this, R.string.job_search_offline, Toast.LENGTH_LONG).show();
                break;


            default:
                break;
        }


        // Share and browser items end here with false, while home and the placeholder item return
        // true above.
        return false;
    }

    /**
     * Builds the article list from each message in the thread with a non-zero article_id, newest
     * first by _id. Each object maps body to heading, article_title to article_text and
     * article_url to url; an images value of job becomes empty. The row whose article id equals
     * currentArticleId sets the index, and with several matches the last, oldest one wins.
     * Example: rows for articles 9, 5, 9 with current 9 give index 2; an empty thread gives [] and
     * index 0.
     */
    void openArticles(long currentThreadId, String currenGroupId) {
        String url = "https://" + Config.WEBVIEW_IP + "/Quest/article.html";
        Uri uri = Imps.Messages.getContentUriByThreadId(currentThreadId);
        String selection = "article_id!=0";
       ContentResolver cr2 = getContentResolver();
        Cursor cr = cr2.query(uri, null, selection, null, "_id DESC");
        if (cr != null) {
            try{
                Log.v(TAG," DATA FOUND ");
                JSONArray articles = new JSONArray();
                cr.moveToFirst();
                int currentIndex=0;
                int i = 0;
                while(!cr.isAfterLast()){
                    String articleTitle = cr.getString(cr.getColumnIndexOrThrow("body"));
                    long articleId = cr.getLong(cr.getColumnIndexOrThrow("article_id"));
                    String articleUrl =cr.getString(cr.getColumnIndexOrThrow("article_url"));
                    String articleContent =cr.getString(cr.getColumnIndexOrThrow("article_title"));
                    String articlePublisher = cr.getString(cr.getColumnIndexOrThrow("article_publisher"));
                    String articlePubDate = cr.getString(cr.getColumnIndexOrThrow("article_pubdate"));
                    String articleImages = cr.getString(cr.getColumnIndexOrThrow("article_images"));

                    if (articleImages.equals("job"))
                        articleImages = "";

                    JSONObject articleUrls = new JSONObject();
                    articleUrls.put("article_id", articleId);
                    articleUrls.put("heading",articleTitle);
                    articleUrls.put("article_text",articleContent);
                    articleUrls.put("url",articleUrl);
                    articleUrls.put("article_publisher",articlePublisher);
                    articleUrls.put("article_pubdate",articlePubDate);
                    articleUrls.put("article_images",articleImages);
                    articles.add(i,articleUrls);
                    if(articleId==currentArticleId){
                        currentIndex=i;
                    }
                    i++;
                    cr.moveToNext();
                }
                Log.v(TAG,"ARTICLE :: "+articles.toString()+ "   :  :  : " +currentIndex);
                articlesJSON = articles.toString();
                currentArticleIndex = currentIndex;
                articlesLoading  = true;
                isUrlSharable = true;
            }finally {
                if (cr != null)
                    cr.close();
            }

        }
        if (cr != null)
            cr.close();
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                if (progress >= 100) {
                    setProgressBarIndeterminateVisibility(false);
                } else {
                    setProgressBarIndeterminateVisibility(true);
                }

            }
        });

        myWebViewClient = new MyWebViewClient();
        myWebViewClient.setConnected(isConnected);
        webView.setWebViewClient(myWebViewClient);
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);


    }
    /**
     * Request 200 brings a pool id: a non-empty pool_id extra goes to the page; otherwise a toast
     * appears and, when history exists and the client allows it, the document is emptied and the
     * WebView goes back. A null Intent does nothing. For REQUEST_SEND_AUDIO the returned file is
     * uploaded here, and the page gets the item id only with a non-empty file id.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            String pool_id = "";
            if (data != null) {
                if (data.getExtras() != null && !data.getExtras().isEmpty() && data.hasExtra("pool_id")) {
                    pool_id = data.getStringExtra("pool_id");
                }
                if (!pool_id.isEmpty()) {
                    jsInterface.setPoolID(pool_id);
                } else {
                    Toast.makeText(this, "NOT RECEIVED POOL ID FROM SERVER", Toast.LENGTH_SHORT).show();
                    if (webView.canGoBack() && myWebViewClient.isAllowBack()) {
                        webView.loadUrl("javascript:document.open();document.close();");
                        webView.goBack();
                    }
                }
            }
        }
        if (requestCode == REQUEST_SEND_AUDIO && data != null) {

            String filePath = data.getStringExtra("filePath");

            Log.v("Webview ", "----------- " + filePath);

            String fileId = HttpFileConnectorUtil.sendRecordingToContentServer(filePath);
            if (fileId != null && !fileId.isEmpty()) {
                String itemid = data.getStringExtra("itemid");
                jsInterface.putRecordedFileCSId(itemid, fileId);
            }
        }
    }

}
