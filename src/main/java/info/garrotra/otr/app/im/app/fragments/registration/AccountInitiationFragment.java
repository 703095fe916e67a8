/*
 * Runs the first registration screen, where the user enters a mobile number, accepts the privacy
 * policy, receives a one-time password and verifies it before the screen hands over to
 * RegistrationFragment. One button drives both stages: its tag tells the click handler whether to
 * send or to verify the OTP, and setUpForVerification switches the tag once sending succeeds. The
 * registration check and the OTP calls run on a new background thread, and view changes go back to
 * the UI thread through runOnUiThread or the main-looper handler. Privacy acceptance is stored as
 * the isNewInstall flag in the myprefs preferences and is checked by both buttons. The progress
 * dialog lives in the static AccountActivity.dialog field, which both threads use.
 */
package info.garrotra.otr.app.im.app.fragments.registration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.authentication.AccountActivity;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.fragments.GarrotraTrackableFragment;
import info.garrotra.otr.app.im.app.models.Enum.Language;
import info.garrotra.otr.app.im.app.models.Enum.UserStatus;
import info.garrotra.otr.app.im.app.models.RegistrationResponse;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.provider.Imps;

import java.util.regex.Pattern;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * Holds the views found in onCreateView and the result of the registration check, which the verify
 * stage later forwards. Some fields are written on the worker thread and read on the UI thread, or
 * the reverse.
 */
public class AccountInitiationFragment extends GarrotraTrackableFragment {
    View rootView;
    /**
     * Allows an optional country prefix of one to three digits after + or 00, then an optional
     * space or hyphen, then exactly ten digits. userValidationCheck also requires the whole text
     * to be ten characters long, so only a bare ten-digit number gets through.
     */
    public static final String mobileRegex ="^((\\+|00)(\\d{1,3})[\\s-]?)?(\\d{10})$";
    public static final String emailRegex = "\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}\\b";
    public static final String TAG=AccountInitiationFragment.class.getName();
    /**
     * Compiled once and shared by all instances. matcher().matches() requires the whole input to
     * fit the pattern, not just part of it.
     */
    public static final Pattern mobilePattern = Pattern.compile(mobileRegex);
    /**
     * Static, and replaced on every onCreateView. It is bound to the main looper, so messages sent
     * from the worker thread have their view work done on the UI thread.
     */
    private static Handler mHandler;
    private Button btnNext;
    CheckBox privacyPolicyTextView;
    private EditText otpEditText;
    /**
     * Message code that makes the handler reset the button colour and ask the user to accept the
     * privacy policy.
     */
    private final static int     PRIVACY_POLIY_NOT_ACCEPTED = 1;
    private Button btnAlreadyRegistered;
    private EditText mobileEditText;
    /**
     * Set by the send stage and read again in goToRegistration, so verification depends on the
     * send stage of the same fragment instance having run first.
     */
    private RegistrationResponse registrationResponse;
    /**
     * The worker thread sets this false and the UI thread sets it true once the progress dialog
     * exists; the worker polls it until then.
     */
    private boolean isDialogShown;
    private String currentUserJabberId;
    private long mProviderId;
    private long            mAccountId;
    /**
     * Status line under the OTP field that reports whether the code was sent or sending failed.
     */
    TextView otpTextview;

    private ProgressDialog[] subscriptionProgress = {
            null
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflates the layout and wires the back key, both buttons and the privacy checkbox. It
        // turns the privacy word inside the checkbox text into a link and restores the checkbox
        // state from the stored flag.
        rootView = inflater.inflate(R.layout.account_activity, container,false);
         // The root view must be focusable and hold focus, or the key listener below never
         // receives the back key.
         rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener() {

            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                // Back finishes the activity on both press and release. Returning false leaves the
                // event to any other handlers as well.
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {

                        // handle back button's click listener
                        getActivity().finish();
                    }
                }
                if( event.getAction() == KeyEvent.ACTION_UP ) {
                    if( keyCode == KeyEvent.KEYCODE_BACK ) {
                        // handle back button's click listener
                        getActivity().finish();
                    }
                }
                return false;
            }
        } );
        btnNext = (Button) rootView.findViewById(R.id.verify_btn);
        // The tag starts as the send-OTP marker. The click handler compares it with string
        // resources to choose the stage.
        btnNext.setTag(getString(R.string.tag_reg_sendOtp));
        mobileEditText = (EditText) rootView.findViewById(R.id.edtName);
        btnAlreadyRegistered = (Button) rootView.findViewById(R.id.btnAdvanced);
        otpTextview=(TextView)rootView.findViewById(R.id.textView6);


        // The only message handled is the privacy prompt. Routing it here keeps the dialog and
        // colour change on the UI thread even when the request comes from the worker thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case PRIVACY_POLIY_NOT_ACCEPTED:
                        btnNext.setBackgroundColor(Color.WHITE);
                          showPrivacyPolicyConfirmation();
                        break;

                }
            }
        };

        // Already-registered path. Without stored privacy acceptance, the confirmation dialog is
        // raised through the handler. Otherwise the account setup form opens for the first
        // provider name, which serves as both provider type and title, with no username or token
        // and createAccount false.
        btnAlreadyRegistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag defaults to false when it has never been stored, so a fresh install
                // counts as not having accepted the policy.
                boolean isNewInstall=getActivity().getApplicationContext().getSharedPreferences("myprefs", 0).getBoolean("isNewInstall",false);
                if(!isNewInstall){

                    Message message = mHandler
                            .obtainMessage(PRIVACY_POLIY_NOT_ACCEPTED, null);
                    message.sendToTarget();
                }else {

                    ImPluginHelper helper=ImPluginHelper.getInstance(getActivity());
                    showSetupAccountForm(helper.getProviderNames().get(0),null,null,false,helper.getProviderNames().get(0), false);

                }
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shade marks the button as busy; several outcomes below reset it to white on the
                // UI thread.
                btnNext.setBackgroundColor(getResources().getColor(R.color.colorTabShade));
                // All work runs on a new thread because it waits in a polling loop and calls the
                // registration and OTP services. Results return to the UI thread through
                // runOnUiThread.
                Runnable r=new Runnable() {
                    @Override
                    public void run() {

                        // Send stage, chosen while the tag still holds the send-OTP marker.
                        if(btnNext.getTag().equals(getString(R.string.tag_reg_sendOtp))){

                            boolean isNewInstall=getActivity().getApplicationContext().getSharedPreferences("myprefs", 0).getBoolean("isNewInstall",false);
                            if(!isNewInstall){

                                Message message = mHandler
                                        .obtainMessage(PRIVACY_POLIY_NOT_ACCEPTED, null);
                                message.sendToTarget();
                            }else {
                                // Reset before posting, so the loop below waits for this dialog
                                // and not one from an earlier click.
                                isDialogShown=false;


                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(Looper.myLooper() == null)
                                        {
                                            Looper.prepare();
                                        }
                                        // Stored in the static AccountActivity.dialog so the later
                                        // runnables here, and setUpForVerification, can dismiss
                                        // it.
                                        AccountActivity.dialog = ProgressDialog.show(getActivity(), "",
                                                "verifying mobile...");
                                        isDialogShown=true;
                                    }
                                });
                                // wait until the progress dialog is shown on the UI thread
                                while(!isDialogShown){
                                    try {
                                        // Polls every 100 ms. An interrupt is only printed, and
                                        // the loop keeps waiting.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }


                                // Read on the worker thread and used only when the number turns
                                // out not to be registered.
                                String mobile=mobileEditText.getText().toString();

                                // For malformed input this returns an invalid_userName status
                                // without calling the server; otherwise it returns the server's
                                // verdict.
                                registrationResponse=  userValidationCheck();


                                if(registrationResponse!=null) {

                                    // Statuses are string resource ids, so each case also names
                                    // the message it shows.
                                    switch (registrationResponse.getStatus()) {
                                        case R.string.invalid_userName:
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AccountActivity.dialog.dismiss();
                                                }
                                            });
                                            showDialog(R.string.invalid_userName, "Registration",false );
                                            break;
                                        case R.string.server_connection_failed:
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AccountActivity.dialog.dismiss();
                                                }
                                            });
                                            showDialog(R.string.server_connection_failed, "Registration",false );
                                            break;
                                        case R.string.user_already_registered:


                                            // Already registered: the button is reset, and the
                                            // progress dialog is dismissed only if it is still
                                            // showing, before the message appears.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btnNext.setBackgroundColor(Color.WHITE);
                                                    if(AccountActivity.dialog.isShowing()) {
                                                        AccountActivity.dialog.dismiss();
                                                    }
                                                }
                                            });
                                            showDialog(R.string.user_already_registered, "Registration",false);
                                            break;
                                        case R.string.user_not_registered:


                                            // Only an unregistered number causes an OTP to be sent
                                            // to the mobile.
                                            String res=JabberConnection.initSendOtp(mobile);

                                            if(res!=null){

                                                // SUCCESS is compared ignoring case. Any other
                                                // reply, and a null reply, both dismiss the progress
                                                // dialog and show the sending-failed text. The tag
                                                // stays on send, so the user can press again to
                                                // retry.
                                                if(res.equalsIgnoreCase("SUCCESS")){

                                                    // setUpForVerification dismisses the progress dialog
                                                    // itself, on the UI thread.
                                                    setUpForVerification();
                                                }else {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AccountActivity.dialog.dismiss();
                                                        }
                                                    });

                                                        setupFailOtp();

                                                }

                                            }else {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AccountActivity.dialog.dismiss();
                                                    }
                                                });
                                                setupFailOtp();
                                            }
                                            break;
                                    }
                                }else {

                                    // A null response from the check is reported as a server
                                    // connection failure.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AccountActivity.dialog.dismiss();
                                        }
                                    });



                                    showDialog(R.string.server_connection_failed, "Registration",false );

                                }


                            }

                        }else  if(btnNext.getTag().equals(getString(R.string.tag_reg_verify_otp))){

                            // Verify stage. otpEditText was found in setUpForVerification, which
                            // is the only place that sets this tag.
                            String mobileNUmber=mobileEditText.getText().toString();
                            String otp=otpEditText.getText().toString();
                            // verifyOtp yields JSON text or null; null is reported below as
                            // service unavailable.
                            String response=JabberConnection.verifyOtp(otp,mobileNUmber);
                            if(response!=null){

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnNext.setBackgroundColor(Color.WHITE);
                                    }
                                });

                                // The reply is parsed as a JSON object, and its resStatus field
                                // decides the outcome. For example, {"resStatus":"success"} passes
                                // because the comparison ignores case.
                                JSONObject object=(JSONObject) JSONSerializer.toJSON(response);
                                String status=object.getString("resStatus");
                                if(status.equalsIgnoreCase("SUCCESS")){


                                // Moves on to RegistrationFragment, carrying the response kept
                                // from the send stage.
                                goToRegistration();

                            }else { getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {





                                        // Wrong code: OK clears the OTP field and restores its
                                        // hint so a new code can be entered. The tag stays on
                                        // verify.
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getActivity());
                                        alertDialog.setTitle(getString(R.string.otp_verification));

                                        alertDialog.setMessage(getString(R.string.otp_verification_failed))

                                                .setCancelable(true)
                                                .setPositiveButton(getResources().getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog,
                                                                                final int id) {
                                                                otpEditText.getText().clear();
                                                                otpEditText.setHint(  getString(R.string.otp_hint));


                                                            }
                                                        });
                                        alertDialog.show();
                                    }
                                });

                            }
                            }else {

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same recovery as for a wrong code, but with the
                                        // service-unavailable message.
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                getActivity());
                                        alertDialog.setTitle(getString(R.string.otp_verification));

                                        alertDialog.setMessage(getString(R.string.service_unavaiable))

                                                .setCancelable(true)
                                                .setPositiveButton(getResources().getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog,
                                                                                final int id) {
                                                                otpEditText.getText().clear();
                                                                otpEditText.setHint(  getString(R.string.otp_hint));


                                                            }
                                                        });
                                        alertDialog.show();
                                    }
                                });
                            }
                        }
                    }

                };

               new Thread(r).start();
           }
        });

        // Despite the name, this is the privacy checkbox; its text also carries the link span.
        privacyPolicyTextView=(CheckBox)rootView.findViewById(R.id.privacy_checkbox);
        privacyPolicyTextView.setVisibility(View.VISIBLE);

        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches reapply the state the click has already set. The step that matters
                // is storing that state below.
                if(privacyPolicyTextView.isChecked()){
                    privacyPolicyTextView.setChecked(true);
                }else {
                    privacyPolicyTextView.setChecked(false);
                }
                SharedPreferences sharedpreferences =getActivity().getApplicationContext().getSharedPreferences("myprefs", 0);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // isNewInstall holds whether the policy is accepted, and both button handlers read
                // it. commit writes synchronously, so the value is saved before the click returns.
                editor.putBoolean("isNewInstall",privacyPolicyTextView.isChecked() );
                editor.commit();
            }
        });
        SpannableString ss =new SpannableString(privacyPolicyTextView.getText());
        // Tapping the spanned word opens the policy. The span draws the word in the primary colour
        // with an underline.
        ClickableSpan clickableSpan =new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showPrivacyPolicy();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }
        };
        int startIndex,endIndex;
        String privacyLInkg;

        // The span bounds are found in the checkbox's own text for each language. English links
        // from the word privacy to the end of the text; Hindi and Telugu link from the localized
        // word to the start of a following marker. Other languages get no link. These bounds rely
        // on the resource text containing the searched words.
        String lang= getResources().getConfiguration().locale.getLanguage();

        if (lang.equals("en")) {
            privacyLInkg="privacy";
            startIndex = privacyPolicyTextView.getText().toString().indexOf(privacyLInkg);
            endIndex = privacyPolicyTextView.getText().toString().length();
            ss.setSpan(clickableSpan, startIndex, endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        }else if(lang.equals("hi")){
            privacyLInkg="प्राइवेसी";
            startIndex = privacyPolicyTextView.getText().toString().indexOf(privacyLInkg);
            endIndex = privacyPolicyTextView.getText().toString().indexOf("को");
            ss.setSpan(clickableSpan, startIndex, endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        else if(lang.equals("te")){
            privacyLInkg="ప్రైవసీ";
            startIndex = privacyPolicyTextView.getText().toString().indexOf(privacyLInkg);
            endIndex = privacyPolicyTextView.getText().toString().indexOf(" అంగీకరిస్తున్నాను");
            ss.setSpan(clickableSpan, startIndex, endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }




        privacyPolicyTextView.setText(ss);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());


        // Restores the checkbox from the stored flag, so a returning user sees it ticked.
        boolean isNewInstall=getActivity().getApplicationContext().getSharedPreferences("myprefs", 0).getBoolean("isNewInstall",false);
        if(isNewInstall){
            privacyPolicyTextView.setChecked(true);
        }
        return rootView;

    }

    /**
     * Custom-layout dialog that tells the user to accept the privacy policy first. Only OK is
     * offered, and it just dismisses the dialog.
     */
    public void showPrivacyPolicyConfirmation(){

        final Dialog dialog = new Dialog(getActivity());
        // ColorDrawable(0) is fully transparent, so only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.custom_alert);
        TextView editTextKeywordToBlock = (TextView) dialog.findViewById(R.id.dialog_title);

        TextView dialogMsg=(TextView)dialog.findViewById(R.id.dialog_msg);
        dialogMsg.setText(getString(R.string.privacy_policy_conf));
        editTextKeywordToBlock.setText(R.string.chat_chit);

        Button btnPositive =(Button) dialog.findViewById(R.id.positive_button);
        btnPositive.setText(getResources().getString(R.string.ok));
        Button btnNegative =(Button) dialog.findViewById(R.id.negative_button);
        // The negative button is hidden, so its finish handler below is not offered to the user.
        btnNegative.setVisibility(View.GONE);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              dialog.dismiss();

            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().finish();

            }
        });
        dialog.show();

    }

    /**
     * Maps the locale language to a Language value, and any code other than en or te falls back to
     * HINDI. Every branch yields the same bundled asset page, so the URL is the same in every
     * locale.
     */
    private  String getUrlFromLocale(){

        String url = null;
        String lang= getResources().getConfiguration().locale.getLanguage();
        Language language;
        if (lang.equals("en")) {
            language=Language.ENGLISH;
        }else if(lang.equals("te")) {
            language=Language.TELUGU;
        }
        else {
            language=Language.HINDI;
        }

        switch (language) {
            case ENGLISH:
                url="file:///android_asset/privacy_policy.html";
                break;

            case HINDI:
                url="file:///android_asset/privacy_policy.html";;
                break;


            case TELUGU:
                url="file:///android_asset/privacy_policy.html";
                break;

        }
        return url;

    }

    /**
     * Shows the bundled policy page in a WebView inside an alert dialog.
     */
    public void showPrivacyPolicy(){


        WebView webView=new WebView(getActivity());
        String url =getUrlFromLocale();
        webView.loadUrl(url);
        AlertDialog.Builder builder =new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.applogosmall);
        builder.setTitle(R.string.chat_chit_privacy_pilocy);
        builder.setCancelable(false);
        builder.setView(webView);
        // The continue handler is empty; pressing the button just closes the dialog, as any
        // AlertDialog button does.
        builder.setPositiveButton(getResources().getString(R.string.continue_alert), new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialogInterface, int i) {



            }
        });
        // This later call overrides setCancelable(false) above, so back or a tap outside can close
        // the dialog.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();


    }



    CountDownTimer countDownTimer;

    /**
     * Starts a 3001 ms timer that ticks every second and only logs when it ends. prepare gives a
     * thread that has no looper one before the timer is created.
     */
    public void startCountDownTimer() {
        if(Looper.myLooper() == null)
        {
            Looper.prepare();
        }
        countDownTimer = new CountDownTimer(3001, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.v(TAG, "timer finished");

            }

        };
        countDownTimer.start();
    }
    /**
     * Switches the screen to the verify stage on the UI thread. It dismisses the progress dialog,
     * locks the mobile field, relabels and retags the button, and shows the OTP field and the sent
     * message.
     */
    public void setUpForVerification(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AccountActivity.dialog.dismiss();
                mobileEditText.setFocusable(false);
                mobileEditText.setEnabled(false);
                btnNext.setText(R.string.verify_otp);
                btnNext.setTag(getString(R.string.tag_reg_verify_otp));
                btnNext.setBackgroundColor(Color.WHITE);
                // The OTP field is found here and made visible; the verify stage depends on this
                // assignment.
                otpEditText=(EditText)rootView.findViewById(R.id.edtNickname);
                otpEditText.setHint(getString(R.string.otp_hint));
                otpEditText.setVisibility(View.VISIBLE);

                otpTextview.setVisibility(View.VISIBLE);
                otpTextview.setText(getString(R.string.otp_sent));




            }
        });
    }

    /**
     * Shows the sending-failed text on the UI thread. Callers dismiss the progress dialog before
     * calling it.
     */
    public void setupFailOtp(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                otpTextview.setVisibility(View.VISIBLE);
                otpTextview.setText(getString(R.string.otp_sending_failed));


            }
        });
    }



    /**
     * Replaces the container with RegistrationFragment under the tag main, passing the
     * registration response, mobile number, Jabber id and registered name. It needs
     * registrationResponse to be non-null, which holds because verification is only reached after
     * a non-null send-stage response.
     */
    public void goToRegistration(){

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        RegistrationFragment fragment=new RegistrationFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putParcelable("regResponse",registrationResponse);
        fragment.getArguments().putString("mobileNumber",mobileEditText.getText().toString());
        fragment.getArguments().putString("currentUserJabberId",registrationResponse.getJabberId());
        fragment.getArguments().putString("userRegdName",registrationResponse.getUserRegdName());
        transaction.replace(R.id.account_activity_container, fragment, "main");
        transaction.commit();
    }



    /**
     * Valid input must match mobilePattern, be exactly ten characters and start with 7, 8 or 9.
     * For example, 9876543210 goes to checkUserAlreadyRegistered, +919876543210 fits the pattern
     * but fails the length test, and 5876543210 fails the leading-digit test.
     */
    public RegistrationResponse userValidationCheck(){

        RegistrationResponse res;
        if (mobilePattern.matcher(mobileEditText.getText().toString()).matches()&& mobileEditText.getText().toString().length() == 10 && (mobileEditText.getText().toString().startsWith("7") || mobileEditText.getText().toString().startsWith("8") || mobileEditText.getText().toString().startsWith("9"))) {
            final ImApp mApp = (ImApp) getActivity().getApplication();
            // Also records the account id from the launching intent, or 0 when the extra is
            // absent.
            mAccountId=  getActivity().getIntent().getLongExtra("accountId", 0);
            UserStatus serializableExtra  = (UserStatus) getActivity().getIntent().getSerializableExtra("user_type");

            res=mApp.checkUserAlreadyRegistered(mobileEditText.getText().toString());
        }else {
            res=new RegistrationResponse();
            res.setStatus(R.string.invalid_userName);
        }
        return res;
    }


    /**
     * Builds and shows an alert on the UI thread. The message id sets both the text and what OK
     * does.
     */
    private void showDialog(final Integer message,final  String  title,final boolean isCancellable) {
       getActivity().runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if(Looper.myLooper() == null)
               {
                   Looper.prepare();
               }
               AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
               alertDialog.setTitle(title);
               alertDialog.setMessage(getString(message))
                       .setCancelable(isCancellable)
                       .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               // For invalid or already-registered numbers, OK clears the mobile
                               // field so a new number can be typed.
                               switch (message) {

                                   case R.string.invalid_userName:

                                       mobileEditText.getText().clear();
                                       break;
                                   case R.string.user_already_registered:
                                       mobileEditText.getText().clear();
                                       break;
                               }

                           }
                       });
               AlertDialog dialog = alertDialog.create();
               // Skipped while the activity is finishing, so no dialog is attached to an activity
               // on its way out.
               if(!getActivity().isFinishing()){
                   dialog.show();
               }
           }
       });
    }



    /**
     * Creates an extra provider entry for the given type and starts the account editor with an
     * insert intent on that provider's URI. Username, token and title are added only when
     * non-null, while the Tor, register and logged-in flags are always set. The result comes back
     * under request code 3.
     */
    public void showSetupAccountForm(String providerType, String username, String token, boolean createAccount, String formTitle, boolean hideTor) {
        ImPluginHelper helper=ImPluginHelper.getInstance(getActivity());
        long providerId=  helper.createAdditionalProvider(providerType);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setData(ContentUris.withAppendedId(Imps.Provider.CONTENT_URI, providerId));
        intent.addCategory("info.garrotra.otr.app.im.IMPS_CATEGORY");

        if (username != null) {
            intent.putExtra("newuser", username);
        }




        if (token != null) {
            intent.putExtra("newpass", token);

        }

        if (formTitle != null) {

            intent.putExtra("title", formTitle);
        }

        intent.putExtra("hideTor", hideTor);
        intent.putExtra("register", createAccount);
        intent.putExtra("isLoginedIn",false );


        startActivityForResult(intent, 3);


    }

     /**
      * Countdown driven by a Handler that logs the seconds left on each step. The remaining time
      * lives in the mutable millisInFuture field and shrinks by one interval per run.
      */
     class MyCountDownTimer {
        private long millisInFuture;
        private long countDownInterval;

        public MyCountDownTimer(long pMillisInFuture,
                                long pCountDownInterval) {
            this.millisInFuture = pMillisInFuture;
            this.countDownInterval = pCountDownInterval;
        }

        public void start() {
            // new Handler() binds to the calling thread's looper, so start must be called on a
            // thread that has one.
            final Handler handler = new Handler();
            Log.v(TAG, "statusstarting");
            Runnable counter = new Runnable() {
                public void run() {
                    // With 3000 and 1000, the first run comes 1000 ms after start and logs 3, then
                    // 2, then 1, and then the run at 0 logs done and posts nothing more.
                    if (millisInFuture <= 0) {
                        Log.v(TAG, "statusdone");
                    } else {
                        long sec = millisInFuture / 1000;
                        Log.v(TAG, "status" + Long.toString(sec)
                                + " seconds remain");
                        millisInFuture -= countDownInterval;
                        handler.postDelayed(this, countDownInterval);

                    }
                }
            };

            handler.postDelayed(counter, countDownInterval);
        }
    }

}
