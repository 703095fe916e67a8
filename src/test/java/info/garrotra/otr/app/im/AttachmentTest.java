package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import info.garrotra.otr.app.im.app.activities.ChatManagerActivity;
import info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore;
import info.garrotra.otr.app.im.provider.Imps;

/**
 * J9: a file picked on the chat screen is uploaded to the content server and sent; the peer gets
 * its id and can fetch it. A voice note recorded on the screen goes the same way as a WAV file.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        // the phone's MIME table
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("wav", "audio/x-wav");
    }

    @Test
    public void pickedFileReachesThePeerThroughTheContentServer() throws Exception {
        String a = TestHost.createUser(TestHost.newPhoneNumber(), "A", "alpha1234");
        String b = TestHost.createUser(TestHost.newPhoneNumber(), "B", "bravo1234");
        long accountA = TestHost.signedUpAccount(a, "alpha1234");
        TestHost.signedUpAccount(b, "bravo1234");
        TestHost.signInStoredAccounts();
        ContentValues contact = new ContentValues();
        contact.put("username", b);
        contact.put("account", accountA);
        contact.put("provider", TestHost.providerOf(accountA));
        contact.put("type", 0);
        long contactId = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Imps.Contacts.CONTENT_URI, contact));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatManagerActivity.class);
        intent.putExtra("account_id", accountA);
        intent.putExtra("providerId", TestHost.providerOf(accountA));
        intent.putExtra("contact_id", contactId);
        intent.putExtra("contact_jabber_id", b);
        ChatManagerActivity chat = Robolectric.buildActivity(ChatManagerActivity.class, intent).setup().get();
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "lesson notes".getBytes(StandardCharsets.UTF_8));
        chat.startFilePicker();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(notes)));

        TestHost.waitFor(() -> "text/plain".equals(received(b, a, "mime_type")));
        String fileId = received(b, a, "http_file_id");
        String fetched = new ChatFileStore(chat).storeImageThumbNailFromContentServer(fileId);
        assertEquals("lesson notes", new String(Files.readAllBytes(new File(fetched).toPath()), StandardCharsets.UTF_8));

        chat.startAudioPicker();
        android.app.Dialog recorder = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        recorder.findViewById(R.id.record).performClick();
        Thread.sleep(500);
        recorder.findViewById(R.id.button).performClick();
        TestHost.waitFor(() -> "audio/x-wav".equals(received(b, a, "mime_type")));
        byte[] voice = Files.readAllBytes(new File(new ChatFileStore(chat).storeImageThumbNailFromContentServer(
                received(b, a, "http_file_id"))).toPath());
        assertEquals("RIFF", new String(voice, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(voice, 8, 4, StandardCharsets.US_ASCII));
    }

    /** A column of the last message stored in owner's thread with peer. */
    private static String received(String owner, String peer, String column) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Imps.Messages.CONTENT_URI,
                new String[] { column }, "thread_id=(SELECT _id FROM contacts WHERE username=? AND account="
                        + "(SELECT _id FROM accounts WHERE username=?))", new String[] { peer, owner }, "_id DESC");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
