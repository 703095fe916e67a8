/*
 * Collects the user's gender on a registration screen, derives a language code from the device's
 * default locale, and on the floating button writes user type, language, gender and provider into
 * the account record, then stores a fixed job role. It next starts a background thread that stores
 * the Jabber account data and, without waiting for it, opens the account setup form for result
 * under request code 3. When that form returns, a signed-in result offers a dialog choosing
 * between an assessment web page and the main chat tabs, and a not-signed-in result reopens the
 * form. The account and provider ids read from the launching intent are shared by all these steps,
 * and any result other than OK closes the screen.
 */
package info.garrotra.otr.app.im.app.activities.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.activities.garrotra.GarrotraActivity;
import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.models.Enum;
import info.garrotra.otr.app.im.app.models.UserDetails;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.provider.Imps;

import java.util.Locale;

@SuppressLint("NewApi")
public class RegistrationDetailsActivity extends GarrotraActivity {

    /**
     * Only JOBSEEKER has a branch in the click handler's switch; with any other value the gender
     * check and account update are skipped, and the job role is still stored.
     */
    Enum.UserStatus user_status = Enum.UserStatus.JOBSEEKER;

    public final static String TAG = RegistrationDetailsActivity.class.getName();

    Button floatingButton;

    private long mProviderId;

    private long mAccountId;

    /**
     * The first provider name it reports is used as the title of the setup form.
     */
    private ImPluginHelper helper = ImPluginHelper.getInstance(this);

    RadioGroup gender_radioGroup;

    private RadioButton maleRdBtn;

    private RadioButton femaleRdBtn;

    UserDetails userDetails;
    /**
     * Overwritten on every click from the current locale, so the value set in onCreate is only an
     * initial default.
     */
    Enum.Language lang;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen2);

        // Both ids default to 0 when the launching intent lacks the extra.
        mProviderId = getIntent().getLongExtra("providerId", 0);
        mAccountId = getIntent().getLongExtra("accountId", 0);


        gender_radioGroup = (RadioGroup) findViewById(R.id.gender_rdgrp);
        maleRdBtn = (RadioButton) findViewById(R.id.male);
        femaleRdBtn = (RadioButton) findViewById(R.id.female);
        maleRdBtn.setTextColor(Color.WHITE);
        femaleRdBtn.setTextColor(Color.WHITE);

        lang = Enum.Language.ENGLISH;
        userDetails = new UserDetails();
        floatingButton = (Button) findViewById(R.id.fab);

        gender_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // No default branch, so gender stays null until one of the two buttons is checked,
                // and that null blocks the click handler below.
                switch (checkedId) {
                    case R.id.male:
                        userDetails.setGender("male");
                        break;
                    case R.id.female:
                        userDetails.setGender("female");
                        break;
                }
            }

        });




        floatingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // move next screen and store details in DB
                ContentValues contentValues = new ContentValues(3);
                // Reset before detection so that a locale matching none of the three names falls
                // back to English rather than keeping an earlier click's value.
                lang= Enum.Language.ENGLISH;
                // getDisplayLanguage() names the default locale's language in that same language,
                // so a Hindi device reports the name in its own script, which is why the later
                // checks compare against native-script text with contains.
                if (Locale.getDefault().getDisplayLanguage().contains("English")) {
                    Log.v(TAG, "English is language");
                    lang = Enum.Language.ENGLISH;
                } else if (Locale.getDefault().getDisplayLanguage().contains("हिन्दी")) {
                    Log.v(TAG, "Hindi is language");
                    lang = Enum.Language.HINDI;
                } else if (Locale.getDefault().getDisplayLanguage().contains("తెలుగు")) {
                    Log.v(TAG, "Telugu is language");
                    lang = Enum.Language.TELUGU;
                }



                switch (user_status) {
                    case JOBSEEKER:
                        // Gender is only set by the radio listener, so this check fails until the
                        // user has picked male or female.
                        if (lang != null && userDetails.getGender() != null && !userDetails.getGender().isEmpty()) {
                            if (user_status != null) {
                                contentValues.put("userType", user_status.toString());
                            }

                            // Maps the enum to a two-letter code, for example TELUGU gives "te";
                            // "en" is the starting value.
                            String finalLang="en";
                            switch (lang){
                                case ENGLISH:
                                    finalLang="en";
                                    break;
                                case HINDI:
                                    finalLang="hi";
                                    break;
                                case TELUGU:
                                    finalLang="te";
                                    break;
                            }

                            contentValues.put("languageSelection", finalLang);
                            contentValues.put("gender", userDetails.getGender());
                            contentValues.put("provider", mProviderId);
                            // The user type, language code, gender and provider are written
                            // together for mAccountId in one update.
                            DatabaseUtils.updatedAccountInfo(mAccountId, mProviderId, getContentResolver(), contentValues);

                        } else {
                            // the gender is still to be chosen: the screen stays
                            Toast.makeText(RegistrationDetailsActivity.this, R.string.please_fill_form,
                                    Toast.LENGTH_SHORT).show();
                            // Returning here skips the job role insert and navigation, so nothing
                            // is stored until the form is complete.
                            return;
                        }
                        break;
                }



                // Reached after a successful update, or directly for a non-JOBSEEKER status; job
                // role id 8 and the GEN_ENG name are stored for mAccountId with no choice by the
                // user.
                ContentValues values = new ContentValues(2);
                values.put("job_role_id", 8);
                values.put("job_role", Enum.JobRole.GEN_ENG.toString());
                Imps.insertJobRole(getContentResolver(), values, mAccountId);
                buildAccountList(mProviderId);





        }


    });
}

    private void buildAccountList(long mproviderId) {
        // Store the jabber account data in the background, then open the account setup screen.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                String response = JabberConnection.storeJabberAccountData(mAccountId, mproviderId, RegistrationDetailsActivity.this.getContentResolver());
                Log.v(TAG, " JABBER ACCOUNT UPDATE RESULT :" + response);

            }
        };

        // The thread runs concurrently with the next line, so the setup form can open before the
        // Jabber data has been stored; the thread's response is only logged.
        new Thread(r).start();
        // get(0) throws if the helper reports no provider names.
        showSetupAccountForm(mproviderId, null, null, false, helper.getProviderNames().get(0), false);

    }

    /**
     * Any result code other than RESULT_OK, such as the user backing out of the setup form,
     * finishes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case IntentIntegrator.REQUEST_CODE:
                    break;
                // Request code 3 is the one both showSetupAccountForm overloads use.
                case 3:
                    if (data != null) {
                        // A missing IsSignedIn extra counts as not signed in, which reopens the
                        // setup form; the loop ends only when the user signs in or cancels.
                        boolean isLoggedIn = data.getBooleanExtra("IsSignedIn", false);
                        if (isLoggedIn)

                        {
                            showAssesmentSkipDialog();
                        }
                        else
                            showSetupAccountForm(mProviderId, null, null, false, helper.getProviderNames().get(0), false);
                    } else gotoChats();
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }


    /**
     * finish() removes this screen so Back from the tabs does not return to registration.
     */
    protected void gotoChats() {
        Intent intent = new Intent(this, MainTabActivty.class);
        intent.putExtra("showaccounts", true);
        startActivity(intent);
        finish();
    }

    /**
     * The positive button dismisses the dialog and opens the assessment; the negative button goes
     * to the chat tabs, which also finishes this activity.
     */
    public void showAssesmentSkipDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert);
        dialog.setTitle(getString(R.string.app_name));
        TextView editTextKeywordToBlock = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
        dialogMsg.setText(getString(R.string.assessment_confirmation));
        editTextKeywordToBlock.setText(R.string.chat_chit);
        Button btnPositive = (Button) dialog.findViewById(R.id.positive_button);
        btnPositive.setText(getResources().getString(R.string.assessment_now));

        final Button btnNegative = (Button) dialog.findViewById(R.id.negative_button);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setText(getResources().getString(R.string.assessment_later));


        btnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoAssesments();
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoChats();
            }
        });

        dialog.show();
    }


    /**
     * The INSERT action on the provider's content URI plus the IMPS category lets the system
     * resolve whichever activity declares them; null username, token or title are left out of the
     * extras, and this overload also adds autoLogin and accountId.
     */
    public void showSetupAccountForm(long providerId, String username, String token,
                                     boolean createAccount, String formTitle, boolean hideTor) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.INSERT");
        intent.setData(ContentUris.withAppendedId(Imps.Provider.CONTENT_URI, providerId));
        intent.addCategory("info.garrotra.otr.app.im.IMPS_CATEGORY");

        if (username != null)
            intent.putExtra("newuser", username);

        if (token != null)
            intent.putExtra("newpass", token);

        if (formTitle != null)
            intent.putExtra("title", formTitle);

        intent.putExtra("hideTor", hideTor);
        intent.putExtra("register", createAccount);
        intent.putExtra("isLoginedIn", false);
        intent.putExtra("showAssesment", true);

        intent.putExtra("autoLogin", true);
        intent.putExtra("accountId", mAccountId);
        startActivityForResult(intent, 3);
    }

    /**
     * Builds the same INSERT intent as the overload above but puts only the extras listed here,
     * without autoLogin or accountId.
     */
    public void showSetupAccountForm(long providerId, String username, String token,
                                     boolean createAccount, String formTitle, boolean hideTor, long mAccountId, Enum.UserStatus userType) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.INSERT");
        intent.setData(ContentUris.withAppendedId(Imps.Provider.CONTENT_URI, providerId));
        intent.addCategory("info.garrotra.otr.app.im.IMPS_CATEGORY");

        if (username != null)
            intent.putExtra("newuser", username);

        if (token != null)
            intent.putExtra("newpass", token);

        if (formTitle != null)
            intent.putExtra("title", formTitle);
        intent.putExtra("hideTor", hideTor);
        intent.putExtra("register", createAccount);
        intent.putExtra("isLoginedIn", false);
        intent.putExtra("showAssesment", true);
        startActivityForResult(intent, 3);

    }

    /**
     * Finishes this screen first, then starts a fresh instance carrying lang, gender and the
     * original providerId as extras.
     */
    private void refresh(Enum.Language lang) {
        finish();
        Intent myIntent = new Intent(this, RegistrationDetailsActivity.class);
        myIntent.putExtra("lang", lang.toString());
        myIntent.putExtra("gender", userDetails.getGender());
        myIntent.putExtra("providerId", getIntent().getLongExtra("providerId", 0));

        startActivity(myIntent);
    }


    public void gotoAssesments() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The user name is looked up from the account row for mAccountId and becomes the uid query
        // parameter.
        String userId = Imps.Account.getUserName(getContentResolver(), mAccountId);
        // The job role id is read from the static currentJobId on MainTabActivty, not from the job
        // role stored on this screen.
        String assessUrl = "https://" + Config.WEBVIEW_IP + "/Quest/home_asse.html?uid=" + userId + "&job_role_id=" + MainTabActivty.currentJobId;

        intent.putExtra("isAssessment", true);
        intent.putExtra("url", assessUrl);
        startActivity(intent);
        // finish() keeps Back from the assessment page from returning to this screen.
        finish();
    }
}
