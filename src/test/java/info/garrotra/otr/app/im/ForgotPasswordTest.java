package info.garrotra.otr.app.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import info.garrotra.otr.app.im.app.activities.authentication.AccountActivity;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.provider.Imps;

/** J4: from the sign-in screen, a forgotten password is changed with the OTP, and the new one is accepted. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        TestHost.startServers();
    }

    static Activity signInScreen() {
        ImPluginHelper helper = ImPluginHelper.getInstance(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_INSERT, ContentUris.withAppendedId(Imps.Provider.CONTENT_URI,
                helper.createAdditionalProvider(helper.getProviderNames().get(0))));
        intent.addCategory(ImPluginHelper.IMPS_CATEGORY);
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    @Test
    public void forgottenPasswordIsChangedWithTheOtp() throws Exception {
        String phone = TestHost.newPhoneNumber();
        String jid = TestHost.createUser(phone, "Ravi", "oldpass123");
        final Activity account = signInScreen();
        ((EditText) account.findViewById(R.id.edtName)).setText(phone);
        account.findViewById(R.id.btnAdvanced).performClick();
        TestHost.waitFor(() -> account.findViewById(R.id.edtOTP) != null);
        String otp = TestHost.lastOtp(phone);

        ((EditText) account.findViewById(R.id.edtOTP)).setText(otp.equals("000000") ? "111111" : "000000");
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        TestHost.waitFor(() -> ((EditText) account.findViewById(R.id.edtOTP)).getText().length() == 0);
        assertFalse(account.findViewById(R.id.new_pwd).isShown());

        ((EditText) account.findViewById(R.id.edtOTP)).setText(otp);
        TestHost.waitFor(() -> account.findViewById(R.id.new_pwd).isShown());
        ((EditText) account.findViewById(R.id.new_pwd)).setText("newpass456");
        ((EditText) account.findViewById(R.id.new_confirm_pwd)).setText("newpass456");
        account.findViewById(R.id.btnSubmit).performClick();
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertTrue(TestHost.loginWorks(jid, "newpass456"));
        assertFalse(TestHost.loginWorks(jid, "oldpass123"));
    }
}
