package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.garrotra.otr.app.im.app.activities.launcher.WelcomeActivity;
import info.garrotra.otr.app.im.app.activities.registration.RegistrationWelcomeScreenActivity;

/** J1: the app starts at the launcher, which opens the welcome screen of a new install. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallOpensTheRegistrationWelcomeScreen() throws Exception {
        TestHost.freshProvider();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity next = TestHost.nextStartedActivity();
        assertEquals(RegistrationWelcomeScreenActivity.class, next.getClass());
    }
}
