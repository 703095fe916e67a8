/*
 * Shows a profile form whose fields are filled and locked when it opens, unlocked by the edit
 * icon, and stored through a save button that checks the input first. On creation,
 * fetchAndUpdateDetails fills the fields from one of two sources: this activity's private
 * preferences when a flag there is set, or otherwise the first user-details row in the content
 * provider that matches the current account's user name. State, job role and qualification are
 * chosen from list dialogs that share one builder field and one dialog field. The birth date comes
 * from a date picker whose listener refuses dates less than ten years back. Saving sends a
 * UserDataObj through JabberConnection, writes the provider row and the preferences, then opens
 * the main tab screen and finishes.
 */
package info.garrotra.otr.app.im.app.activities.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.activities.garrotra.GarrotraActivity;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.UserDataObj;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.provider.Imps.Account;
import info.garrotra.otr.app.im.provider.Imps.UserDetails;
import info.garrotra.otr.app.im.provider.ImpsProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * User details information
 *
 */
public class UserDetailInfoActivity extends GarrotraActivity {
	
	EditText dob, hobbie, city;
	private EditText language, roletypess, qualifications, states;
	EditText pincode, schlCollegeName, address;
	/**
	 * Holds the most recently picked birth date and seeds each new date picker; it starts at the
	 * current time, and updateLabel formats it into the dob field.
	 */
	Calendar myCalendar = Calendar.getInstance();
	private SharedPreferences app_preferences;
	private ImApp mApp;
	/**
	 * Created once in onCreate and appended to on each save that passes validation: the languages
	 * split from the language text, and the chosen job role.
	 */
	ArrayList<String> langsKnownArray, rolesTypeArray;
	private AlertDialog.Builder alertDialog;
	String[] qualifi, gradutaion, postgradutaion, languageTypes, genders,
		status, rolesTypes, state;
	
	ImageView edit;
	private int counter;
	TextView textSave;
	/**
	 * The picker dialog that is showing now. Each list item click dismisses whatever this field
	 * holds, which is the dialog its own tap handler assigned before calling show.
	 */
	private AlertDialog dialog;
	/**
	 * On save these take the current field text. fetchAndUpdateDetails also passes them as
	 * preference defaults, and since it runs from onCreate, they are still null at that point.
	 */
	String hobbiess, dobs,grduType, langs, qualify, pincodes,
			postGrduType,names,rolestype,sta,cityText,userAddress;
	public static final String TAG = UserDetailInfoActivity.class.getName();
	private String schlColName;
	
	/**
	 * Looks up the views and sets up the picker-backed fields, then fills the form and attaches
	 * the click handlers. fetchAndUpdateDetails needs mApp and every EditText assigned first, so
	 * it is called after the lookups.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info_popup);

		langsKnownArray = new ArrayList<String>();
		rolesTypeArray = new ArrayList<String>();
		mApp = ((ImApp) getApplication());
		
		edit = (ImageView) findViewById(R.id.edit);
	
		hobbie = (EditText) findViewById(R.id.hobbies);
		city = (EditText) findViewById(R.id.city);
		pincode = (EditText) findViewById(R.id.pincode);
		schlCollegeName = (EditText) findViewById(R.id.name);
		address = (EditText) findViewById(R.id.address);
		language = (EditText) findViewById(R.id.lang);
		states = (EditText) findViewById(R.id.state);
		// TYPE_NULL together with setFocusable(false) keeps the keyboard from opening, so a tap
		// only reaches the click listener that shows the state list; the roles and qualification
		// fields below use the same setup.
		states.setInputType(InputType.TYPE_NULL);
		states.setFocusable(false);
		roletypess = (EditText) findViewById(R.id.roles);
		roletypess.setInputType(InputType.TYPE_NULL);
		roletypess.setFocusable(false);
		qualifications = (EditText) findViewById(R.id.degreetype);
		qualifications.setInputType(InputType.TYPE_NULL);
		qualifications.setFocusable(false);
		// dob stays focusable, but TYPE_NULL means no keyboard opens for it; its text is set only
		// through the date picker.
		dob = (EditText) findViewById(R.id.dob);
		dob.setInputType(InputType.TYPE_NULL);
	
		textSave = (TextView) findViewById(R.id.saves);
		// The save button stays hidden until the edit icon is tapped.
		textSave.setVisibility(View.GONE);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
		Log.v(TAG,width + "," + height);
		
		counter = 1;
		app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Keeps the soft keyboard hidden when this window appears, even though editable fields
		// exist.
		hideKeyboardIfShown();
		fetchAndUpdateDetails();
				
		states.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a fresh builder and inflates the highest_edu layout again,
				// filling its list with the state names from string resources.
				alertDialog = new AlertDialog.Builder(UserDetailInfoActivity.this);
				LayoutInflater layoutInflaterAndroid = LayoutInflater
						.from(UserDetailInfoActivity.this);
				View statesView = layoutInflaterAndroid.inflate(
						R.layout.highest_edu, null);
				ListView statesViewView = (ListView) statesView
						.findViewById(R.id.high_edu_list);
				List<String> statesList = new ArrayList<String>();
				statesList.add(getString(R.string.AndraPradesh));
				statesList.add(getString(R.string.ArunachalPradesh));
				statesList.add(getString(R.string.Assam));
				statesList.add(getString(R.string.Bihar));
				statesList.add(getString(R.string.Chhattisgarh));
				statesList.add(getString(R.string.Goa));
				statesList.add(getString(R.string.Gujarat));
				statesList.add(getString(R.string.Haryana));
				statesList.add(getString(R.string.HimachalPradesh));
				statesList.add(getString(R.string.jammuandKashmir));
				statesList.add(getString(R.string.Jharkhand));
				statesList.add(getString(R.string.Karnataka));
				statesList.add(getString(R.string.Kerala));
				statesList.add(getString(R.string.MadyaPradesh));
				statesList.add(getString(R.string.Maharashtra));
				statesList.add(getString(R.string.Manipur));
				statesList.add(getString(R.string.Meghalaya));
				statesList.add(getString(R.string.Mizoram));
				statesList.add(getString(R.string.Nagaland));
				statesList.add(getString(R.string.Orissa));
				statesList.add(getString(R.string.Punjab));
				statesList.add(getString(R.string.Rajasthan));
				statesList.add(getString(R.string.Sikkim));
				statesList.add(getString(R.string.TamilNadu));
			    statesList.add(getString(R.string.Telangana));
				statesList.add(getString(R.string.UttarPradesh));
				statesList.add(getString(R.string.WestBengal));
				statesList.add(getString(R.string.utharakand));

				final ArrayAdapter<String> statesAdapter = new ArrayAdapter<String>(
						UserDetailInfoActivity.this,
						android.R.layout.simple_list_item_1, statesList);
				statesViewView.setAdapter(statesAdapter);
				statesViewView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String value = statesAdapter.getItem(position)
								.toString();
						states.setText(value);
						// Closes the dialog created further down in this same tap handler, after
						// the chosen state has been written into the field.
						dialog.dismiss();

					}
				});
				dialog = alertDialog.setView(statesView).create();
				dialog.show();

			}

		});

		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-enables every field that fetchAndUpdateDetails locked. Typed fields also get
				// focusableInTouchMode back, because setFocusable(false) cleared it. Picker-backed
				// fields only need enabling, since they work through clicks.
				counter = 1;
				city.setEnabled(true);
				city.setFocusableInTouchMode(true);
				states.setEnabled(true);
				pincode.setEnabled(true);
				pincode.setFocusableInTouchMode(true);
				dob.setEnabled(true);
				qualifications.setEnabled(true);
				schlCollegeName.setEnabled(true);
				schlCollegeName.setFocusableInTouchMode(true);
				roletypess.setEnabled(true);
				language.setEnabled(true);
				language.setFocusableInTouchMode(true);
				hobbie.setEnabled(true);
				hobbie.setFocusableInTouchMode(true);
				address.setEnabled(true);
				address.setFocusableInTouchMode(true);
				// Swaps the edit icon for the save button; INVISIBLE keeps the icon's layout
				// space.
				edit.setVisibility(View.INVISIBLE);
				textSave.setVisibility(View.VISIBLE);
				
			}
		});

		roletypess.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as the state picker, reusing the highest_edu layout and its list,
				// here filled with job roles.
				alertDialog = new AlertDialog.Builder(UserDetailInfoActivity.this);
				LayoutInflater layoutInflaterAndroid = LayoutInflater
						.from(UserDetailInfoActivity.this);
				View roletypessView = layoutInflaterAndroid.inflate(
						R.layout.highest_edu, null);
				ListView roletypessListView = (ListView) roletypessView
						.findViewById(R.id.high_edu_list);
				List<String> roles = new ArrayList<String>();
				roles.add(getString(R.string.csr));
				roles.add(getString(R.string.beautician));
				roles.add(getString(R.string.waiter));
				roles.add(getString(R.string.salemg));
				roles.add(getString(R.string.softdev));
				roles.add(getString(R.string.softtest));
				roles.add(getString(R.string.hr));
				roles.add(getString(R.string.accounting));
				roles.add(getString(R.string.hardware));

				final ArrayAdapter<String> rolesAdapter = new ArrayAdapter<String>(
						UserDetailInfoActivity.this,
						android.R.layout.simple_list_item_1, roles);
				roletypessListView.setAdapter(rolesAdapter);
				roletypessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String value = rolesAdapter.getItem(position).toString();
						roletypess.setText(value);
						dialog.dismiss();

					}
				});
				dialog = alertDialog.setView(roletypessView).create();
				dialog.show();

			}

		});

		// Highest qualification
		qualifications.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same list-dialog pattern, filled with the qualification levels.
				alertDialog = new AlertDialog.Builder(UserDetailInfoActivity.this);
				LayoutInflater layoutInflaterAndroid = LayoutInflater
						.from(UserDetailInfoActivity.this);
				View qualificationsView = layoutInflaterAndroid.inflate(
						R.layout.highest_edu, null);
				ListView qualificationsListView = (ListView) qualificationsView
						.findViewById(R.id.high_edu_list);
				List<String> qualificationsList = new ArrayList<String>();
				qualificationsList.add(getString(R.string.Below_10th));
				qualificationsList.add(getString(R.string.ssc));
				qualificationsList.add(getString(R.string.hsc));
				qualificationsList.add(getString(R.string.graduate));				
				qualificationsList.add(getString(R.string.postgraduate));

				final ArrayAdapter<String> qualificationAdapter = new ArrayAdapter<String>(
						UserDetailInfoActivity.this,
						android.R.layout.simple_list_item_1, qualificationsList);
				qualificationsListView.setAdapter(qualificationAdapter);
				qualificationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String value = qualificationAdapter.getItem(position).toString();
						// A graduate or postgraduate choice shows the school or college name
						// field, and any other choice hides it. Hiding it keeps its text, and that
						// text is still read on save.
						if(value.equals(getString(R.string.graduate)) || value.equals(getString(R.string.postgraduate))){
							schlCollegeName.setVisibility(View.VISIBLE);
							qualifications.setText(value);
							dialog.dismiss();
						}else{
							schlCollegeName.setVisibility(View.GONE);
							qualifications.setText(value);
							dialog.dismiss();
						}
					}
				});
				dialog = alertDialog.setView(qualificationsView).create();
				dialog.show();

			}

		});
				
		dob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens on the last picked date, or on today before any pick; the date field
				// listener handles the result.
				new DatePickerDialog(UserDetailInfoActivity.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		textSave.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				
				// Hide keyboard
				View focused = getCurrentFocus();
				// Only a focused view supplies a window token to hide the keyboard from, so
				// nothing is hidden when no view has focus.
				if (focused != null) {
					inputManager.hideSoftInputFromWindow(focused
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				hobbiess = hobbie.getText().toString();
				dobs = dob.getText().toString();
				schlColName = schlCollegeName.getText().toString();

				langs = language.getText().toString();
				sta = states.getText().toString();
				rolestype = roletypess.getText().toString();

				qualify = qualifications.getText().toString();
				pincodes = pincode.getText().toString();
				userAddress = address.getText().toString();
				cityText = city.getText().toString();
				
				// Nine fields must be non-empty. The school or college name is not among them, so
				// it may be blank even while shown.
				if ((hobbiess.length() != 0) && (dobs.length() != 0) && (langs.length() != 0) &&
				    (sta.length() != 0) && (rolestype.length() != 0) &&(qualify.length() != 0) &&
					(pincodes.length() != 0) && (cityText.length() != 0) && (userAddress.length() != 0)) {
					// The pin code must be exactly 6 characters. A length of 5 or 7 shows the
					// toast and stores nothing, and only the length is checked here.
					if ((pincode.getText().length() < 6) || (pincode.getText().length() > 6)) {
						Toast.makeText(UserDetailInfoActivity.this,
								getString(R.string.Indian_Pincode_must_be_of_6_digits),
								Toast.LENGTH_SHORT).show();
					} else {
						// Splits the language text into list entries, and commas win over spaces.
						// "Hindi, Tamil" gives "Hindi" and " Tamil", "Hindi Tamil" splits on the
						// space, and a single word becomes one entry.
						if (langs.contains(",")) {
							String[] lang = langs.split(",");
							for (String ss : lang) {
								langsKnownArray.add(ss);
							}
						} else if (langs.contains(" ")) {
							String[] lang = langs.split(" ");
							for (String ss : lang) {
								langsKnownArray.add(ss);
							}
						} else {
							langsKnownArray.add(langs);
						}
						rolesTypeArray.add(rolestype);
						UserDataObj userData = new UserDataObj();
						ContentResolver cr = getContentResolver();
						// The user name of the account last used in the main tab activity keys the
						// server record, the provider row and the preference values stored below.
						String userName = Account.getUserName(cr,
								mApp.getMainTabActivty().getmLastAccountId());
						userData.setUserjabberid(userName);
						userData.setFamilyname("");
						userData.setFirstname("");
						
						userData.setClgorSchoolname(names);
						userData.setExp(cityText);
						userData.setDob(dobs);
						userData.setClgorSchoolname(schlColName);
						userData.setQualify(qualify);
						userData.setAddress(userAddress);
						userData.setPincode(pincodes);
						userData.setGender("");
						userData.setHobbies(hobbiess);
						userData.setPostgraduatetype(postGrduType);
						userData.setState(sta);
						userData.setLangsKnown(langsKnownArray);
						userData.setRolestype(rolesTypeArray);
						userData.setGraduatetype(grduType);

						// Besides the server copy, the same answers go into ContentValues whose
						// keys match the column names read back in fetchAndUpdateDetails.
						JabberConnection.storeData(userData);
						ContentValues values = new ContentValues();
						values.put("username", userName);						
						values.put("city", cityText);
						values.put("state", sta);
						values.put("pincode", pincodes);
						values.put("dateofBirth", dobs);
						values.put("qualification", qualify);
						values.put("schoolOrCollegeName", schlColName);	
						values.put("jobsInterestedIn", rolestype);
						values.put("languages", langs);
						values.put("hobbies", hobbiess);
						values.put("address", userAddress);

						// Save SharedPreferences
						SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);
						// getPreferences writes to a preference file named after this activity.
						// commit writes synchronously, so the values are on disk before the screen
						// changes.
						SharedPreferences.Editor editor = sharedpreferences.edit();
						editor.putBoolean(getString(R.string.is_profile_updated), true);
						editor.putString(getString(R.string.sp_city_name), cityText);
						editor.putString(getString(R.string.sp_college_name), schlColName);
						editor.putString(getString(R.string.sp_distr), userAddress);
						editor.putString(getString(R.string.sp_dob), dobs);
						editor.putString(getString(R.string.sp_hobbies), hobbiess);
						editor.putString(getString(R.string.sp_job), rolestype);
						editor.putString(getString(R.string.sp_langs), langs);
						editor.putString(getString(R.string.sp_pincode), pincodes);
						editor.putString(getString(R.string.sp_qual), qualify);
						editor.putString(getString(R.string.sp_state_name), sta);						
						editor.commit();

						// Stores the provider row for this user name after the preferences, then
						// records on the shared application object that the profile has been
						// saved.
						ImpsProvider.addDataToUserDetails(values, userName, UserDetailInfoActivity.this);
						mApp.isProfileDetailsSaved = true;
						// Leaves this screen only after all three stores have been called.
						gotoChats(); 
					}

				} else {
					/*
					 *  Show you must fill out all the fields
					 */
					if(qualify.equals(getString(R.string.hsc)) && schlColName.length() == 0){
						// An empty required field leads here, and only the fill-the-form toast
						// appears; nothing is stored and the fields stay editable.
						Toast.makeText(UserDetailInfoActivity.this, 
								getString(R.string.please_fill_form)
								, Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(UserDetailInfoActivity.this, 
								getString(R.string.please_fill_form)
								, Toast.LENGTH_SHORT).show();
					}
				}
			}

		});

	}

	private void hideKeyboardIfShown() {
		// SOFT_INPUT_STATE_ALWAYS_HIDDEN applies whenever this window gains focus, not just once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Receives the picker result. myCalendar takes the picked date first, so even a refused date
	 * becomes the next picker's starting point. The dob text changes only when the date passes the
	 * age check.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			Calendar c = Calendar.getInstance();
			// c keeps the current time of day and takes only the picked year, month and day; the
			// month is zero-based, as the picker reports it.
			c.set(year, monthOfYear, dayOfMonth);
			long timeInMilliseconds = c.getTimeInMillis();
			
			Date datePickerDate = new Date(timeInMilliseconds);
			Date system = new Date(System.currentTimeMillis());
			int checkYear = system.getYear();
			// The cutoff is now minus 10 years, set through the Date year field. A date 9 years
			// back falls after it and gets the refill toast, while one 11 years back goes on to
			// updateLabel.
			system.setYear(checkYear - 10);
			if(datePickerDate.after(system)){
				Toast.makeText(UserDetailInfoActivity.this,
						getString(R.string.refill_date),
						Toast.LENGTH_LONG).show();
			}else{
				updateLabel();	
			}		
		}

	};

	private void updateLabel() {
		// Uses MM/dd/yy in Locale.US. A zero-based month 2 and day 5 print as "03/05/" followed by
		// the last two digits of the year.
		String myFormat = "MM/dd/yy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		dob.setText(sdf.format(myCalendar.getTime()));
	}

	/**
	 * Fills each field and then disables it, from one of two sources. When neither the flag nor a
	 * matching provider row exists, the fields keep the text and state the layout gave them.
	 */
	private void fetchAndUpdateDetails() {
		// Restoring SharedPreferences
		SharedPreferences sharedpreferences = getPreferences(Context.MODE_PRIVATE);
		// Only this boolean, read under a literal key, decides between the preference source and
		// the provider source.
		boolean profileUpdated = sharedpreferences.getBoolean("isProfileUpdatedAtLeastOnce", false);
		
		if (profileUpdated) {
			// The defaults are the capture fields, which are still null here, so any missing key
			// yields null text.
			String cit = sharedpreferences.getString(getString(R.string.sp_city_name), cityText);
			String school = sharedpreferences.getString(getString(R.string.sp_college_name), schlColName);
			String distrt = sharedpreferences.getString(getString(R.string.sp_distr), userAddress);
			String d = sharedpreferences.getString(getString(R.string.sp_dob), dobs);
			String hobies = sharedpreferences.getString(getString(R.string.sp_hobbies), hobbiess);
			String role = sharedpreferences.getString(getString(R.string.sp_job), rolestype);
			String la = sharedpreferences.getString(getString(R.string.sp_langs), langs);
			String pinco = sharedpreferences.getString(getString(R.string.sp_pincode), pincodes);
			String q = sharedpreferences.getString(getString(R.string.sp_qual), qualify);
			String state = sharedpreferences.getString(getString(R.string.sp_state_name), sta);

			city.setText(cit);
			// setEnabled(false) greys the field out, and setFocusable(false) also drops touch-mode
			// focus; the edit handler restores both.
			city.setEnabled(false);
			city.setFocusable(false);

			states.setText(state);
			states.setEnabled(false);
			states.setFocusable(false);

			pincode.setText(pinco);
			pincode.setEnabled(false);
			pincode.setFocusable(false);

			dob.setText(d);
			dob.setEnabled(false);
			dob.setFocusable(false);

			qualifications.setText(q);
			qualifications.setEnabled(false);
			qualifications.setFocusable(false);

			schlCollegeName.setText(school);
			schlCollegeName.setEnabled(false);
			schlCollegeName.setFocusable(false);

			roletypess.setText(role);
			roletypess.setEnabled(false);
			roletypess.setFocusable(false);

			language.setText(la);
			language.setEnabled(false);
			language.setFocusable(false);

			hobbie.setText(hobies);
			hobbie.setEnabled(false);
			hobbie.setFocusable(false);

			address.setText(distrt);
			address.setEnabled(false);
			address.setFocusable(false);

		} else {
				Cursor cursor = null;
				ContentResolver cr = getContentResolver();
				// Same account lookup as on save. mApp must already be set, which onCreate does
				// before calling this.
				String jabberId = Account.getUserName(cr, mApp.getMainTabActivty().getmLastAccountId());
				
				final String selection = "username= ?";
				final String[] selectionArgs = new String[] {
						jabberId
				};
				
				try {
					cursor = getContentResolver().query(UserDetails.CONTENT_URI,
							UserDetails.USERDETAILS_PROJECTION, selection, selectionArgs, null);
					// Uses only the first matching row; with no row, nothing is filled or locked.
					if (cursor != null && cursor.moveToFirst()) {
						// getColumnIndexOrThrow throws if the projection lacks a column. The catch
						// below only prints the trace, so any fields set before the failure keep
						// their new text.
						String cityName = cursor.getString(cursor
								.getColumnIndexOrThrow("city"));
						String state = cursor.getString(cursor
								.getColumnIndexOrThrow("state"));
						String pincodeentered = cursor.getString(cursor
								.getColumnIndexOrThrow("pincode"));
						String dateOfBirth = cursor.getString(cursor
								.getColumnIndexOrThrow("dateofBirth"));
						String qualification = cursor.getString(cursor
								.getColumnIndexOrThrow("qualification"));
						String schlcolname = cursor.getString(cursor
								.getColumnIndexOrThrow("schoolOrCollegeName"));
						String jobroles = cursor.getString(cursor
								.getColumnIndexOrThrow("jobsInterestedIn"));
						String languages = cursor.getString(cursor
								.getColumnIndexOrThrow("languages"));
						String hobbies = cursor.getString(cursor
								.getColumnIndexOrThrow("hobbies"));
						String addresstext = cursor.getString(cursor
								.getColumnIndexOrThrow("address"));

						city.setText(cityName);
						city.setEnabled(false);
						city.setFocusable(false);

						states.setText(state);
						states.setEnabled(false);
						states.setFocusable(false);

						pincode.setText(pincodeentered);
						pincode.setEnabled(false);
						pincode.setFocusable(false);

						dob.setText(dateOfBirth);
						dob.setEnabled(false);
						dob.setFocusable(false);

						qualifications.setText(qualification);
						qualifications.setEnabled(false);
						qualifications.setFocusable(false);

						schlCollegeName.setText(schlcolname);
						schlCollegeName.setEnabled(false);
						schlCollegeName.setFocusable(false);

						roletypess.setText(jobroles);
						roletypess.setEnabled(false);
						roletypess.setFocusable(false);

						language.setText(languages);
						language.setEnabled(false);
						language.setFocusable(false);

						hobbie.setText(hobbies);
						hobbie.setEnabled(false);
						hobbie.setFocusable(false);

						address.setText(addresstext);
						address.setEnabled(false);
						address.setFocusable(false);

					} 
					
				} catch (Exception e) {
					e.printStackTrace();
					
				} finally {
					// Closing in finally releases the cursor whether the read succeeded, found
					// nothing or threw.
					if (cursor != null) {
						cursor.close();
					}
				}
		}
	}


	protected void gotoChats() {
		
		// Passes the showaccounts extra to MainTabActivty. finish removes this screen, so back
		// does not return to the form.
		Intent i = new Intent(this, MainTabActivty.class);
		i.putExtra("showaccounts", true);
		startActivity(i);
		finish();		

	}
}
