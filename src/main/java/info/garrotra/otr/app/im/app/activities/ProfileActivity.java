/*
 * Shows a group channel's profile screen (description, a stretched picture and a
 * subscribe/unsubscribe button), built from extras in the launching Intent and rows from the local
 * content provider. onCreate measures the screen, wires the views, sets isSubscribed from whether
 * a contact row exists for the group, and calls updateView to fill the text and image. Pressing
 * the button shows a non-cancellable progress dialog and runs subscribe or unsubscribe on a new
 * thread. That thread calls server helpers, writes or deletes the local group row, and posts UI
 * work back through runOnUiThread. The isSubscribed flag and the one-slot subscriptionProgress
 * array are shared between the UI thread and that worker thread.
 */
package info.garrotra.otr.app.im.app.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import info.garrotra.otr.app.im.IChatSession;
import info.garrotra.otr.app.im.IImConnection;
import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.activities.garrotra.Voxtacustomactionbaractivity;
import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;
import info.garrotra.otr.app.im.app.models.Enum.GroupContentType;
import info.garrotra.otr.app.im.app.models.Enum.GroupInteractionType;
import info.garrotra.otr.app.im.app.models.Enum.GroupVisibility;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.app.utils.ContainerSync;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.engine.Contact;
import info.garrotra.otr.app.im.plugin.xmpp.XmppAddress;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ChatSessionManagerAdapter;
import info.garrotra.otr.app.im.service.ImConnectionAdapter;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.commons.codec.DecoderException;

/**
 * This class displays profile details of a garrotra channel.
 */
public class ProfileActivity extends Voxtacustomactionbaractivity {

	ActionBar mActionBar;
	TextView groupNameTextView;
	ImApp mApp;
	Button mBtnSubmit;
	TextView mGroupDescription;
	ImageView profileImage;
	/**
	 * Built on the worker thread for web groups and started later inside a runOnUiThread block, so
	 * it is kept as a field rather than a local.
	 */
	Intent intent ;
	/**
	 * Holds the dialog most recently built by showDialog, so that dialog's OK button can dismiss
	 * it.
	 */
	AlertDialog dialog1;
	private Button btnBrowser;
	/**
	 * Filled by getMobileScreenDetails before any view exists; updateView stretches the group
	 * picture to the full width and half the height.
	 */
	private int screenWidth,screenHeight;
	/**
	 * Chooses the subscribe or unsubscribe branch and the button label. It is set by
	 * checkGrupSubscription and changed later by the worker thread, which sets it on success and
	 * clears it on a 205 reply.
	 */
	private  boolean isSubscribed;
	/**
	 * Reset on every press and set only when the unsubscribe reply cannot be parsed; updateView
	 * then shows the service dialog.
	 */
	private boolean serviceUnavaiable = false;
	/**
	 * A one-element array, so the anonymous listeners and runnables can replace the dialog in slot
	 * 0. Each press stores a new dialog there, and the exit paths dismiss it only if it is
	 * non-null and showing.
	 */
	private ProgressDialog[] subscriptionProgress = {null};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before updateView, which divides these sizes by the bitmap size when scaling.
		getMobileScreenDetails();
		setContentView(R.layout.profile_details);
		mApp = (ImApp) getApplication();
		// Set mActionBar.
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.actionbar_custom);
		String mGroupName = getIntent().getStringExtra("groupName");
		
		// Only recolors a title the action bar already has; the visible name comes from the custom
		// view's TextView set just below.
		setActionbarTextColor(mActionBar, Color.WHITE);
		TextView nameTv = (TextView)mActionBar.getCustomView().findViewById(R.id.title);
		nameTv.setText(mGroupName);

		ImageView back = (ImageView)mActionBar.getCustomView().findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		mGroupDescription = (TextView) findViewById(R.id.descritption);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		profileImage = (ImageView) findViewById(R.id.profile_pic);
		btnBrowser = (Button) findViewById(R.id.btn_browser);
		// Runs before the listeners and before updateView at the end of onCreate, so both the
		// first label and the first press see the stored subscription state.
		checkGrupSubscription();
		btnBrowser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Browse handler. It re-reads the extras on each click; here the "userName" extra
				// holds the group's Jabber id, not the current user's.
				ImApp mApp = ((ImApp) getApplication());
				String mGroupName = getIntent().getStringExtra("groupName");
				String mUserJabberId = getIntent().getStringExtra("userName");
				long mAccountId = getIntent().getLongExtra("account_id", 0);
				long mProviderId = getIntent().getLongExtra("provider_id", 0);
				IImConnection conn = mApp.getConnection(mProviderId);
				ChannelType type = ChannelType.values()[getIntent().getIntExtra("channel_type", 0)];
				GroupContentType type1 = GroupContentType.values()[getIntent().getIntExtra("group_content_type", 0)];
				try {
					ChatSessionManagerAdapter manager = (ChatSessionManagerAdapter) conn.getChatSessionManager();
					// The session is looked up before createGroupChatToBrowse, so the local chat
					// is opened only when a session for the group already existed before this
					// click.
					IChatSession session = manager.getChatSession(mUserJabberId);
					manager.createGroupChatToBrowse(mUserJabberId, mGroupName, true);
					if (session != null) {
						// Builds "account=<id> AND type=2 AND username LIKE ?"; with account 3
						// this becomes "account=3 AND type=2 AND username LIKE ?". The bound value
						// is the trimmed group id. Type 2 is the value updateView treats as a
						// group row.
						StringBuffer buf = new StringBuffer();
						buf.append("account").append("=").append(mAccountId);
						buf.append(" AND ");
						buf.append("type").append('=').append(2);
						buf.append(" AND ");
						buf.append("username").append(" LIKE ?");
						Cursor cursor = null;
						try {
							cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI_CONTACTS_BY,
									Projections.ContactViewProjection.CONTACT_PROJECTION,
									buf.toString(), new String[] { mUserJabberId.trim() },
									"mode DESC, nickname COLLATE NOCASE ASC");

							// Only the first row in "mode DESC, nickname" order is handed to
							// openExistingChat; the cursor is closed in finally either way.
							if (cursor != null && cursor.getCount() > 0) {
								cursor.moveToFirst();
								mApp.getMainTabActivty().openExistingChat(cursor);
							}
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cleared here so a failure flag left by an earlier press is not shown again by
				// the next updateView.
				serviceUnavaiable = false;
				final ChannelType channelType = ChannelType.values()[getIntent().getIntExtra("channel_type", 0)];
				final GroupContentType groupContentType = GroupContentType.values()[getIntent().getIntExtra(
						"group_content_type", 0)];
				String mGroupName = getIntent().getStringExtra("groupName");
				// The button is disabled only while subscribing. It is re-enabled after a
				// successful subscribe or when OK is pressed on a failure dialog.
				if (!isSubscribed) {
					mBtnSubmit.setEnabled(false);
					mBtnSubmit.setFocusable(false);
					subscriptionProgress[0] = new ProgressDialog(ProfileActivity.this);
					subscriptionProgress[0].setCancelable(false);
					subscriptionProgress[0].setMessage(getString(R.string.subscribe_wait_progress) + " " + mGroupName);
					subscriptionProgress[0].show();
				} else {
					subscriptionProgress[0] = new ProgressDialog(ProfileActivity.this);
					subscriptionProgress[0].setCancelable(false);
					subscriptionProgress[0].setMessage(getString(R.string.unsub_wait_progress) + " " + mGroupName);
					subscriptionProgress[0].show();
				}
				
				
				// Network and database calls run on this thread. Every view change inside it goes
				// through runOnUiThread, except the progress dismissals in the unsubscribe path.
				java.lang.Runnable r = new Runnable() {
					public void run() {
						String groupJabberId = getIntent().getStringExtra("userName");
						
						long mAccountId = getIntent().getLongExtra("account_id", 0);
						long mProviderId = getIntent().getLongExtra("provider_id", 0);
						// The current user's Jabber id, read from the account row, is passed as
						// both the member and the requester in the server calls.
						String currentUserJabberId = Imps.Account.getUserName(getContentResolver(), mAccountId);
						String mGroupName = getIntent().getStringExtra("groupName");
						if (!isSubscribed) {
							mAccountId = getIntent().getLongExtra("account_id", 0);
							mProviderId = getIntent().getLongExtra("provider_id", 0);
							String mUserName = Imps.Account.getUserName(getContentResolver(), mAccountId);
							// a course channel's courses and lessons come first; every channel is then subscribed
							String courses = "SUCCESS";
							String lessons = "SUCCESS";
							// Other channel types keep both values at "SUCCESS", so the check
							// below passes without a sync.
							if (channelType == ChannelType.COURSES) {
								courses = ContainerSync.getCourses(ProfileActivity.this, mUserName, mAccountId, mProviderId);
								lessons = ContainerSync.getLessons(ProfileActivity.this, mUserName, mAccountId, mProviderId);
							}
								// If either sync returns exactly "FAIL", the server is not asked
								// to add the member and the connection-failed dialog is shown.
								if(!courses.equals("FAIL") && !lessons.equals("FAIL"))
								{	
							
									// A null reply or "FAIL" in any case counts as failure. Any
									// other reply text is passed unchanged to addGroupToAccount.
									String response = JabberConnection.addMemberToGroupNoneAsyn(groupJabberId,
										currentUserJabberId, currentUserJabberId);
								
									if (response != null && !response.equalsIgnoreCase("FAIL")) {
										
										String moduleCategory = getIntent().getStringExtra("mod_category");
										int langId = getIntent().getIntExtra("lang_id", 0);
									
										long result = addGroupToAccount(groupJabberId, mAccountId, mProviderId, moduleCategory, response);
										
										// Only a non-negative row id from the local insert or
										// update marks the channel subscribed and moves on to
										// opening the group.
										if(result>=0)
										{
											isSubscribed = true;
											// updateView touches views, so it is posted to the UI
											// thread rather than called from this worker.
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													updateView();
												}
											});
											// Web groups open the chat with createChat and then
											// launch a web view. Every other content type starts a
											// multi-user chat session and opens it.
											if(groupContentType == GroupContentType.WEB_GROUP){
											
												StringBuffer buf = new StringBuffer();
												buf.append("account").append("=").append(mAccountId);
												buf.append(" AND ");
												buf.append("type").append('=').append(2);
												buf.append(" AND ");
												buf.append("username").append(" LIKE ?");
												Cursor cursor = null;
												try {
													cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI_CONTACTS_BY,
															Projections.ContactViewProjection.CONTACT_PROJECTION,
															buf.toString(), new String[] { groupJabberId.trim() },
															"mode DESC, nickname COLLATE NOCASE ASC");
						
													if (cursor != null && cursor.getCount() > 0) {
														cursor.moveToFirst();
														// Columns are read by name here, unlike the
														// positional reads in updateView's contact branch.
														long mContactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
														long providerId = cursor.getLong(cursor.getColumnIndexOrThrow("provider"));
														String userJabberId = cursor.getString(cursor
																.getColumnIndexOrThrow("username"));
														mApp.getMainTabActivty().createChat(mContactId, providerId, userJabberId);
														
													}
												} finally {
													if (cursor != null) {
														cursor.close();
													}
												}
											
												String currentUrl = MainTabActivty.getUrlForChannel(moduleCategory,
														currentUserJabberId, langId, channelType);
												// "comp_game" goes to WebViewActivity, which also
												// gets the account and provider ids. Every other
												// category goes to OfflineWebViewActivity without
												// them.
												if( moduleCategory.equals("comp_game") )
												{
													intent = new Intent(ProfileActivity.this, WebViewActivity.class);
													System.out.print("LOADING   URL :: " + currentUrl);
													intent.putExtra("url", currentUrl);
													intent.putExtra("mAccountId", mAccountId);
													intent.putExtra("mProviderId", mProviderId);
													intent.putExtra("userName", Imps.Account.getUserName(getContentResolver(), mAccountId));
													intent.putExtra("moduleCategory", moduleCategory);
													intent.putExtra("groupName", mGroupName);
													intent.putExtra("isgame", channelType == ChannelType.GAME);
													intent.putExtra("langId", getIntent().getIntExtra("lang_id", 0));
												}
												else
												{
													intent = new Intent(ProfileActivity.this, OfflineWebViewActivity.class);
													System.out.print("LOADING   URL :: " + currentUrl);
													intent.putExtra("url", currentUrl);
													intent.putExtra("userName", Imps.Account.getUserName(getContentResolver(), mAccountId));
													intent.putExtra("moduleCategory", moduleCategory);
													intent.putExtra("groupName", mGroupName);
													intent.putExtra("isgame", channelType == ChannelType.GAME);
													intent.putExtra("langId", getIntent().getIntExtra("lang_id", 0));
												}
												// The label change, progress dismissal and launch of
												// the stored intent all happen together on the UI
												// thread.
												runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														mBtnSubmit.setText(R.string.un_subscribe);
														mBtnSubmit.setTag(R.string.un_subscribe);
														if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
															subscriptionProgress[0].dismiss();
														}
														
														mBtnSubmit.setEnabled(true);
														mBtnSubmit.setFocusable(true);
														startActivity(intent);
													}
												});
												
												
												
											} else {
												StringBuffer buf = new StringBuffer();
												buf.append("account").append("=").append(mAccountId);
												buf.append(" AND ");
												buf.append("type").append('=').append(2);
												buf.append(" AND ");
												buf.append("username").append(" LIKE ?");
												Cursor cursor = null;
												// A RemoteException from creating the session is
												// only logged, and the contact lookup below still
												// runs.
												IImConnection imConnection = ((ImApp)ProfileActivity.this.getApplicationContext()).getConnection(mProviderId);
												try{
		
													((ImConnectionAdapter)imConnection).getChatSessionManager().createMultiUserChatSession(groupJabberId, mGroupName, true, true);
												} catch (RemoteException e){
													e.printStackTrace();
												}
												try {
													cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI_CONTACTS_BY,
															Projections.ContactViewProjection.CONTACT_PROJECTION,
															buf.toString(), new String[] { groupJabberId.trim() },
															"mode DESC, nickname COLLATE NOCASE ASC");
						
													if (cursor != null && cursor.getCount() > 0) {
														cursor.moveToFirst();
														// The same first row is passed to both
														// openExistingChat and createChat.
														mApp.getMainTabActivty().openExistingChat(cursor);
														long mContactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
														long providerId = cursor.getLong(cursor.getColumnIndexOrThrow("provider"));
														String userJabberId = cursor.getString(cursor
																.getColumnIndexOrThrow("username"));
														mApp.getMainTabActivty().createChat(mContactId, providerId, userJabberId);
													}
												} finally {
													if (cursor != null) {
														cursor.close();
													}
												}
												
											}
											
											// Runs after both the web and non-web branches, so for
											// web groups the label is set twice and the progress
											// check finds it already dismissed.
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													mBtnSubmit.setText(R.string.un_subscribe);
													mBtnSubmit.setTag(R.string.un_subscribe);
													if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
														subscriptionProgress[0].dismiss();
													}
													
													mBtnSubmit.setEnabled(true);
													mBtnSubmit.setFocusable(true);
													
												}
											});
										}
									} else {

										// The server refused the member or gave no reply: the
										// progress dialog is dismissed, and the button is
										// re-enabled only from the alert's OK button.
										runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
													subscriptionProgress[0].dismiss();
												}
												AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileActivity.this);
												alertDialog.setTitle(R.string.subscribe);
												alertDialog.setMessage(R.string.server_connection_failed);
												alertDialog.setPositiveButton(R.string.ok,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																mBtnSubmit.setEnabled(true);
																mBtnSubmit.setFocusable(true);
															}
														});
												AlertDialog dialog = alertDialog.create();
												dialog.show();
											}
										});
										
									}
								
								}
								else
								{
									// Course or lesson sync failed: this gives the same alert as a
									// server failure, so the user cannot tell the two cases apart.
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
												subscriptionProgress[0].dismiss();
											}
											AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileActivity.this);
											alertDialog.setTitle(R.string.subscribe);
											alertDialog.setMessage(R.string.server_connection_failed);
											alertDialog.setPositiveButton(R.string.ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															mBtnSubmit.setEnabled(true);
															mBtnSubmit.setFocusable(true);
														}
													});
											AlertDialog dialog = alertDialog.create();
											dialog.show();
										}
									});
									
								}
						} else {

							// Unsubscribe path. The Contact wraps the group address so the local
							// group row and its chat notification can be removed after a 205
							// reply.
							Contact contact = new Contact(new XmppAddress(groupJabberId), currentUserJabberId);
							String response = JabberConnection.removeMemberToGroup(groupJabberId, currentUserJabberId,
									currentUserJabberId);
							JSONObject object = null;
											
							try {
								// Any parse exception is swallowed and leaves object null; that
								// null is handled like an unreachable service below.
								object = (JSONObject) JSONSerializer.toJSON(response);
							} catch (Exception e1) {					
							}
							if (object != null) {
								// code stays 0 when "status" is not an integer. For example, "205"
								// removes the group locally, "204" shows subscription_failed, and
								// "abc" falls to case 0 with service_unavaiable. Any other number
								// shows nothing.
								int code = 0;
								String message = object.getString("status");
								try{
									code = Integer.parseInt(message);
								}
								catch(NumberFormatException e){
									// do nothing
								}
								switch (code) {
								case 0:
									showDialog(R.string.service_unavaiable, getString(R.string.channel_unsub), true);
									break;
								case 204:
									showDialog(R.string.subscription_failed, getString(R.string.channel_unsub), true);
									break;
								case 205:
									// Only this reply clears isSubscribed, deletes the group from
									// the local database and dismisses its chat notification.
									isSubscribed = false;
									DatabaseUtils.deleteGroupInDb(contact, groupJabberId, getContentResolver(),
											mAccountId, mProviderId);
										mApp.dismissChatNotification(mProviderId, contact.getAddress().getBareAddress());
										
									break;
								}
								if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
									subscriptionProgress[0].dismiss();
								}
							} else {
								try {
									// Waits 5 seconds before dismissing the progress and setting
									// the flag that makes the next updateView show the service
									// dialog.
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();

								}

								if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
									subscriptionProgress[0].dismiss();
								}
								serviceUnavaiable = true;
							}
							// Refreshes the label from the possibly changed isSubscribed, and
							// shows the service dialog if serviceUnavaiable was set above.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									updateView();
								}
							});
						}						
					}
				};

				Thread thread = new Thread(r);
				thread.start();
				
			}
		});

		// First fill of the description, picture and label. No progress dialog exists yet on a
		// fresh screen, so the dismiss check normally finds nothing.
		updateView();
		if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
			subscriptionProgress[0].dismiss();
		}
	}

	/**
	 * The message is a string resource id and the title a plain string. The builder is set up on
	 * the caller's thread, but create and show run on the UI thread, so workers can call this.
	 * Nothing is shown if the activity is finishing.
	 */
	private void showDialog(final Integer message, String title, boolean isCancellable) {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message).setCancelable(isCancellable)
				.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog1.dismiss();
					}
				});
		ProfileActivity.this.runOnUiThread(new Runnable() {
            public void run() {
            	dialog1 = alertDialog.create();
            	if (!ProfileActivity.this.isFinishing()) {
					dialog1.show();
            	}
            }
        });
	}

	private void setActionbarTextColor(ActionBar actBar, int color) {
		// A null title is left as is; otherwise the whole title text is wrapped in one exclusive
		// color span.
		if (actBar.getTitle() != null) {
			String title = actBar.getTitle().toString();
			Spannable spannablerTitle = new SpannableString(title);
			spannablerTitle.setSpan(new ForegroundColorSpan(color), 0, spannablerTitle.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			actBar.setTitle(spannablerTitle);
		}
	}

	@Override
	public void onBackPressed() {		
		super.onBackPressed();
	}
	
	public void updateView() {
		
		// Defaults to true, so without the extra the channel table is read. False reads the
		// contacts table with positional columns instead.
		boolean isDiscover = getIntent().getBooleanExtra("isDiscover", true);
		String mUserJabberId = getIntent().getStringExtra("userName");
		long mAccountId = getIntent().getLongExtra("account_id", 0);
		long mProviderId = getIntent().getLongExtra("provider_id", 0);
		String currentUserJabberId = Imps.Account.getUserName(getContentResolver(), mAccountId);
		
		if (isDiscover) {
			String selection = "username=? AND account=? AND provider=?";
			// Account and provider ids are turned into strings because selection arguments are
			// String[].
			String[] selectionArgs = { mUserJabberId, mAccountId + "" , mProviderId + "" };
			Cursor cursor = getContentResolver().query(Imps.GarrotraChannels.CONTENT_URI,
					Imps.GarrotraChannels.VOXTACHANNEL_PROJECTION, selection, selectionArgs, null);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();

					String desc = cursor.getString(cursor.getColumnIndex("desc"));
					String groupNickName = cursor.getString(cursor.getColumnIndex("nickname"));
					String groupId = cursor.getString(cursor.getColumnIndex("username"));
					int channel = cursor.getInt(cursor.getColumnIndex("customType"));
					int visibility = cursor.getInt(cursor.getColumnIndex("visibility"));
					String groupImage = cursor.getString(cursor.getColumnIndexOrThrow("profileImageContentId"));
					// A non-empty image content id loads the group icon from the Avatars table by
					// contact = group id; otherwise the bundled group1 drawable is used.
					if (groupImage != null && !groupImage.equals("")) {
						String[] AVATAR_COLUMNS_BITMAP = new String[]{"contact", "provider_id", "account_id",
								"hash", "data", "groupIcon"};
						Cursor avtarCursor = null;
						selection = "contact= ?";
						selectionArgs = new String[]{groupId};
						try {
							avtarCursor = getContentResolver().query(Imps.Avatars.CONTENT_URI, AVATAR_COLUMNS_BITMAP,
									selection, selectionArgs, null);
							int columnIndex = avtarCursor.getColumnIndexOrThrow("groupIcon");
							try {
								// The icon is requested at 64 by 64 and then stretched. If nothing
								// is decoded, the group1 drawable is stretched the same way.
								Bitmap bm = DatabaseUtils.getProfileImageFromCursor(avtarCursor, columnIndex, 64, 64);
								if (bm != null) {
									int Height = bm.getHeight();
									int Width = bm.getWidth();
									// Width and height are scaled on separate axes, so aspect
									// ratio is not kept. For example, a 64x64 icon on a 1080x1920
									// screen gives scaleWidth 16.875 and scaleHeight 15.0, which
									// yields a 1080x960 bitmap.
									int newHeight = screenHeight / 2;
									int newWidth = screenWidth;
									float scaleWidth = ((float) newWidth) / Width;
									float scaleHeight = (float) newHeight / Height;
									Matrix matrix = new Matrix();
									matrix.postScale(scaleWidth, scaleHeight);
									Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, Width, Height, matrix, true);
									profileImage.setImageBitmap(resizedBitmap);
								} else {
									Bitmap bm1 = BitmapFactory.decodeResource(getResources(), R.drawable.group1);
									if (bm1 != null) {
										int Height = bm1.getHeight();
										int Width = bm1.getWidth();
										int newHeight = screenHeight / 2;
										int newWidth = screenWidth;
										float scaleWidth = ((float) newWidth) / Width;
										float scaleHeight = (float) newHeight / Height;
										Matrix matrix = new Matrix();
										matrix.postScale(scaleWidth, scaleHeight);
										Bitmap resizedBitmap = Bitmap.createBitmap(bm1, 0, 0, Width, Height, matrix, true);
										profileImage.setImageBitmap(resizedBitmap);
									}
								}
							} catch (DecoderException e) {
								e.printStackTrace();
							}
						} finally {
							if (avtarCursor != null) {
								avtarCursor.close();
							}
						}
					} else {
						Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.group1);
						int Height = icon.getHeight();
						int Width = icon.getWidth();

						int newHeight = screenHeight / 2;
						int newWidth = screenWidth;

						float scaleWidth = ((float) newWidth) / Width;
						float scaleHeight = (float) newHeight / Height;
						// CREATE A MATRIX FOR THE MANIPULATION
						Matrix matrix = new Matrix();

						// RESIZE THE BIT MAP
						matrix.postScale(scaleWidth, scaleHeight);
						Bitmap resizedBitmap = Bitmap.createBitmap(icon, 0, 0, Width, Height, matrix, true);
						profileImage.setImageBitmap(resizedBitmap);
					}
					// The stored integers are used as enum ordinals; a stored value beyond the
					// constants would throw ArrayIndexOutOfBoundsException.
					GroupVisibility visibility1 = GroupVisibility.values()[visibility];
					ChannelType channelType = ChannelType.values()[channel];
					mGroupDescription.setText(desc);

					// EXAM, CONTENT, FOLLOW and SKILLS use the content label, COURSES and
					// ASSESSMENTS the web label, and every other type the discussion label.
					switch (channelType) {
					case EXAM:
					case CONTENT:
					case FOLLOW:
					case SKILLS:
						mBtnSubmit.setText(R.string.content_channel);
						break;
					case COURSES:
					case ASSESSMENTS:
						mBtnSubmit.setText(R.string.web_channel);
						break;
					default:
						mBtnSubmit.setText(R.string.discussion_channel);
						break;
					}
					
				}
				// Runs even when no channel row was found, and replaces the type label with
				// un_subscribe while subscribed.
				if(isSubscribed){
					mBtnSubmit.setText(R.string.un_subscribe);
					mBtnSubmit.setTag(R.string.un_subscribe);
				} else {
					if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
						subscriptionProgress[0].dismiss();
					}
				}
			} finally {
				if(cursor != null){
					cursor.close();
				}
			}
		} else {
			String selection = "username=? AND account=? AND provider=?";
			String[] selectionArgs = { mUserJabberId, mAccountId + "" , mProviderId + ""};
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI,
						Projections.ContactViewProjection.CONTACT_PROJECTION, selection, selectionArgs, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Reads by position in CONTACT_PROJECTION: 4 name, 5 type, 16 visibility, 17
					// channel type and 19 description. Only type 2 rows change the label and
					// description.
					String groupName = cursor.getString(4);
					int type = cursor.getInt(5);
					switch (type) {
					case 2:
						int channel = cursor.getInt(17);
						int visibility = cursor.getInt(16);
						GroupVisibility visibility1 = GroupVisibility.values()[visibility];
						ChannelType channelType = ChannelType.values()[channel];
						switch (channelType) {
						case EXAM:
						case CONTENT:
						case FOLLOW:
						case SKILLS:
							mBtnSubmit.setText(R.string.content_channel);
							break;
						case COURSES:
						case ASSESSMENTS:
							mBtnSubmit.setText(R.string.web_channel);
							break;
						default:
							mBtnSubmit.setText(R.string.discussion_channel);
							break;
						}

						String desc = cursor.getString(19);
						mGroupDescription.setText(desc);
						break;
					case 11:
						String imageMd5 = cursor.getString(14);
						break;

					default:
						break;
					}

				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Checked after either branch, so a failed unsubscribe reports through the dialog on the
		// next refresh.
		if (serviceUnavaiable) {
			showDialog(R.string.service_unavaiable, getString(R.string.channel_unsub), true);
		}
	}
	/**
	 * 
	 * @return , true if channel is subscribed, false otherwise
	 */
	public boolean checkGrupSubscription() {
		// Reset first, then set when any contact row matches the account, provider and group id.
		// Unlike the chat lookups, this selection has no type filter.
		isSubscribed = false;
		Cursor cursor = null;
		String groupId = getIntent().getStringExtra("userName");
		long mAccountId = getIntent().getLongExtra("account_id", 0);
		long mProviderId = getIntent().getLongExtra("provider_id", 0);
		try{
			String selection = "account= ? AND provider= ? AND username= ?";
			String[] selectionArgs = { mAccountId+"", mProviderId+"", groupId };
			cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI,
					Projections.ContactViewProjection.CONTACT_PROJECTION, selection, selectionArgs, null);
			if (cursor != null) {
				if (cursor.getCount() > 0)
					isSubscribed = true;
			}
		}finally{
		if (cursor != null) 
			cursor.close();
		}
		return isSubscribed;
	}


	public void getMobileScreenDetails() {
		// On API 17 and later, getRealSize reports the full display including system bars. A
		// NoSuchMethodError falls back to getHeight and getWidth, and older releases use
		// DisplayMetrics.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			Point size = new Point();
			try {
				getWindowManager().getDefaultDisplay().getRealSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} catch (NoSuchMethodError ignore) {
				screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			}
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
		}
	}
	
	/**
	 * Add group data to local database
	 * @param groupJabberId
	 * @param mAccountId
	 * @param mProviderId
	 * @param moduleCategory
	 * @param response
	 * @return id of the inserted or updated group, -1 otherwise
	 */
	public long addGroupToAccount(
			String groupJabberId, 
			long mAccountId, 
			long mProviderId, 
			String moduleCategory, 
			String response) {
		
		// Stays -1 when the reply is null or exactly "FAIL", or when no main tab activity is
		// available to write the row.
		long res = -1;
		
		if (response != null && !response.equals("FAIL")) {
			
			
			String urlPath = null;
			// Missing extras default to 0, the first constant of each enum.
			ChannelType channelType = ChannelType.values()[getIntent().getIntExtra("channel_type", 0)];
			GroupContentType groupContentType = GroupContentType.values()[getIntent().getIntExtra(
					"group_content_type", 0)];
			int langId = getIntent().getIntExtra("lang_id", 0);
		

			
			String creatorId = getIntent().getStringExtra("creatorId");
			String desc = getIntent().getStringExtra("desc");
			String groupIconFileId = getIntent().getStringExtra("groupIconFileId");
			if (groupIconFileId != null && !groupIconFileId.isEmpty()) {
				urlPath = "https://" + Config.CONTENT_SERVER_IP + ":" + Config.CONTENT_SERVER_PORT + "/imgFileData" + "?" + "file_id" + "="
						+ groupIconFileId;

			}
			
			String groupName = getIntent().getStringExtra("groupName");
		
			
			GroupInteractionType groupInteractionType = GroupInteractionType.values()[getIntent().getIntExtra("groupInteractionType",0)];
			GroupVisibility groupvisibility = GroupVisibility.values()[getIntent().getIntExtra("groupVisibility",0)];
			// The write goes through the main tab activity held by the application, and its return
			// value becomes this method's result.
			if(mApp != null && mApp.getMainTabActivty() != null){
				res = mApp.getMainTabActivty().insertOrUpdateGroupContactInDb(
						groupJabberId, 
						groupName, 
						mAccountId, 
						mProviderId, 
						channelType, 
						groupvisibility,
						groupInteractionType,
						creatorId, 
						desc, 
						groupContentType, 
						moduleCategory, 
						langId, 
						urlPath);
			}
		}
		return res;
	}

	

	@Override
	protected void onDestroy() {
		// A progress dialog still showing when the activity is destroyed is dismissed first, so it
		// does not outlive its window.
		if (subscriptionProgress[0] != null && subscriptionProgress[0].isShowing()) {
			subscriptionProgress[0].dismiss();
		}
		super.onDestroy();
	}

}
