/*
 * Runs as an IntentService that syncs one chat account's data with a remote server. It works out
 * an account and provider id pair from the intent extras, or from the first matching provider row.
 * Then, depending on the periodicSync and syncContacts flags, it fetches courses, lessons and SMS
 * counts, pushes the public and subscribed group lists, and uploads the phone book.
 * syncContactsToServer reads the device contacts, posts one entry per mobile number and writes the
 * server's reply into the local contacts table. Failed network steps are put on ContactsService's
 * crash queue instead of being thrown out of the service.
 */
package info.garrotra.otr.app.im.service;

import info.garrotra.otr.app.im.app.constants.Config;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.models.AutoTextEventDesc;
import info.garrotra.otr.app.im.app.models.Contact;
import info.garrotra.otr.app.im.app.models.SyncGroups;
import info.garrotra.otr.app.im.app.models.UpdateContactsList;
import info.garrotra.otr.app.im.app.models.reqs.GarrotraRequest;
import info.garrotra.otr.app.im.app.utils.ContainerSync;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.provider.ImpsProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class ContactsSyncService extends IntentService {

	public static final String TAG = "ContactsSyncService";

	public ContactsSyncService() {
		super("ContactsSyncService");
	}

	/**
	 * Shared by every step of one intent: set from the extras, then possibly overwritten by
	 * getAccounts and by the username fallback in syncContactsToServer.
	 */
	long mLastAccountId;
	long mLastProviderId;

	final Uri uri = Imps.Provider.CONTENT_URI_WITH_ACCOUNT;

	/**
	 * Indexes 0 ("_id") and 4 ("account_id") must stay where PROVIDER_ID_COLUMN and
	 * ACTIVE_ACCOUNT_ID_COLUMN expect them; reordering the array silently reads the wrong columns.
	 */
	public static final String[] PROVIDER_PROJECTION = { "_id",
			"name", "fullname",
			"category", "account_id",
			"account_username", "account_pw",
			"account_locked",
			"account_keepSignedIn",
			"account_presenceStatus",
			"account_connStatus" };

	public static final int PROVIDER_ID_COLUMN = 0;
	public static final int ACTIVE_ACCOUNT_ID_COLUMN = 4;

	/**
	 * IntentService calls this on its worker thread, one intent at a time, so the blocking network
	 * and provider calls below do not run on the main thread.
	 */
	@Override
	protected void onHandleIntent(Intent workIntent) {

		ImApp app = ((ImApp) getApplication());

		SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
		// Defaults to an empty string when no referrer was stored; it is sent as the organisation
		// in both public group syncs, but not in the available groups sync.
		String referral_id = settings.getString("referrer_id", "");
		Log.v(TAG, "REFERRER ID TO SYNC " + referral_id);

		mLastAccountId = workIntent.getLongExtra("mLastAccountId", 0);
		mLastProviderId = workIntent.getLongExtra("mLastProviderId", 0);
		// Both extras default to 0, so the database lookup happens only when neither id was
		// supplied; if just one is supplied, the other stays 0.
		if (mLastAccountId == 0 && mLastProviderId == 0) {
			getAccounts(getBaseContext());
		}

		boolean synContacts = workIntent.getBooleanExtra(
				"syncContacts", false);
		boolean periodicSync = workIntent.getBooleanExtra("periodicSync", false);
		
		// A periodic sync refreshes courses, lessons, the SMS count and public groups, and never
		// uploads contacts. Any other intent always uploads contacts and the assessment list, and
		// also does the group and course work when syncContacts is false.
		if (periodicSync) {
			ContainerSync.getCourses(
					getBaseContext(),
					Imps.Account.getUserName(getBaseContext()
							.getContentResolver(), mLastAccountId),
					mLastAccountId, mLastProviderId);
			ContainerSync.getLessons(
					getBaseContext(),
					Imps.Account.getUserName(getBaseContext()
							.getContentResolver(), mLastAccountId),
					mLastAccountId, mLastProviderId);
			JabberConnection.updateSmsCount(
					Imps.Account.getUserName(getContentResolver(),
							mLastAccountId), this.getBaseContext());

			// A failure here is not rethrown: it queues a DISCOVER_GROUPS_REQUEST so the sync can
			// be retried, and the rest of the periodic branch has already run.
			try { // syncing public groups

				HashMap<String, String> hmAllPublicGroups = null;

				hmAllPublicGroups = JabberConnection
						.getAllPublicGroupsInDb(getBaseContext(), mLastAccountId,
								mLastProviderId);

				String userJabberID = Imps.Account.getUserName(getContentResolver(),
						mLastAccountId);

				SyncGroups groupDetailsObject = new SyncGroups(
				);
				groupDetailsObject.setClientGroups(hmAllPublicGroups);
				groupDetailsObject.setUserJabberId(userJabberID);
				groupDetailsObject.setOrganisation(referral_id);

			
					JabberConnection.syncPublicGroups(getBaseContext(), mLastAccountId,
							mLastProviderId, "/SyncPublicGroups",
							groupDetailsObject);
			
			}catch (Exception e )
			{
				ContactsService.addToNetworkCrashQueue(new GarrotraRequest(GarrotraRequest.DISCOVER_GROUPS_REQUEST));
			}

		} else {

			if (!synContacts) 
			{
				ContainerSync.getCourses(
						getBaseContext(),
						Imps.Account.getUserName(getBaseContext()
								.getContentResolver(), mLastAccountId),
						mLastAccountId, mLastProviderId);
				ContainerSync.getLessons(
						getBaseContext(),
						Imps.Account.getUserName(getBaseContext()
								.getContentResolver(), mLastAccountId),
						mLastAccountId, mLastProviderId);
				int sms_count = JabberConnection.getFreeSMSCount(
						Imps.Account.getUserName(getContentResolver(),
								mLastAccountId), this.getBaseContext());

				// fall back to the stored count when the server returns none
				if (sms_count == 0) {
					SharedPreferences settings2 = getApplicationContext()
							.getSharedPreferences("myprefs",
									Context.MODE_PRIVATE);
					int tempCount = settings2.getInt("free_sms_count", 0);
					sms_count = tempCount;
				}

				// Writes the value back so that a later zero reply again falls back to it; for
				// example, a server reply of 0 with 5 stored writes 5 again. commit stores it
				// synchronously before the group sync starts.
				SharedPreferences.Editor editor2 = getSharedPreferences(
						"myprefs", Context.MODE_PRIVATE).edit();
				editor2.putInt("free_sms_count", sms_count);
				editor2.commit();

				try { // syncing public groups

					HashMap<String, String> hmAllPublicGroups = null;

					hmAllPublicGroups = JabberConnection
							.getAllPublicGroupsInDb(getBaseContext(), mLastAccountId,
									mLastProviderId);

					String userJabberID = Imps.Account.getUserName(getContentResolver(),
							mLastAccountId);

					SyncGroups groupDetailsObject = new SyncGroups(
					);
					groupDetailsObject.setClientGroups(hmAllPublicGroups);
					groupDetailsObject.setUserJabberId(userJabberID);
					groupDetailsObject.setOrganisation(referral_id);

				
						JabberConnection.syncPublicGroups(getBaseContext(), mLastAccountId,
								mLastProviderId, "/SyncPublicGroups",
								groupDetailsObject);
				
				}catch (Exception e )
				{
					ContactsService.addToNetworkCrashQueue(new GarrotraRequest(GarrotraRequest.DISCOVER_GROUPS_REQUEST));
				}
			}

			// Runs for every non-periodic intent, after the public groups are pushed and before
			// the subscribed groups are sent.
			syncContactsToServer(mLastAccountId, mLastProviderId);
			
			if (!synContacts ) 
			{

				Log.v("SYNC ::", "SYNC AVAILABLE GROUPS");
				try { // syncing available public groups

					HashMap<String, String> hmAllPublicGroups = null;

					// Unlike the public group sync, this sends the groups the user is subscribed
					// to from the local database and sets no organisation.
					hmAllPublicGroups = JabberConnection
							.getSubcribedGroupFromDb(getBaseContext()
									.getContentResolver(), mLastAccountId,
									mLastProviderId);

					String userJabberID = Imps.Account.getUserName(getContentResolver(),
							mLastAccountId);

					SyncGroups groupDetailsObject = new SyncGroups(
					);
					groupDetailsObject.setClientGroups(hmAllPublicGroups);
					groupDetailsObject.setUserJabberId(userJabberID);

					// synContacts is always false when this call is reached, because the enclosing
					// check requires it.
					JabberConnection.syncAvailablePublicGroups(getBaseContext(),
							mLastAccountId, mLastProviderId,
							"/SyncAvailableGroups", groupDetailsObject,
							synContacts);
				}catch (Exception e )
				{
					ContactsService.addToNetworkCrashQueue(new GarrotraRequest(GarrotraRequest.AVAILABLE_GROUPS_REQUEST));
				}
			}

			// The assessment list sync runs last on every non-periodic intent, whatever happened
			// in the contacts upload.
			String userJabberId = Imps.Account.getUserName(getContentResolver(),
					mLastAccountId);

			JabberConnection.syncUserAssessmentList(userJabberId,
					getContentResolver());
		}
	}

	/**
	 * Selects provider rows of the IMPS category that have a non-null account username, in
	 * ascending provider id order, and takes the first row's provider and account ids. If no row
	 * matches, both fields keep their current values, which are 0 when called from onHandleIntent.
	 * The local projection shadows the static one with the same column order, so the same column
	 * constants apply.
	 */
	public void getAccounts(Context mContext) {
		final String[] PROVIDER_PROJECTION = {
			"_id",
			"name",
			"fullname",
			"category", 
			
			"account_id",
			"account_username",
			"account_pw", 
			"account_locked",
			"account_keepSignedIn",
			"account_presenceStatus", 
			"account_connStatus"
		};

		Cursor cursorProviders = mContext.getContentResolver().query(
				Imps.Provider.CONTENT_URI_WITH_ACCOUNT,
				PROVIDER_PROJECTION,
				"category=? AND account_username NOT NULL",
				new String[] { "info.garrotra.otr.app.im.IMPS_CATEGORY" },
				"providers._ID ASC");

		try {
			if (cursorProviders != null && cursorProviders.getCount() > 0) {
				cursorProviders.moveToFirst();
				mLastProviderId = cursorProviders.getLong(PROVIDER_ID_COLUMN);
				mLastAccountId = cursorProviders
						.getLong(ACTIVE_ACCOUNT_ID_COLUMN);
			} 
		} finally {
			if (cursorProviders != null) {
				cursorProviders.close();
			}
		}
	}

	/**
	 * startTime is taken before anything is read and is later stored as lastSyncTime. The stored
	 * time therefore marks when the reading began, not when the upload finished.
	 */
	public void syncContactsToServer(long activeAccountId, long providerId) {
		long startTime = System.currentTimeMillis();
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		Cursor clientCursor = null;
		try {
			// A null projection returns every column; rows come back sorted by display name.
			clientCursor = getContentResolver().query(uri, null, null, null,
					"display_name ASC ");

			long startTime1 = System.currentTimeMillis();
			Log.v("MainTabActivity ", " CONTACTS_SYNC - fetching android contacts " + startTime1);
			
			// Counts the filled fields of the current contact. It is reset after each contact and
			// decides whether that contact is uploaded at all.
			int dataLength = 0;

			if (clientCursor != null && clientCursor.moveToFirst()) {

					UpdateContactsList updateContacts = new UpdateContactsList();

					ArrayList<Contact> contacts = updateContacts
							.getUpdate_contacts_list();

					// These maps join the server's reply back to device contacts. The photo URI
					// and the Android id, version and raw id maps are keyed by the normalised
					// mobile number; the image bytes are keyed by the lowercased display name. A
					// later contact with the same key overwrites the earlier one.
					HashMap<String, Uri> contactphotoUriMap = new HashMap<String, Uri>();
					HashMap<String, byte[]> byteMap = new HashMap<String, byte[]>();
					
					HashMap<String, Long> contact_version_map = new HashMap<String, Long>();
					HashMap<String, Long> contact_id_map = new HashMap<String, Long>();
					HashMap<String, Long> contact_raw_id_map = new HashMap<String, Long>();
					
					do {

						long id = clientCursor.getLong(clientCursor
								.getColumnIndex("_ID"));

						Uri dataUri = ContactsContract.Data.CONTENT_URI;
						Cursor dataCursor = null;

						try {
							// One Data query per contact returns all its data rows: names, phones,
							// emails, organisations, photos and other kinds.
							dataCursor = getContentResolver().query(
									dataUri,
									null,
									ContactsContract.Data.CONTACT_ID + "="
											+ id, null, null);
							String name = "";

							String org = "", title = "";

							String home_email = "", work_email = "";
							

							String mobile = "", work_phone = "", home_phone = "";

							ArrayList<String> mobilenumbers = new ArrayList<String>();

							Uri photouri = null;

							byte[] image = null;
							if (dataCursor != null) {
								if (dataCursor.moveToFirst()) {

									// The display name is taken from the first data row only and
									// counts as one field.
									if (dataCursor
											.getString(dataCursor
													.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)) != null
											&& !dataCursor
													.getString(
															dataCursor
																	.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
													.isEmpty()) {
										name = dataCursor
												.getString(dataCursor
														.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
										dataLength++;
									}
									
									

									// Each data row is matched on its MIMETYPE; rows of kinds not
									// tested below are skipped but still iterated.
									do {
										if (dataCursor
												.getString(
														dataCursor
																.getColumnIndex(ContactsContract.Data.MIMETYPE))
												.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {

											String nickname = dataCursor
													.getString(dataCursor
															.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
											// A nickname only raises the field count; it is not
											// stored anywhere.
											if (nickname != null
													&& !nickname.isEmpty()) {
												dataLength++;
											}
										}

										if (dataCursor
												.getString(
														dataCursor
																.getColumnIndex(ContactsContract.Data.MIMETYPE))
												.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
											int phone_type = dataCursor
													.getInt(dataCursor
															.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

											// Home and work numbers keep only the last one seen,
											// while every mobile number is collected, so a contact
											// with two mobiles yields two uploaded entries.
											switch (phone_type) {
											case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
												home_phone = dataCursor
														.getString(dataCursor
																.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

												dataLength++;
												break;
											case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:

												work_phone = dataCursor
														.getString(dataCursor
																.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
												dataLength++;
												break;
											case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
												mobile = dataCursor
														.getString(dataCursor
																.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
												Log.v(TAG, "mobile is ++++" + mobile);
												mobilenumbers.add(mobile);
												dataLength++;
												break;
											default:
												break;
											}
										}

										if (dataCursor
												.getString(
														dataCursor
																.getColumnIndex(ContactsContract.Data.MIMETYPE))
												.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
											int email_type = dataCursor
													.getInt(dataCursor
															.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));

											switch (email_type) {
											case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
												home_email = dataCursor
														.getString(dataCursor
																.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
												dataLength++;
												break;
											case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
												work_email = dataCursor
														.getString(dataCursor
																.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
												dataLength++;
												break;
											default:
												break;
											}
										}

										if (dataCursor
												.getString(
														dataCursor
																.getColumnIndex(ContactsContract.Data.MIMETYPE))
												.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {

											// Both the company and the title add one to the count
											// even when their values are null, so an organisation
											// row alone adds two.
											org = dataCursor
													.getString(dataCursor
															.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
											dataLength++;

											title = dataCursor
													.getString(dataCursor
															.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
											dataLength++;
										}

										if (dataCursor
												.getString(
														dataCursor
																.getColumnIndex(ContactsContract.Data.MIMETYPE))
												.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {

											// The photo bytes are kept for the avatar map, and the
											// photo URI points at the contact itself, not at the
											// file. The decoded bitmap is also written as a
											// full-quality PNG into the app cache under a name
											// built from the contact id, and any error while
											// writing is only printed.
											image = dataCursor
													.getBlob(dataCursor
															.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));

											if (image != null) {
												photouri = ContentUris
														.withAppendedId(
																ContactsContract.Contacts.CONTENT_URI,
																id);
												
												Bitmap myBitmap = BitmapFactory
														.decodeByteArray(image,
																0,
																image.length);

												File cacheDir = getBaseContext()
														.getCacheDir();

												File myPhotoPath = new File(
														cacheDir.getPath()
																+ "/wpta_" + id
																+ ".png");
												try {
													FileOutputStream out = new FileOutputStream(
															myPhotoPath);
													myBitmap.compress(
															Bitmap.CompressFormat.PNG,
															100, out);
													out.flush();
													out.close();
												} catch (Exception e) {
													e.printStackTrace();
												}
												myPhotoPath.getPath();
											}

										}

									} while (dataCursor.moveToNext());

								}

								// An upload needs more than one counted field and at least one
								// mobile number. For example, a name plus one mobile gives 2 and
								// is sent, a lone mobile gives 1 and is skipped, and a name plus
								// an organisation gives 3 but produces no entry because there is
								// no mobile.
								if (dataLength > 1) {

									for (int i = 0; i < mobilenumbers.size(); i++) {
										Contact contact_obj = new Contact();

										String dbnumber = mobilenumbers
												.get(i);

										if (dbnumber != null
												&& !dbnumber.equals("")) {
											// Normalises the number so it can match the server's
											// phone field. For example, "0(98) 765-43210" loses
											// its leading zero, then its parentheses, hyphen and
											// space, to become "9876543210". Every occurrence of
											// the literal "+91" is then removed.
											dbnumber = dbnumber
													.replaceFirst("^0*", "");
											dbnumber = dbnumber
													.replaceAll("\\(", "");
											dbnumber = dbnumber
													.replaceAll("\\)", "");
											dbnumber = dbnumber
													.replaceAll("-", "");
											dbnumber = dbnumber
													.replaceAll(" ", "");
											dbnumber = dbnumber.replace("+91",
											"");

											contact_obj.setPhone(dbnumber);
										}

										// Prefers the home email, which also has its newlines
										// removed; the work email is only trimmed.
										if (home_email != null
												&& !home_email.equals("")) {
											contact_obj.setEmail(home_email
													.replaceAll("\\n", "").trim());
										} else if (work_email != null
												&& !work_email.equals("")) {
											contact_obj.setEmail(work_email.trim());
										}
	
										if (name != null && !name.equals("")) {
											contact_obj.setName(name);
										}
										
										// The same image is stored under the contact's name for
										// each of its mobile numbers; the server loops later look
										// it up by the original name they receive.
										if (image != null && image.length != 0) {
											byteMap.put(name.toLowerCase(), image);
										}

										if (photouri != null) {
											contactphotoUriMap.put(
													dbnumber.trim(),
													photouri);
										}
										Log.v(TAG, contact_obj.getName() + "+++number is +++" + contact_obj.getPhone());
					
										long version = 0;
										long rawContactId = 0;
										
										Cursor versionCursor = null;

										try {
											// Reads the id and version of the first raw contact
											// belonging to this contact; both stay 0 if there is
											// none or the query fails.
											versionCursor = getBaseContext().getContentResolver()
													.query(ContactsContract.RawContacts.CONTENT_URI,
															new String[]{ContactsContract.RawContacts._ID,
																	ContactsContract.RawContacts.VERSION},
															  ContactsContract.RawContacts.CONTACT_ID+"=?",

															new String[]{String.valueOf(id)}, null);

											if (versionCursor != null && versionCursor.getCount () >  0) {
												versionCursor.moveToFirst();
												rawContactId = versionCursor.getLong (versionCursor
														.getColumnIndexOrThrow(ContactsContract.RawContacts._ID));
												
												version = versionCursor.getLong (versionCursor
														.getColumnIndexOrThrow(ContactsContract.RawContacts.VERSION));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										finally {
											if (versionCursor !=null ) versionCursor.close();
										}
										
										// The Android ids are keyed by the normalised number, so a
										// server row matches them only when its phone or email
										// equals that string exactly.
										contact_version_map.put(dbnumber,version);
										contact_id_map.put(dbnumber, id);
										contact_raw_id_map.put(dbnumber, rawContactId);
										// The entry goes into the list owned by updateContacts, so
										// it is part of the request body posted below.
										contacts.add(contact_obj);
									}
									
									// Clears the per-contact state so the next contact starts
									// empty; name, emails and image are locals and are recreated
									// on each pass.
									mobilenumbers.clear();
									dataLength = 0 ;
								} else {
									dataLength = 0;
								}
							}

						} finally {
							if (dataCursor != null) {
								dataCursor.close();
							}
						}
					} while (clientCursor.moveToNext());
					
					long endTime1 = System.currentTimeMillis();
					Log.v("MainTabActivity ", " CONTACTS_SYNC - fetching android contacts " + endTime1 + "- " + (endTime1-startTime1));

					ContentResolver cr = getContentResolver();
					
					// If the account id has no username, the provider table is queried as in
					// getAccounts. The refreshed ids are written only to the fields; the avatar
					// inserts, bulk update and lastSyncTime below still use the method's
					// parameters.
					String userJabberId = Imps.Account.getUserName(cr,
							activeAccountId);


					// query the account again if no user name is found
					if (userJabberId == null)
			    	{
						Cursor cursorProviders = getContentResolver().query (
								Imps.Provider.CONTENT_URI_WITH_ACCOUNT,
								PROVIDER_PROJECTION,
								"category=? AND account_username NOT NULL",
								new String [] { "info.garrotra.otr.app.im.IMPS_CATEGORY" },
								"providers._ID ASC");

					
						if(cursorProviders !=null  && cursorProviders.getCount() > 0 )
						{
							cursorProviders.moveToFirst();
							mLastProviderId = cursorProviders.getLong (PROVIDER_ID_COLUMN);
							mLastAccountId = cursorProviders.getLong (ACTIVE_ACCOUNT_ID_COLUMN);
							userJabberId = Imps.Account.getUserName(cr, mLastAccountId);
						}
				    	
			    	}
			    	
					// The server expects the bare user id, so the chat domain suffix is removed
					// here; jabber ids in the reply get it appended again.
					updateContacts.setUser_jabber_id(userJabberId.replace(Config.CHAT_DOMAIN, ""));
					
					long startTime2 = System.currentTimeMillis();
					Log.v("MainTabActivity ", " CONTACTS_SYNC - server android contacts " + startTime2);
						
					// Blocks until the server answers; the literal "FAIL" and null are treated as
					// failure.
					String httpresponse = JabberConnection.connectToCGServer(
							updateContacts, "/SynchronizePhoneBookContacts");
					
					long endTime2 = System.currentTimeMillis();
					Log.v("MainTabActivity ", " CONTACTS_SYNC - server android contacts " + endTime2 + "- " + (endTime2-startTime2));
					

					Log.v("" + this, httpresponse);

					if (httpresponse != null && httpresponse != null
							&& !httpresponse.equals("FAIL")) {

						// The reply must be a JSON object with two arrays,
						// available_jabber_contacts and available_phonebook_contacts. A parse or
						// cast error falls through to the outer catch and queues a retry.
						JSONObject jobj = (JSONObject) JSONSerializer
								.toJSON(httpresponse);

						JSONArray jabberContacts = (JSONArray) jobj
								.get("available_jabber_contacts");
						
						JSONArray phoneBookContacts = (JSONArray) jobj
								.get("available_phonebook_contacts");

						
						if (httpresponse == null)
							return;
						
						
						String contact = null;
						String imageuri = null;
						
						Iterator itr2 = jabberContacts.iterator();
						Iterator itr1 = phoneBookContacts.iterator();

						List<ContentValues> contactCVList = new ArrayList<ContentValues>();
						
						// for server contacts
						while (itr2.hasNext()) {
							
							// genuine_name keeps the name exactly as the server sent it, for the
							// avatar lookup. The shown name falls back to the email, then to the
							// phone, when the server sent no name.
							JSONObject jsObj_lcsContact = (JSONObject) itr2
									.next();
							
							String name = (String) jsObj_lcsContact.get("name");
							String phone = (String) jsObj_lcsContact.get("phone");
							String email = (String) jsObj_lcsContact.get("email");
							String jabber_id = (String) jsObj_lcsContact
									.get("jabber_id");
							Integer type_of_contact = (Integer) jsObj_lcsContact
									.get("type_of_contact");

							
							
							String genuine_name = name;
							if (name == null || name.length() == 0) {
								if (email != null && email.length() != 0) {
									name = email;
								} else if (phone != null && phone.length() != 0) {
									name = phone;
								}
							}

							// a contact may come without a phone or an email
							if (email == null) {
								email = "";
							}
							if (phone == null) {
								phone = "";
							}
							if (email.length() != 0 && phone.length() == 0) {
								contact = email;
							} else if (phone.length() != 0 && email.length() == 0) {
								contact = phone;
							}else if (phone.length() != 0 && email.length() != 0) {
								contact = phone;
							} else {
								contact = null;
								Log.v(TAG, "No phone number or email");
							}
							
							ContentValues values = new ContentValues(12);
							
							values.put("username", jabber_id + Config.CHAT_DOMAIN);
							values.put("usernickname", name);
							values.put("nickname", name);
							values.put("contactList", "buddies");
							values.put("contact", contact);
							values.put("groupSubContentType", 0);
							values.put("subscriptionStatus", 0);
							
							// When the key is null or matches no device contact, these three
							// columns are stored as null.
							values.put ("androidContactId", contact_id_map.get(contact));
							values.put ("androidVersion", contact_version_map.get(contact));
							values.put ("androidRawContactId", contact_raw_id_map.get(contact));
							
							System.out.print (" CONTACT DATA :::: " +contact + " : id " + String.valueOf(contact_id_map.get(contact))
									+ " : v " + String.valueOf(contact_version_map.get(contact))
									+ " : r " + String.valueOf(contact_raw_id_map.get(contact)));
							
							// photoURI is set only when the device contact with this number had a
							// photo.
							if (contactphotoUriMap.get(phone.trim()) != null
									&&!contactphotoUriMap.get(phone.trim().toLowerCase()).toString().isEmpty()) {
								imageuri = contactphotoUriMap.get(phone.toLowerCase())
										.toString();
								values.put("photoURI", imageuri);
							}

							// type_of_contact 0 becomes contact type 11 and 1 becomes 12; any
							// other value leaves the column unset.
							switch (type_of_contact) {
							case 0:
								values.put("contacttype", 11);
								break;
							case 1:
								values.put("contacttype", 12);
								break;
							default:
								break;
							}

							values.put("type", 0);
							// Rows from both arrays collect in one list and are written together
							// after both loops.
							contactCVList.add(values);
							
							// -----adding avatar info -----
							if (genuine_name != null && byteMap.get(genuine_name.toLowerCase()) != null ) {
							
							// Stores the device photo as the avatar of the full jabber username
							// when the server name matches a device display name, ignoring case.
							DatabaseUtils.insertAvatarBlob(getContentResolver(),
									Imps.Avatars.CONTENT_URI, providerId, activeAccountId, 
										byteMap.get(genuine_name.toLowerCase()), null,jabber_id + Config.CHAT_DOMAIN);
							}

						}
						
						// Phone book contacts differ from jabber contacts only in choosing the
						// phone, else the email, as the key, and in setting customType to the NONE
						// channel type.
						while (itr1.hasNext()) {
								
								JSONObject jsObj_lcsContact = (JSONObject) itr1
										.next();
								
								String name = (String) jsObj_lcsContact.get("name");
								String phone = (String) jsObj_lcsContact.get("phone");
								String email = (String) jsObj_lcsContact.get("email");
								String jabber_id = (String) jsObj_lcsContact
										.get("jabber_id");
								Integer type_of_contact = (Integer) jsObj_lcsContact
										.get("type_of_contact");

								
								
								String genuine_name = name;
								if (name == null || name.length() == 0) {
									if (email != null && email.length() != 0) {
										name = email;
									} else if (phone != null && phone.length() != 0) {
										name = phone;
									}
								}

								// a contact may come without a phone or an email
								if (email == null) {
									email = "";
								}
								if (phone == null) {
									phone = "";
								}
								if (phone.length() != 0) {
									contact = phone;
								} else if(email.length() != 0) {
									contact = email;
								} else {
									contact = null;
								}
								
								
								ContentValues values = new ContentValues(13);
								
								values.put("username", jabber_id + Config.CHAT_DOMAIN);
								values.put("usernickname", name);
								values.put("nickname", name);
								values.put("contactList", "buddies");
								values.put("contact", contact);
								values.put("groupSubContentType", 0);
								values.put("subscriptionStatus", 0);
								
								values.put ("androidContactId", contact_id_map.get(contact));
								values.put ("androidVersion", contact_version_map.get(contact));
								values.put ("androidRawContactId", contact_raw_id_map.get(contact));
								
								System.out.print (" CONTACT DATA :::: " +contact + " : id " + String.valueOf(contact_id_map.get(contact))
										+ " : v " + String.valueOf(contact_version_map.get(contact))
										+ " : r " + String.valueOf(contact_raw_id_map.get(contact)));
								
								
								if (contactphotoUriMap.get(phone.trim().toLowerCase()) != null
										&&!contactphotoUriMap.get(phone.trim().toLowerCase()).toString().isEmpty()) {
									imageuri = contactphotoUriMap.get(phone.trim().toLowerCase())
											.toString();
									values.put("photoURI", imageuri);
								}

								switch (type_of_contact) {
								case 0:
									values.put("contacttype", 11);
									break;
								case 1:
									values.put("contacttype", 12);
									break;
								default:
									break;
								}

								values.put("type", 0);
								values.put("customType",
										info.garrotra.otr.app.im.app.models.Enum.ChannelType.NONE.ordinal());
								
								contactCVList.add(values);
								
								// -----adding avatar info -----
								if (genuine_name != null && byteMap.get(genuine_name.toLowerCase()) != null ) {
								
								DatabaseUtils.insertAvatarBlob(getContentResolver(),
										Imps.Avatars.CONTENT_URI, providerId, activeAccountId, 
											byteMap.get(genuine_name.toLowerCase()), null,jabber_id + Config.CHAT_DOMAIN);
								}
							}
						

						
						long startTime3 = System.currentTimeMillis();
						Log.v("MainTabActivity ", " CONTACTS_SYNC - db android contacts " + startTime3);
							
						// Skipped when both arrays were empty, so an empty reply writes no
						// contacts but still updates the sync time.
						if (!contactCVList.isEmpty()) {
							 ContentValues[] contactCv = new ContentValues[contactCVList.size()];
							 contactCVList.toArray(contactCv);
							 
							 // android contacts
							 ImpsProvider.bulkUpdate (Imps.Contacts.CONTENT_URI, contactCv, providerId, activeAccountId, cr);
						}
						
						long endTime3 = System.currentTimeMillis();
						Log.v("MainTabActivity ", " CONTACTS_SYNC - db android contacts " + endTime3 + "- " + (endTime3-startTime3));
						
						// Updating last sync time
						ContentValues values = new ContentValues();
						// The sync time is recorded only when the server replied; a failed request
						// leaves the previous value in place.
						values.put ("lastSyncTime", startTime);
						DatabaseUtils.updatedAccountInfo (activeAccountId, providerId, getContentResolver(),values);
					} else {
						// A FAIL or null reply writes nothing and queues no retry.
						Log.v("" + this, "* SYNC FAILED *");
					}
			} else {
				// Reached when the contacts query returned no rows or no cursor; no request is
				// sent.
				Log.v("" + this, "* NO CONTACTS TO SYNC *");
			}
		} catch (Exception e) {
			// Any exception from reading, posting or storing queues a CONTACTS_SYNC_REQUEST for
			// retry; the contacts cursor is closed in every case.
			ContactsService.addToNetworkCrashQueue(new GarrotraRequest(GarrotraRequest.CONTACTS_SYNC_REQUEST));
		} finally {
			if (clientCursor != null) {
				clientCursor.close();
			}
		}
		
		// Runs after success, failure and an empty phone book alike, marking the contacts sync
		// event as done for this account. It also sets the FIRST_SYNC flag in the provider's
		// shared static event map.
		ContentValues values = new ContentValues ();
		values.put ("eventId" , AutoTextEventDesc.AutoTextEventType.CONTACTS_SYNC.ordinal());
		values.put ("isDone", 1);
		values.put("accountId", activeAccountId);
		getContentResolver().insert(
				Imps.UserAutoMessagineEvents.CONTENT_URI,
				values);
		
		ImpsProvider.autoMessagingEvents.put (AutoTextEventDesc.AutoTextEventType.FIRST_SYNC, true);
		
	}
}
