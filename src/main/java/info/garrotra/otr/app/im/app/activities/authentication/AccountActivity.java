package info.garrotra.otr.app.im.app.activities.authentication;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.fragments.ForgotPasswordFragment;
import info.garrotra.otr.app.im.app.fragments.registration.RegistrationContainer;
import info.garrotra.otr.app.im.app.models.RegistrationResponse;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.RemoteImService;

/**
 * The account screen of a provider (ACTION_INSERT on a providers row, IMPS category): registers a
 * new user (hosting RegistrationContainer) when "register" is set, signs the stored account in
 * when "autoLogin" is, and otherwise is the sign-in form (mobile number and password) with its
 * route to the forgotten-password screen. Returns IsSignedIn and isregistration.
 */
public class AccountActivity extends FragmentActivity {

    public static ProgressDialog dialog;

    private long mProviderId;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProviderId = ContentUris.parseId(getIntent().getData());
        if (getIntent().getBooleanExtra("register", false)) {
            showFragment(new RegistrationContainer());
        } else if (getIntent().getBooleanExtra("autoLogin", false)) {
            setContentView(R.layout.account_setup);
            signInStoredAccount(getIntent().getLongExtra("accountId", 0));
        } else {
            showSignInForm();
        }
    }

    private void showFragment(Fragment fragment) {
        setContentView(R.layout.account_setup);
        getSupportFragmentManager().beginTransaction().replace(R.id.account_container, fragment).commit();
    }

    private void showSignInForm() {
        setContentView(R.layout.account_activity);
        final EditText mobile = (EditText) findViewById(R.id.edtName);
        final EditText password = (EditText) findViewById(R.id.edtPass);
        mStatus = (TextView) findViewById(R.id.textView6);
        password.setVisibility(View.VISIBLE);
        mStatus.setVisibility(View.VISIBLE);
        for (int id : new int[] { R.id.verify_btn, R.id.edtNickname, R.id.edtPassConfirm, R.id.privacy_checkbox }) {
            findViewById(id).setVisibility(View.GONE);
        }
        if (getIntent().getStringExtra("newuser") != null) {
            mobile.setText(getIntent().getStringExtra("newuser"));
            password.setText(getIntent().getStringExtra("newpass"));
        }
        Button signIn = (Button) findViewById(R.id.btnSignIn);
        signIn.setVisibility(View.VISIBLE);
        signIn.setText(R.string.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signIn(mobile.getText().toString().trim(), password.getText().toString());
            }
        });
        Button forgot = (Button) findViewById(R.id.btnAdvanced);
        forgot.setText(R.string.forgot_password);
        forgot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forgotPassword(mobile.getText().toString().trim());
            }
        });
    }

    private void showStatus(final int message) {
        runOnUiThread(new Runnable() {
            public void run() {
                mStatus.setText(message);
            }
        });
    }

    /** Signs an existing user in: the number's jabber id from the backend, then the XMPP server checks the password. */
    private void signIn(final String mobile, final String password) {
        mStatus.setText(R.string.signing_in);
        new Thread(new Runnable() {
            public void run() {
                ImApp app = (ImApp) getApplication();
                RegistrationResponse registration = app.checkUserAlreadyRegistered(mobile);
                if (registration.getStatus() != R.string.user_already_registered) {
                    showStatus(registration.getStatus());
                    return;
                }
                try {
                    RemoteImService.signIn(app, mProviderId, 0, registration.getJabberId(), password);
                } catch (Exception e) {
                    showStatus(R.string.sign_in_failed);
                    return;
                }
                long accountId = ImApp.insertOrUpdateAccount(getContentResolver(), mProviderId,
                        registration.getJabberId(), password, registration.getUserRegdName(), mobile);
                DatabaseUtils.setAccountKeepSignedIn(true, getContentResolver(), accountId);
                finishSignedIn(true);
            }
        }, "sign in").start();
    }

    /** Signs in the account just registered, with its stored password. */
    private void signInStoredAccount(final long accountId) {
        new Thread(new Runnable() {
            public void run() {
                boolean signedIn = false;
                Cursor c = getContentResolver().query(ContentUris.withAppendedId(Imps.Account.CONTENT_URI, accountId),
                        new String[] { "username", "pw" }, null, null, null);
                try {
                    if (c != null && c.moveToFirst()) {
                        RemoteImService.signIn(getApplicationContext(), mProviderId, accountId, c.getString(0),
                                c.getString(1));
                        signedIn = true;
                    }
                } catch (Exception e) {
                    signedIn = false;
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                finishSignedIn(signedIn);
            }
        }, "sign in stored account").start();
    }

    private void finishSignedIn(final boolean signedIn) {
        runOnUiThread(new Runnable() {
            public void run() {
                Intent result = new Intent();
                result.putExtra("IsSignedIn", signedIn);
                result.putExtra("isregistration", false);
                setResult(RESULT_OK, result);
                if (signedIn && !getIntent().getBooleanExtra("autoLogin", false)) {
                    Intent home = new Intent(AccountActivity.this, MainTabActivty.class);
                    home.putExtra("showaccounts", true);
                    home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(home);
                }
                finish();
            }
        });
    }

    /** Sends the password-reset OTP to the number, then shows the forgotten-password screen. */
    private void forgotPassword(final String mobile) {
        mStatus.setText(R.string.otp_sending);
        new Thread(new Runnable() {
            public void run() {
                final String response = JabberConnection.initSendOtpFP(mobile);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!"SUCCESS".equals(response)) {
                            mStatus.setText(R.string.otp_sending_failed);
                            return;
                        }
                        Fragment fragment = new ForgotPasswordFragment();
                        Bundle args = new Bundle();
                        args.putString("mobileNUmber", mobile);
                        fragment.setArguments(args);
                        showFragment(fragment);
                    }
                });
            }
        }, "forgot password").start();
    }
}
