/*
 * Collects a nickname, password and password confirmation, checks them and registers a new
 * job-seeker account. The register button calls validatePassWord, which requires at least eight
 * characters, a digit and a non-empty nickname before calling register. register creates an
 * additional provider, writes TLS-only provider settings, calls ImApp.registerUser and reads
 * "user_jabber_id" from the JSON reply. It then stores the account locally and sends two analytics
 * events. The outcome is reported by showDialog, whose OK button on success opens
 * RegistrationDetailsActivity with the new account and provider ids and finishes the activity.
 */
package info.garrotra.otr.app.im.app.fragments.registration;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.registration.RegistrationDetailsActivity;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.fragments.GarrotraTrackableFragment;
import info.garrotra.otr.app.im.app.models.RegistrationResponse;
import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ContactsService;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends GarrotraTrackableFragment {


    EditText editUserName;
    EditText editPassWord;
    EditText editConfirmPassword;
    Button btnRegister;
    private long mAccountId;
    private long mProviderId;
    /**
     * Filled from the registration reply; it is the id stored with the account and sent with the
     * analytics event.
     */
    private String jabberId;
    public static final String emailRegex = "\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}\\b";
    /**
     * Accepts an optional prefix of "+" or "00" with one to three country-code digits and an
     * optional space or hyphen, followed by exactly ten digits.
     */
    public static final String mobileRegex = "^((\\+|00)(\\d{1,3})[\\s-]?)?(\\d{10})$";
    public static final Pattern mobilePattern = Pattern
            .compile("^((\\+|00)(\\d{1,3})[\\s-]?)?(\\d{10})$");
    /**
     * Read from the arguments in onStart and passed both to registerUser and to
     * insertOrUpdateAccount.
     */
    private String mobileNumber;
    private String userRegdname;
    View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, and setUpUIPre runs right after because it
        // needs rootView.
        rootView = inflater.inflate(R.layout.account_activity, null);
        userRegdname = getArguments().getString("userRegdName");
        setUpUIPre();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        RegistrationResponse regResponse = (RegistrationResponse) getArguments().getParcelable("regResponse");
        // These are re-read from the arguments on every start; onStart runs before the user can
        // press register.
        mobileNumber = getArguments().getString("mobileNumber");
        userRegdname = getArguments().getString("userRegdName");
    }

    /**
     * Reuses the account_activity layout. It shows the nickname, password, confirmation and
     * register controls, hides the user id field, the advanced button and the verify button, and
     * relabels the sign-in button as register.
     */
    public void setUpUIPre(){
        editConfirmPassword = (EditText) rootView.findViewById(R.id.edtPassConfirm);
        editConfirmPassword.setVisibility(View.VISIBLE);
        editPassWord = (EditText) rootView.findViewById(R.id.edtPass);
        editPassWord.setVisibility(View.VISIBLE);
        editUserName = (EditText) rootView.findViewById(R.id.edtNickname);
        editUserName.setVisibility(View.VISIBLE);
        // The nickname is prefilled only when a non-empty registered name was passed in.
        if(userRegdname!=null && userRegdname.length()!=0){
            editUserName.setText(userRegdname);
        }

        btnRegister = (Button) rootView.findViewById(R.id.btnSignIn);
        btnRegister.setVisibility(View.VISIBLE);

        EditText edtUserid = (EditText) rootView.findViewById(R.id.edtName);
        edtUserid.setVisibility(View.GONE);
        Button button = (Button) rootView.findViewById(R.id.btnAdvanced);
        button.setVisibility(View.GONE);
        final Button verifyBtn = (Button) rootView.findViewById(R.id.verify_btn);
        verifyBtn.setVisibility(View.GONE);
        btnRegister.setText(R.string.register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the password is passed in; register reads the confirmation and nickname
                // from their fields itself.
                validatePassWord(editPassWord.getText().toString());
            }
        });
    }

    public boolean containsNumber(String string) {
        // True when the string has at least one digit anywhere; for example, "abcdefg1" matches
        // and "abcdefgh" does not.
        return string.matches(".*\\d+.*");
    }

    /**
     * True if the password contains any one of the eleven listed characters.
     */
    public boolean containsSpecialCharaters(String password) {
        return password.contains("*") || password.contains("@") || password.contains("#") || password.contains("$") ||
         password.contains("%") || password.contains("^") || password.contains("&") || password.contains("?") ||
         password.contains("_") || password.contains(".") || password.contains("+");
    }

    /**
     * Checks run in this order: length, then digit, then nickname. For example, "abcdefgh" has
     * eight characters but no digit, so it gets secure_password_instr; "abcdefg1" with an empty
     * nickname gets userName_alert. Whether the password matches its confirmation is checked
     * later, in register.
     */
    public void validatePassWord(String password){
        if( password.length() >= 8) {
            if( containsNumber(password)) {
                    if (editUserName.getText().toString().length() > 0) {
                        register();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.userName_alert), Toast.LENGTH_LONG).show();
                    }
            }
            else{
                Toast.makeText(getActivity(),getResources().getString(R.string.secure_password_instr),Toast.LENGTH_LONG).show();
            }
        }
        else{
            Toast.makeText(getActivity(),getResources().getString(R.string.secure_password_instr),Toast.LENGTH_LONG).show();
        }
    }

    public void register() {


        ImPluginHelper plugin = ImPluginHelper.getInstance(getActivity());
        // get(0) requires the plugin helper to list at least one provider name; the new provider's
        // id is kept for the settings below and for the next activity.
        mProviderId = plugin.createAdditionalProvider(plugin.getProviderNames().get(0));
        // The button is shaded while registering; it is reset to -1 on a password mismatch or
        // after the result dialog is confirmed.
        btnRegister.setBackgroundColor(getResources().getColor(R.color.colorTabShade));
        final String password = editPassWord.getText().toString();
        String confirmpass = editConfirmPassword.getText().toString();
        String nickName = editUserName.getText().toString();
        ImApp mApp = (ImApp) getActivity().getApplication();
        if (password.equals(confirmpass)) {

            // The account id from the activity's intent, defaulting to 0, is sent to registerUser
            // and later replaced by the stored account's id.
            mAccountId = getActivity().getIntent().getLongExtra("accountId", 0);
            Imps.ProviderSettings.QueryMap providerSettings = null;
            ContentResolver cr = getActivity().getContentResolver();
            Cursor pCursor = null;
            try {
                String[] whereArgs = { Long.toString(mProviderId) };
                pCursor = cr.query(Imps.ProviderSettings.CONTENT_URI, new String[] { "name",
                        "value" }, "provider=?", whereArgs, null);

                // The QueryMap wraps the cursor of the provider's name/value settings; the values
                // set inside the block are followed by requery.
                providerSettings = new Imps.ProviderSettings.QueryMap(pCursor, cr, mProviderId, false, null);
                {
                    providerSettings.setUseTor(false);
                    providerSettings.setRequireTls(true);
                    providerSettings.setTlsCertVerify(true);
                    providerSettings.setAllowPlainAuth(false);
                    providerSettings.setPort(0);
                    if (providerSettings.getUseTor()) {
                        providerSettings.setDoDnsSrv(false);
                        if (providerSettings.getServer() == null || providerSettings.getServer().length() == 0)
                           providerSettings.setServer("");
                    } else {
                        // With no server stored, DNS SRV lookup is turned on and the server is
                        // left as an empty string.
                        if (providerSettings.getServer() == null || providerSettings.getServer().length() == 0) {
                            providerSettings.setDoDnsSrv(true);
                            providerSettings.setServer("");
                        }
                    }
                    providerSettings.requery();
                }

            } finally {
                // Both the cursor and the settings map are closed even if writing a setting
                // throws.
                if (pCursor != null)
                    pCursor.close();

                if(providerSettings != null) {
                    providerSettings.close();
                }
            }

            // A null reply is treated as a failed server connection; any other reply must be JSON
            // that carries the new user's jabber id.
            final String responseJson = mApp.registerUser(mobileNumber, nickName, password, true, mAccountId, false,
                    info.garrotra.otr.app.im.app.models.Enum.UserStatus.JOBSEEKER);

            Integer msgId;

            if (responseJson != null) {
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    // A reply without "user_jabber_id", or one that is not valid JSON, throws
                    // JSONException, leaves jabberId null and leads to resgistration_error.
                    jabberId = jsonObject.get("user_jabber_id").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    jabberId = null;
                }

                if (jabberId != null) {
                    // insertOrUpdateAccount returns the account id; 0 is treated as a failed
                    // registration.
                    mAccountId = ImApp.insertOrUpdateAccount(cr, mProviderId, jabberId, password, nickName, mobileNumber);

                    if (mAccountId != 0) {
                        // The stored account is marked to stay signed in.
                        DatabaseUtils.setAccountKeepSignedIn(true, getActivity().getContentResolver(), mAccountId);
                        ContentUris.withAppendedId(Imps.Account.CONTENT_URI, mAccountId);
                        msgId = R.string.registration_successful;

                        //Analytics
                        ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.NEW_REGISTRATION, this.getClass().getName(),jabberId));

                        if(mApp==null){
                            mApp=(ImApp)getActivity().getApplication();
                        }

                        // Besides the queued Garrotra tracking request, the app's default
                        // analytics tracker receives a "new registration" Navigation event
                        // labelled with this class name.
                        Tracker t = mApp.getDefaultTracker();
                        t.send(new HitBuilders.EventBuilder()
                                .setCategory("Navigation")
                                .setAction("new registration")
                                .setLabel(this.getClass().getName())
                                .build());

                    } else {
                        msgId = R.string.resgistration_error;

                    }
                } else {
                    msgId = R.string.resgistration_error;
                }
            } else {
                msgId = R.string.server_connection_failed;
            }

            // Exactly one of the three message ids is set above, and each is shown in a
            // non-cancelable dialog titled "Registration".
            switch (msgId) {
                case R.string.registration_successful:
                    showDialog(R.string.registration_successful, "Registration", false);
                    break;
                case R.string.resgistration_error:
                    showDialog(R.string.resgistration_error, "Registration", false);
                    break;
                case R.string.server_connection_failed:
                    showDialog(R.string.server_connection_failed, "Registration", false);
                    break;
            }
        } else {
            String mismatch_message = getString(R.string.error_account_password_mismatch);
            Toast.makeText(getActivity(), mismatch_message, Toast.LENGTH_SHORT).show();
            btnRegister.setBackgroundColor(-1);
        }

    }

    /**
     * Builds a dialog with the given message and an OK button. On registration_successful, OK
     * opens RegistrationDetailsActivity with mAccountId and mProviderId and finishes the activity.
     * On user_already_registered it returns RESULT_OK with IsSignedIn false and isregistration
     * true, then finishes. For any other message it only closes the dialog.
     */
    private void showDialog(final Integer message, String title, boolean isCancellable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);

        alertDialog.setMessage(getString(message)).setCancelable(isCancellable)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        switch (message) {
                            case R.string.registration_successful:
                                Intent regIntent=new Intent(getActivity(),RegistrationDetailsActivity.class);
                                regIntent.putExtra("accountId",mAccountId);
                                regIntent.putExtra("providerId",mProviderId);
                                startActivity(regIntent);
                                getActivity().finish();
                                break;
                            case R.string.user_already_registered:
                                Intent intent = new Intent();
                                intent.putExtra("IsSignedIn", false);
                                intent.putExtra("isregistration", true);
                                getActivity().setResult(getActivity().RESULT_OK, intent);
                                getActivity().finish();
                                break;
                            default:
                                break;
                        }

                        // The register button's shading is reset after every choice, whatever the
                        // message.
                        btnRegister.setBackgroundColor(-1);
                    }
                });
        final AlertDialog dialog = alertDialog.create();

        // Showing through runOnUiThread lets showDialog be called from any thread; the dialog is
        // skipped if the activity is already finishing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!getActivity().isFinishing()) {

                    dialog.show();
                }
            }
        });
    }
}
