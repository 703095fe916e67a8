package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrotra.chatchitmagic.KeyboardSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;

/** J6: the home screen's three tabs; the Chat tab offers the keyboard set-up, which opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void chatTabOffersTheKeyboardSettings() throws Exception {
        TestHost.freshProvider();
        TestHost.signedUpAccount("9876500001@messenger.example", "password1");
        // this phone has no default keyboard set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, null);
        Activity home = Robolectric.buildActivity(MainTabActivty.class).setup().get();
        TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
        assertEquals(3, tabs.getTabWidget().getTabCount());

        tabs.setCurrentTab(2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(home.getString(R.string.keyboard_settings_confirmation),
                ((TextView) offer.findViewById(R.id.dialog_msg)).getText().toString());
        offer.findViewById(R.id.positive_button).performClick();

        Activity settings = TestHost.nextStartedActivity();
        assertEquals(KeyboardSettingsActivity.class, settings.getClass());
        assertTrue(((Button) settings.findViewById(R.id.button)).getText().length() > 0);
    }
}
