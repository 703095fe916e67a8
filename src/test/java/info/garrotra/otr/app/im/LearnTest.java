package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import info.garrotra.otr.app.im.app.activities.AssessmentsListActivity;
import info.garrotra.otr.app.im.app.activities.OfflineWebViewActivity;
import info.garrotra.otr.app.im.app.activities.RecordingActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;
import info.garrotra.otr.app.im.app.models.Enum.UserRecordedFilesStatus;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * J12: the Learn tab, first shown with its introduction, lists the user's course channel and its
 * discover and assessment rows; a course opens its lesson page, which has its lesson's media
 * downloaded once, then starts it from the phone; an assessment opened from the assessments list
 * records an answer under the user and uploads it, keeps its links to its own site and goes back
 * through its pages; a game's page hears the phone's tilts; a recording started again keeps both takes.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void courseOpensAndItsLessonIsDownloadedOnceThenStarted() throws Exception {
        String jid = TestHost.createUser(TestHost.newPhoneNumber(), "Dev", "dev123456");
        long account = TestHost.signedUpAccount(jid, "dev123456");
        ContentValues course = new ContentValues();
        course.put("username", "english-basics");
        course.put("usernickname", "Spoken English");
        course.put("account", account);
        course.put("provider", TestHost.providerOf(account));
        course.put("type", 2);
        course.put("customType", ChannelType.COURSES.ordinal());
        course.put("modCategory", "english");
        course.put("langId", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Imps.Contacts.CONTENT_URI, course);

        // a new start of the app, whose memory holds no introduction an earlier test's user saw
        info.garrotra.otr.app.im.provider.ImpsProvider.autoMessagingEvents.clear();
        FragmentActivity home = Robolectric.buildActivity(MainTabActivty.class).setup().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof WebView);
        Fragment learnTab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        final ListView learnList = (ListView) learnTab.getView().findViewById(R.id.filteredList);
        TestHost.waitFor(() -> learnList.getAdapter().getCount() == 3);
        learnList.performItemClick(null, 0, 0);
        TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = TestHost.nextStartedActivity();
        assertEquals(OfflineWebViewActivity.class, page.getClass());
        assertEquals(MainTabActivty.getUrlForChannel("english", jid, 1, ChannelType.COURSES),
                page.getIntent().getStringExtra("url"));
        WebView web = (WebView) page.findViewById(R.id.webView);

        // the page asks its bridge for a lesson
        WebViewActivity.jsInterface.checkLesson("11");
        TestHost.waitFor(() -> Integer.valueOf(100).equals(ImApp.lessonsProgressess.get("11")));
        // no memory card is mounted on this phone, so the lesson is kept in the app's own files
        final File lesson = new File(page.getFilesDir(), "english/lessons/11");
        TestHost.waitFor(() -> {
            File stored = new File(lesson, "content.json");
            return stored.exists() && new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8)
                    .contains("last_modified_date");
        });
        assertEquals(new File("stubs/server/data/lesson_media/say_hello.html").length(),
                new File(lesson, "say_hello.html").length());
        assertEquals(new File("stubs/server/data/lesson_media/greetings_words.txt").length(),
                new File(lesson, "greetings_words.txt").length());

        WebViewActivity.jsInterface.fetchProgresses();
        WebViewActivity.jsInterface.checkLesson("11");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:startLesson('11');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void assessmentAnswerIsRecordedUnderTheUserAndUploaded() throws Exception {
        String jid = TestHost.createUser(TestHost.newPhoneNumber(), "Asha", "asha12345");
        TestHost.signedUpAccount(jid, "asha12345");
        ContentValues assessment = new ContentValues();
        assessment.put("user_id", jid);
        assessment.put("assessment_name", "Spoken English check");
        assessment.put("assessment_url", "https://127.0.0.1/Quest/home_asse.html");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Imps.UserAssessmentsList.CONTENT_URI,
                assessment);
        ListActivity assessments = Robolectric.buildActivity(AssessmentsListActivity.class).setup().get();
        shadowOf(assessments.getListView()).performItemClick(0);
        Activity page = TestHost.nextStartedActivity();
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertNotNull(shadowOf(web).getJavascriptInterface("JSInterface"));

        // a link of the page's own site opens in the page; a mail link is the phone's, outside the page
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://127.0.0.1/Quest/next_asse.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@chatchit.example"));
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@chatchit.example", mail.getDataString());

        // the page records an answer, then asks for the pending answers to be uploaded
        File answer = File.createTempFile("answer", ".wav");
        Files.write(answer.toPath(), new byte[] { 'R', 'I', 'F', 'F', 1, 2, 3 });
        WebViewActivity.jsInterface.uploadFileToContentServerBackgroundGarrotraRecorder(answer.getPath(), "a1", "c1",
                "q7");
        assertEquals(1, TestHost.count(Uri.parse("content://" + Imps.AUTHORITY + "/userRecordings"),
                "questionId='q7' AND userName=?", jid));
        WebViewActivity.jsInterface.uploadPendingUserRecordedFilesToServer("a1", "c1");
        TestHost.waitFor(() -> TestHost.count(Imps.UserRecordedFiles.CONTENT_URI, "filePath=? AND status=?",
                answer.getPath(), String.valueOf(UserRecordedFilesStatus.FILE_ID_UPDATED.ordinal())) == 1);

        // the page's history (the web view's part): the assessment, then a page of its site; back goes to
        // the page before, and the assessment stays open
        shadowOf(web).pushEntryToHistory("https://127.0.0.1/Quest/home_asse.html");
        shadowOf(web).pushEntryToHistory("https://127.0.0.1/Quest/next_asse.html");
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void gamePageHearsThePhoneTurnedFaceUpAndDown() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Intent game = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        game.putExtra("url", "https://127.0.0.1/Quest/game.html");
        game.putExtra("moduleCategory", "comp_game");
        game.putExtra("isgame", true);
        WebView web = (WebView) Robolectric.buildActivity(WebViewActivity.class, game).setup().get()
                .findViewById(R.id.webView);

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
        assertEquals("javascript:flipUpCorrect();", shadowOf(web).getLastLoadedUrl());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 9.8f, 0 }).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, -9.8f }).build());
        assertEquals("javascript:flipDownPass();", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void recordingStartedAgainKeepsBothTakes() throws Exception {
        Intent record = new Intent(RuntimeEnvironment.getApplication(), RecordingActivity.class);
        record.putExtra("itemid", "q9");
        Activity recorder = Robolectric.buildActivity(RecordingActivity.class, record).setup().get();
        File takes = ChatFileStore.getAudioPath("audio", false).getParentFile();
        int before = takes.list().length;
        recorder.findViewById(R.id.record).performClick();
        // the second take is named after a later millisecond
        for (long first = System.currentTimeMillis(); System.currentTimeMillis() == first;) {
            Thread.yield();
        }
        recorder.findViewById(R.id.record).performClick();
        recorder.findViewById(R.id.stop).performClick();
        assertEquals(before + 2, takes.list().length);
    }
}
