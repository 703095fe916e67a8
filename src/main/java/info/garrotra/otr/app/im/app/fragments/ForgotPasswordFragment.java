/*
 * Runs a two-step password reset for the mobile number passed in the fragment's arguments. When
 * six characters are typed into the code field, a background thread asks JabberConnection to check
 * the code. If the server returns a success status, the code field is hidden and the password
 * fields and submit button are shown. Submit checks the fields locally, then on another thread
 * looks up the account's Jabber id for the mobile number and sends the new password. UI work from
 * these threads is posted back with runOnUiThread.
 */
package info.garrotra.otr.app.im.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.models.JabberAccount;
import info.garrotra.otr.app.im.app.models.RegistrationResponse;
import info.garrotra.otr.app.im.app.utils.ImPluginHelper;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.provider.Imps;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.json.JSONException;

public class ForgotPasswordFragment extends Fragment {

	public static final String TAG = ForgotPasswordFragment.class.getName();

	private Button submit;
	private EditText edtOTP;
	private EditText new_pwd;
	private EditText new_confirm_pwd;
	/**
	 * Jabber id taken from the lookup response on the submit worker thread, then sent with the new
	 * password.
	 */
	private String user_id;
	/**
	 * Mobile number read in onAttach and used for both the code check and the Jabber id lookup.
	 */
	private String editTextmobile;
	private TextView otp_display;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments() returns null when no Bundle was set, so this fragment must be created
		// with arguments. A missing "mobileNUmber" key leaves this field null.
		editTextmobile = getArguments().getString("mobileNUmber");
		Log.i("Shravan", "onAttach..editTextmobile..."+editTextmobile);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.v(TAG, "Creating forgot password fragemnt");
		View view = inflater.inflate(R.layout.forgot_password, container,
				false);

		submit = (Button) view.findViewById(R.id.btnSubmit);
		edtOTP = (EditText) view.findViewById(R.id.edtOTP);
		// The code field is the first step. The password fields are made visible only later, by
		// showFields.
		edtOTP.requestFocus();
		new_pwd = (EditText) view.findViewById(R.id.new_pwd);
		new_confirm_pwd = (EditText) view.findViewById(R.id.new_confirm_pwd);
		otp_display = (TextView) view.findViewById(R.id.otp_display);

		submit.setOnClickListener(listenerSubmitButton);
		// Reaching six characters in the code field starts verification, so this step has no
		// button.
		edtOTP.addTextChangedListener(listenerOtp);
		return view;
	}

	/**
	 * Uses the window token of the view that has focus. When nothing has focus, nothing is hidden.
	 */
	private void hideKeyboardIfShown() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getActivity().getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Called from the submit worker thread, so the dialog is built on the UI thread. Pressing OK
	 * opens the account setup form with the first provider name as both type and title, and with
	 * no username or password.
	 */
	private void showDialog() {
		Activity activity = getActivity();
		if (activity == null) {
			return; // the screen was left while the server answered
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getActivity());

				alertDialog.setTitle("Change Password");

				alertDialog.setMessage("Password changed successfully")
						.setCancelable(true)
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								ImPluginHelper helper = ImPluginHelper.getInstance(getActivity());
								// get(0) throws IndexOutOfBoundsException if the helper has no
								// provider names.
								showSetupAccountForm(helper.getProviderNames().get(0), null, null,false, helper.getProviderNames().get(0),false);
								hideKeyboardIfShown();
							}
						});   
				alertDialog.show();
			}
		});
	}

	/**
	 * Switches the screen from the code step to the password step. It is called from the
	 * code-check worker thread, so the visibility changes are posted to the UI thread.
	 */
	private void showFields() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Log.i("Shravan", "showFields called...");
				new_pwd.setVisibility(View.VISIBLE);
				new_confirm_pwd.setVisibility(View.VISIBLE);
				otp_display.setVisibility(View.GONE);
				edtOTP.setVisibility(View.GONE);	
				submit.setVisibility(View.VISIBLE);
			}
		});

	}
	
	  /**
	   * Checks three things in order: the new password is non-empty, the confirmation is
	   * non-empty, and the two match. The first failure puts an error and focus on that field and
	   * returns false. For example, "abc" and "abd" pass both length checks but fail the match, so
	   * the confirm field gets the error.
	   */
	  private boolean validateFields() {
	  	int new_pwdValue = new_pwd.getText().toString().length();		
	  	int new_confirm_pwdValue = new_confirm_pwd.getText().toString().length();
	  	
	  	if(new_pwdValue == 0 || new_pwd.getText().toString()==null){
	  		new_pwd.setError("Please enter password");
	  		new_pwd.requestFocus();
	  		return false;
	  	}
	  	else
	  	{
	  		new_pwd.setError(null);
	  		
	  		if(new_confirm_pwdValue == 0 || new_confirm_pwd.getText().toString()==null){
		  		new_confirm_pwd.setError("Please enter confirm password");
		  		new_confirm_pwd.requestFocus();
		  		return false;
		  	}
	  		else{
	  			new_confirm_pwd.setError(null);
	  			if(!(new_confirm_pwd.getText().toString()).equals(new_pwd.getText().toString())){
	  	        	new_confirm_pwd.setError("Passwords doesn't match");
	  	        	new_confirm_pwd.requestFocus();
	  	        	return false;
	  	       }
	  			else{
	  				new_confirm_pwd.setError(null);
	  				return true;
	  			}
	  		}
	  		
		  	}
	  }
	  
	  /**
	   * The pattern must match the whole string, and does so if any digit appears anywhere. "abc1"
	   * gives true; "abcd" gives false.
	   */
	  public boolean containsNumber(String string) {
	      return string.matches(".*\\d+.*");
	    }

	    /**
	     * Returns true if the password holds at least one of the eleven listed characters.
	     */
	    public boolean containsSpecialCharaters(String password) {
	   return password.contains("*")||password.contains("@")||password.contains("#")
	   ||password.contains("$")||password.contains("%")||password.contains("^")||password.contains("&")
	   ||password.contains("?")||password.contains("_")||password.contains(".")||password.contains("+");

	    }

	    /**
	     * Accepts a password with at least eight characters and at least one digit. "password1"
	     * passes. "pass1" is too short and "password" has no digit, so both show the same
	     * instruction toast and return false.
	     */
	    public boolean validatePassWord(String password){

	        if(password.length()>=8)
	        {
	            if(containsNumber(password))
	            {
	                return true;
	            }
	            else
	            {
	            	Toast.makeText(getActivity(),getResources().getString(R.string.secure_password_instr),Toast.LENGTH_LONG).show();
	            }


	        }
	        else
	        {
	        	Toast.makeText(getActivity(),getResources().getString(R.string.secure_password_instr),Toast.LENGTH_LONG).show();
	        }

	        return false;
	    }

	/**
	 * Launches the IM Account setup wizard
	 * 
	 * @param providerType
	 *            The provider type to setup an account for
	 * @param defaultUserName
	 *            The pre-filled username field
	 */
	public void showSetupAccountForm(String providerType,
			String defaultUserName, String oldpassword,boolean createAccount,String title,boolean hideTor) {

		ImPluginHelper helper = ImPluginHelper.getInstance(getActivity());

		// The returned id becomes the path segment of the provider URI below.
		long providerId = helper.createAdditionalProvider(providerType);

		Intent i = new Intent();
		i.setAction(Intent.ACTION_INSERT);
		i.setData(ContentUris.withAppendedId(Imps.Provider.CONTENT_URI,
				providerId));
		// The setup activity is found through this action, this data URI and this category
		// together.
		i.addCategory("info.garrotra.otr.app.im.IMPS_CATEGORY");

		if (defaultUserName != null)
			i.putExtra("newuser", defaultUserName);

		if (oldpassword != null)
			i.putExtra("newpass", oldpassword);

		if (title != null)
			i.putExtra("title", title);

		// The flags tell the setup screen to show the Tor option, to log in rather than register,
		// and that no user is logged in yet.
		i.putExtra("hideTor", hideTor);

		i.putExtra("register", createAccount);
		i.putExtra("isLoginedIn", false);
		startActivityForResult(i, 3);
	}

	private View.OnClickListener listenerSubmitButton = new View.OnClickListener() {
		public void onClick(View v) {
			// Validation runs on the UI thread. The two network calls below run on a new thread so
			// the UI thread is not blocked.
			if (validateFields()) {
				boolean isValidPwd = validatePassWord(new_pwd.getText().toString());
				if(isValidPwd){
					Runnable r = new Runnable() {
						public void run() {
							
							String password = new_pwd.getText().toString();
							new_confirm_pwd.getText().toString();

							RegistrationResponse regResponse = new RegistrationResponse();
							String JabberId = regResponse.getJabberId();
							Log.i("Shravan", "JabberId..." + JabberId);

							JabberAccount jabberAccount = new JabberAccount();
							jabberAccount.setPhone_contact(editTextmobile);

							// Finds the account by mobile number. A null result skips the password
							// change, and the toast further down reports the failure.
							String Jabberresponse = JabberConnection
									.getjabberIdNonAync(editTextmobile,jabberAccount);
							boolean changed = false;

							if (Jabberresponse != null) {
								try {
									org.json.JSONObject Jabjsonobj = new org.json.JSONObject(
											Jabberresponse);

									// If "user_jabber_id" is missing, a JSONException is thrown
									// and caught, so changed stays false.
									String jabberId = (String) Jabjsonobj
											.get("user_jabber_id");
									user_id = jabberId;
									
									Log.i("Shravan", "user_id..." + user_id);
									String response = JabberConnection.changePwd
											(user_id, password);
									Log.i("Shravan", "changePwd response..."
											+ response);
									// Either status spelling is accepted, ignoring case. Any other
									// reply falls through to the toast.
									if (response != null
											&& (response.equalsIgnoreCase("SUCCESS") || response
											.equalsIgnoreCase("SUCESS"))) {
										changed = true;
										showDialog();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Every path that did not set changed shows one toast: a null lookup,
							// a parse error, or a non-success reply. It is skipped if the fragment
							// has been detached.
							final Activity activity = getActivity();
							if (!changed && activity != null) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(activity, R.string.service_unavaiable, Toast.LENGTH_LONG).show();
									}
								});
							}
						}
					};
					new Thread(r).start();
				}				
			}
		}
	};


	private final TextWatcher listenerOtp = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			Log.i("Shravan", "onTextChanged called...");
			// This runs on every edit. Each time the length becomes exactly six, a new check
			// thread starts, so editing back to six characters checks the code again.
			if (edtOTP.getText().length() == 6) {
				Runnable r = new Runnable() {
					public void run() {

						// The text is read on the worker thread when it runs, not when the change
						// happened.
						String otp = edtOTP.getText().toString();
						final String mobileNUmber = editTextmobile;
						hideKeyboardIfShown();

						// The check is made with the code and the mobile number from the
						// arguments. A null reply means no answer and leads to the
						// service-unavailable dialog.
						String response = JabberConnection.validateOtpFP(otp,mobileNUmber);
						final Activity activity = getActivity();
						if (activity == null) {
							return; // the screen was left while the server answered
						}
						if (response != null) {
							JSONObject otpObject = (JSONObject) JSONSerializer
									.toJSON(response);
							String otpStatus = otpObject.getString("resStatus");
							// Only a "resStatus" of SUCCESS, ignoring case, moves the screen to
							// the password step. Any other status shows the invalid-code dialog.
							if (otpStatus.equalsIgnoreCase("SUCCESS")) {
								Log.i("Shravan", "otpStatus..." + otpStatus);
								showFields();
							} else {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog.Builder alertDialog = new AlertDialog.Builder(
												getActivity());

										alertDialog
												.setTitle(getString(R.string.otp_verification));

										alertDialog
												.setMessage(
														"Entered OTP is invalid. Please enter correct OTP.")
												.setCancelable(true)
												.setPositiveButton(
														getResources().getString(R.string.ok),
														new DialogInterface.OnClickListener() {
															public void onClick(DialogInterface dialog, int id) {																		
																// Clearing the field lets the user type a fresh
																// six-character code, which starts a new check.
																edtOTP.getText().clear();																	
															}
														});
										alertDialog.show();
									}
								});
							}
						} else {
							// Shows the same kind of dialog as a rejected code, with the
							// service-unavailable message, and clears the field for a retry.
							activity.runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(
											getActivity());

									alertDialog
											.setTitle(getString(R.string.otp_verification));

									alertDialog
											.setMessage(getString(R.string.service_unavaiable))
											.setCancelable(true)
											.setPositiveButton(
													getResources().getString(R.string.ok),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															edtOTP.getText().clear();																	
														}
													});
									alertDialog.show();
								}
							});
						}
					}
				};
				new Thread(r).start();
			}
		}

		// TextWatcher requires this method, and only onTextChanged is used.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
