package info.garrotra.otr.app.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import info.garrotra.otr.app.im.app.activities.authentication.AccountActivity;
import info.garrotra.otr.app.im.app.activities.registration.RegistrationDetailsActivity;
import info.garrotra.otr.app.im.app.activities.registration.RegistrationWelcomeScreenActivity;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.provider.Imps;

/** J2: a new number gets an OTP, the right one leads on, and registering makes the account rows and the XMPP account. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    /** Registers a new user through the screens, up to the registration-successful dialog. */
    static Activity register(final String phone, String name, String password) throws Exception {
        Activity welcome = Robolectric.buildActivity(RegistrationWelcomeScreenActivity.class).setup().get();
        welcome.findViewById(R.id.fab).performClick();
        TestHost.nextStartedActivity();
        final Activity account = TestHost.nextStartedActivity();
        assertEquals(AccountActivity.class, account.getClass());
        TestHost.waitFor(() -> account.findViewById(R.id.verify_btn) != null);

        ((CheckBox) account.findViewById(R.id.privacy_checkbox)).performClick();
        ((EditText) account.findViewById(R.id.edtName)).setText(phone);
        final Button next = (Button) account.findViewById(R.id.verify_btn);
        next.performClick();
        TestHost.waitFor(() -> next.getText().toString().equals(account.getString(R.string.verify_otp)));
        String otp = TestHost.lastOtp(phone);
        assertNotNull(otp);

        EditText otpField = (EditText) account.findViewById(R.id.edtNickname);
        otpField.setText(otp.equals("000000") ? "111111" : "000000");
        next.performClick();
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        otpField.setText(otp);
        next.performClick();
        TestHost.waitFor(() -> account.findViewById(R.id.btnSignIn) != null
                && account.findViewById(R.id.btnSignIn).isShown());
        ((EditText) account.findViewById(R.id.edtPass)).setText(password);
        ((EditText) account.findViewById(R.id.edtPassConfirm)).setText(password);
        ((EditText) account.findViewById(R.id.edtNickname)).setText(name);
        ShadowAlertDialog.reset();
        account.findViewById(R.id.btnSignIn).performClick();
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return account;
    }

    @Test
    public void newNumberRegistersWithTheOtpFromTheOutbox() throws Exception {
        String phone = TestHost.newPhoneNumber();
        register(phone, "Asha", "secret123");

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeHolder.string(R.string.registration_successful),
                org.robolectric.Shadows.shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity details = TestHost.nextStartedActivity();
        assertEquals(RegistrationDetailsActivity.class, details.getClass());

        String jid = phone + "@messenger.example";
        Cursor c = details.getContentResolver().query(Imps.Provider.CONTENT_URI_WITH_ACCOUNT,
                Projections.ProviderProjection.PROVIDER_PROJECTION, "category=? AND account_username=?",
                new String[] { ImPluginHelper.IMPS_CATEGORY, jid }, null);
        try {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("account_keepSignedIn")));
        } finally {
            c.close();
        }
        assertTrue(TestHost.loginWorks(jid, "secret123"));
    }

    @Test
    public void detailsAreStoredThenTheNewAccountSignsInAndGoesHome() throws Exception {
        String phone = TestHost.newPhoneNumber();
        String jid = TestHost.createUser(phone, "Kiran", "kiran1234");
        long accountId = TestHost.signedUpAccount(jid, "kiran1234");
        android.content.Intent intent = new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), RegistrationDetailsActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("providerId", TestHost.providerOf(accountId));
        Activity details = Robolectric.buildActivity(RegistrationDetailsActivity.class, intent).setup().get();
        // next before a gender is chosen: the screen stays and stores nothing
        details.findViewById(R.id.fab).performClick();
        assertEquals(details.getString(R.string.please_fill_form),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestHost.count(Imps.JobSeekerJobRoles.CONTENT_URI, "account_id=?", Long.toString(accountId)));
        ((android.widget.RadioButton) details.findViewById(R.id.female)).performClick();
        details.findViewById(R.id.fab).performClick();

        TestHost.waitFor(() -> TestHost.backend.usersByPhone.get(phone).registerData != null);
        com.google.gson.JsonObject sent = TestHost.backend.usersByPhone.get(phone).registerData;
        assertEquals("GEN_ENG", sent.getAsJsonObject("educationDetails").getAsJsonArray("selectJobRole").get(0)
                .getAsString());
        Cursor account = details.getContentResolver().query(Imps.Account.CONTENT_URI, new String[] { "gender" },
                "username=?", new String[] { jid }, null);
        account.moveToFirst();
        assertEquals("female", account.getString(0));
        account.close();
        final Activity signIn = TestHost.nextStartedActivity();
        assertEquals(AccountActivity.class, signIn.getClass());
        TestHost.waitFor(signIn::isFinishing);
        org.robolectric.Shadows.shadowOf(details).receiveResult(TestHost.lastStartedIntent, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(signIn).getResultIntent());
        TestHost.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertEquals(info.garrotra.otr.app.im.app.activities.home.MainTabActivty.class,
                TestHost.nextStartedActivity().getClass());
    }

    /** The app's strings outside an activity. */
    static class RuntimeHolder {
        static String string(int id) {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
        }
    }
}
