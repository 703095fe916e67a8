package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garrotra.chatchitmagic.DictionaryServiceNew;
import com.garrotra.chatchitmagic.DownloadLanguageService;
import com.garrotra.chatchitmagic.KeyboardSettingsActivity;
import com.garrotra.chatchitmagic.SimpleIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

/**
 * J15 and J16: on a Hindi phone the app's start downloads and loads the Hindi pack, and the keyboard
 * turns Roman typing into Hindi words, passing over letters the pack does not map; on an English
 * phone a pack chosen on the keyboard settings screen is downloaded from the dictionary host and
 * unpacked, and the same keys stay Roman; two packs chosen on a Marathi phone with little free
 * space are downloaded one after the other.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        // the phone's free space: 4 GB
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
        // a new process: no pack is known yet
        DictionaryServiceNew.availablelanguages.clear();
    }

    @Test
    @Config(qualifiers = "hi")
    public void hindiPhoneTypesHindiWords() throws Exception {
        assertEquals("hi", Locale.getDefault().getLanguage());
        TestHost.runStartedServices();
        assertEquals("कमल ", type("kamal "));
        // b is a letter the pack does not map
        assertTrue(type("bas ").endsWith(" "));
    }

    @Test
    public void englishPhoneDownloadsChosenLanguageAndTypesRoman() throws Exception {
        TestHost.runStartedServices();
        chooseChatChitKeyboard();

        Activity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.button3).isEnabled());
        settings.findViewById(R.id.button3).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        languages.getListView().performItemClick(null, 0, 0);
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent download = nextDownload();
        assertEquals("hindi", download.getStringExtra("lang"));
        Robolectric.buildIntentService(DownloadLanguageService.class, download).create().handleIntent();
        assertTrue(new File(settings.getFilesDir(), "hindi/chardatasets").isFile());
        assertTrue(DictionaryServiceNew.availablelanguages.contains("hindi"));

        assertEquals("kamal ", type("kamal "));
    }

    @Test
    @Config(qualifiers = "mr")
    public void twoPacksChosenOnAMarathiPhoneWithLittleSpaceDownloadOneAfterTheOther() throws Exception {
        // about 300 MB free, a size the screen writes and reads back in the phone's own digits
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 76825, 76825, 76825);
        chooseChatChitKeyboard();
        Activity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        settings.findViewById(R.id.button3).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        languages.getListView().performItemClick(null, 1, 1); // Telugu
        languages.getListView().performItemClick(null, 2, 2); // Tamil
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent first = nextDownload();
        assertEquals("telugu", first.getStringExtra("lang"));
        Robolectric.buildIntentService(DownloadLanguageService.class, first).create().handleIntent();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("tamil", nextDownload().getStringExtra("lang"));
    }

    /** ChatChit chosen as the phone's keyboard, as the settings screen's first two steps ask. */
    private static void chooseChatChitKeyboard() {
        Context app = RuntimeEnvironment.getApplication();
        String keyboardId = app.getPackageName() + "/" + SimpleIME.class.getName();
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app.getPackageName(), SimpleIME.class.getName(),
                        "ChatChitMagic", null)));
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", keyboardId);
    }

    /** The next language pack download the app started. */
    private static Intent nextDownload() {
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownloadLanguageService.class.getName()));
        return download;
    }

    /** Types the keys through SimpleIME into a new text field and returns the field's text. */
    private static String type(String keys) {
        EditText message = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo editor = new EditorInfo();
        BoundKeyboard.field = message.onCreateInputConnection(editor);
        SimpleIME keyboard = Robolectric.buildService(BoundKeyboard.class).create().get();
        keyboard.onCreateInputView();
        keyboard.onCreateCandidatesView();
        keyboard.onStartInputView(editor, false);
        for (char key : keys.toCharArray()) {
            keyboard.onKey(key, new int[] { key });
        }
        return message.getText().toString();
    }

    /**
     * The keyboard bound to one text field, as the system binds it to the focused editor; the
     * system's keyboard window is not there, so showing the suggestions does nothing.
     */
    public static class BoundKeyboard extends SimpleIME {
        static InputConnection field;

        @Override
        public InputConnection getCurrentInputConnection() {
            return field;
        }

        @Override
        public void setCandidatesViewShown(boolean shown) {
        }
    }
}
