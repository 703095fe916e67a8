package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.garrotra.chatchitmagic.DictionaryServiceNew;
import com.garrotra.chatchitmagic.DownloadLanguageService;
import com.garrotra.chatchitmagic.KeyboardSettingsActivity;
import com.garrotra.chatchitmagic.SimpleIME;
import com.garrotra.chatchitmagic.TrieSpellChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Collections;

/**
 * J15 and J16: a language chosen on the keyboard settings screen is downloaded from the dictionary
 * host and unpacked, and the keyboard's suggestion engine then turns Roman typing into its words,
 * which the keyboard writes into the text field.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
        // the phone's free space: 4 GB
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
    }

    @Test
    public void chosenLanguageIsDownloadedAndSuggestsWords() throws Exception {
        final Activity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        settings.findViewById(R.id.button3).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        languages.getListView().performItemClick(null, 0, 0);
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownloadLanguageService.class.getName()));
        assertEquals("hindi", download.getStringExtra("lang"));
        Robolectric.buildIntentService(DownloadLanguageService.class, download).create().handleIntent();
        String filesDir = settings.getFilesDir().getAbsolutePath();
        assertTrue(new File(filesDir, "hindi/chardatasets").isFile());
        assertTrue(DictionaryServiceNew.availablelanguages.contains("hindi"));

        DictionaryServiceNew.load("hindi", filesDir);
        assertEquals(Collections.singletonList("कमल"), TrieSpellChecker.getsuggs("kamal", "hindi"));

        EditText message = new EditText(settings);
        EditorInfo editor = new EditorInfo();
        BoundKeyboard.field = message.onCreateInputConnection(editor);
        SimpleIME keyboard = Robolectric.buildService(BoundKeyboard.class).create().get();
        keyboard.onCreateInputView();
        keyboard.onCreateCandidatesView();
        keyboard.onStartInputView(editor, false);
        for (char key : "kamal".toCharArray()) {
            keyboard.onKey(key, new int[] { key });
        }
        assertTrue(BoundKeyboard.suggestionsShown);
        for (char key : " 1".toCharArray()) {
            keyboard.onKey(key, new int[] { key });
        }
        assertEquals("कमल 1", message.getText().toString());
    }

    /**
     * The keyboard bound to one text field, as the system binds it to the focused editor; the
     * system's keyboard window is not there, so showing the suggestions only records it.
     */
    public static class BoundKeyboard extends SimpleIME {
        static InputConnection field;
        static boolean suggestionsShown;

        @Override
        public InputConnection getCurrentInputConnection() {
            return field;
        }

        @Override
        public void setCandidatesViewShown(boolean shown) {
            suggestionsShown = shown;
        }
    }
}
