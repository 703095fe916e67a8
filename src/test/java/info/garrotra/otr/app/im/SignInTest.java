package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.activities.launcher.WelcomeActivity;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.RemoteImService;

/**
 * J3: an existing user signs in on the sign-in screen, stays signed in, and reaches the home screen;
 * after signing out, the app opened again from the launcher signs the stored account in again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    @Test
    public void existingUserSignsInAndIsKeptSignedIn() throws Exception {
        String phone = TestHost.newPhoneNumber();
        String jid = TestHost.createUser(phone, "Meena", "meena1234");
        final Activity account = ForgotPasswordTest.signInScreen();
        long providerId = ContentUris.parseId(account.getIntent().getData());

        ((EditText) account.findViewById(R.id.edtName)).setText(phone);
        ((EditText) account.findViewById(R.id.edtPass)).setText("wrong1234");
        account.findViewById(R.id.btnSignIn).performClick();
        final TextView status = (TextView) account.findViewById(R.id.textView6);
        TestHost.waitFor(() -> status.getText().toString().equals(account.getString(R.string.sign_in_failed)));

        ((EditText) account.findViewById(R.id.edtPass)).setText("meena1234");
        account.findViewById(R.id.btnSignIn).performClick();
        TestHost.waitFor(account::isFinishing);
        Activity home = TestHost.nextStartedActivity();
        assertEquals(MainTabActivty.class, home.getClass());

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Imps.Account.CONTENT_URI,
                new String[] { "keep_signed_in", "contact" }, "username=?", new String[] { jid }, null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals(phone, c.getString(1));
        } finally {
            c.close();
        }
        assertNotNull(RemoteImService.getConnection(providerId));
        assertTrue(RemoteImService.getConnection(providerId).getConnection().isConnected());

        // signed out from the home menu, the app opened again from the launcher is signed in again
        shadowOf(home).clickMenuItem(R.id.user_signout);
        assertNull(RemoteImService.getConnection(providerId));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainTabActivty.class, TestHost.nextStartedActivity().getClass());
        TestHost.runStartedServices();
        TestHost.waitFor(() -> RemoteImService.getConnection(providerId) != null);
    }
}
