package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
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

import java.io.File;
import java.nio.file.Files;

import info.garrotra.otr.app.im.app.activities.OfflineWebViewActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * J12: the Learn tab lists the user's course channel and its discover and assessment rows; a
 * course opens its lesson page; an assessment page's recorded answer goes to the content server;
 * a lesson page has its lesson's media downloaded once, then starts it from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void courseOpensAndRecordedAnswerIsUploaded() throws Exception {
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

        FragmentActivity home = Robolectric.buildActivity(MainTabActivty.class).setup().get();
        Fragment learnTab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        final ListView learnList = (ListView) learnTab.getView().findViewById(R.id.filteredList);
        TestHost.waitFor(() -> learnList.getAdapter().getCount() == 3);
        learnList.performItemClick(null, 0, 0);
        TestHost.waitFor(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null;
        });
        Intent lesson = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfflineWebViewActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals(MainTabActivty.getUrlForChannel("english", jid, 1, ChannelType.COURSES), lesson.getStringExtra("url"));

        Intent assessment = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        assessment.putExtra("isAssessment", true);
        assessment.putExtra("url", "http://127.0.0.1/Quest/home_asse.html");
        assessment.putExtra("currentUserJabberId", jid);
        Robolectric.buildActivity(WebViewActivity.class, assessment).setup();
        File answer = File.createTempFile("answer", ".wav");
        Files.write(answer.toPath(), new byte[] { 'R', 'I', 'F', 'F', 1, 2, 3 });
        String fileId = WebViewActivity.jsInterface.uploadFileToContentServerGarrotraRecorder(answer.getPath(), "a1",
                "c1", "q7");
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + Imps.AUTHORITY + "/userRecordings"), new String[] { "fileId", "userName" },
                "questionId=?", new String[] { "q7" }, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals(fileId, c.getString(0));
            assertEquals(jid, c.getString(1));
        } finally {
            c.close();
        }
        String fetched = new info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore(RuntimeEnvironment.getApplication())
                .storeImageThumbNailFromContentServer(fileId);
        assertEquals(7, new File(fetched).length());
    }

    @Test
    public void lessonIsDownloadedOnceThenStartedOffline() throws Exception {
        String jid = TestHost.createUser(TestHost.newPhoneNumber(), "Asha", "asha12345");
        TestHost.signedUpAccount(jid, "asha12345");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        page.putExtra("url", MainTabActivty.getUrlForChannel("english", jid, 1, ChannelType.COURSES));
        page.putExtra("moduleCategory", "english");
        page.putExtra("currentUserJabberId", jid);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webView);

        WebViewActivity.jsInterface.checkLesson("11");
        TestHost.waitFor(() -> Integer.valueOf(100).equals(ImApp.lessonsProgressess.get("11")));
        // no memory card is mounted on this phone, so the lesson is kept in the app's own files
        File lesson = new File(activity.getFilesDir(), "english/lessons/11");
        TestHost.waitFor(() -> new File(lesson, "content.json").exists());
        assertEquals(new File("stubs/server/data/lesson_media/say_hello.html").length(),
                new File(lesson, "say_hello.html").length());
        assertEquals(new File("stubs/server/data/lesson_media/greetings_words.txt").length(),
                new File(lesson, "greetings_words.txt").length());

        WebViewActivity.jsInterface.fetchProgresses();
        WebViewActivity.jsInterface.checkLesson("11");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("javascript:startLesson('11');", shadowOf(web).getLastLoadedUrl());
    }
}
