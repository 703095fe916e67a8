package info.garrotra.otr.app.im.app.activities;

import info.garrotra.otr.app.im.app.constants.Config;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;

import info.garrotra.otr.app.im.IChatSession;
import info.garrotra.otr.app.im.IChatSessionManager;
import info.garrotra.otr.app.im.IImConnection;
import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.activities.common.ContactsLoaderActivity;
import info.garrotra.otr.app.im.app.activities.common.EditUserProfileActivtiy;
import info.garrotra.otr.app.im.app.activities.common.GroupParctipantsPickerActivity;
import info.garrotra.otr.app.im.app.activities.home.MainTabActivty;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.custom.views.ChatView;
import info.garrotra.otr.app.im.app.custom.views.ContactListFilterView;
import info.garrotra.otr.app.im.app.custom.views.MessageView;
import info.garrotra.otr.app.im.app.dal.DatabaseUtils;
import info.garrotra.otr.app.im.app.fragments.ChatViewFragment;
import info.garrotra.otr.app.im.app.models.ContactDetails;
import info.garrotra.otr.app.im.app.models.Enum.ChannelType;
import info.garrotra.otr.app.im.app.models.Enum.DownloadStatus;
import info.garrotra.otr.app.im.app.models.Enum.GroupVisibility;
import info.garrotra.otr.app.im.app.models.Enum.OutgoingMessageType;
import info.garrotra.otr.app.im.app.models.Enum.SMS_REQUEST_STATUS;
import info.garrotra.otr.app.im.app.models.ShareMessageObject;
import info.garrotra.otr.app.im.app.models.SmsRemain;
import info.garrotra.otr.app.im.app.models.SmsRequest;
import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.app.models.webview.WebViewActivity;
import info.garrotra.otr.app.im.app.utils.JabberConnection;
import info.garrotra.otr.app.im.app.utils.Projections;
import info.garrotra.otr.app.im.app.utils.RoundedImageView;
import info.garrotra.otr.app.im.app.utils.UniversalImageLoaderUtils;
import info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore;
import info.garrotra.otr.app.im.app.utils.server.HttpFileConnectorUtil;
import info.garrotra.otr.app.im.app.utils.voice.GarrotraCustomRecorder;
import info.garrotra.otr.app.im.engine.ChatGroup;
import info.garrotra.otr.app.im.engine.Message;
import info.garrotra.otr.app.im.plugin.xmpp.XmppAddress;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ChatSessionAdapter;
import info.garrotra.otr.app.im.service.ChatSessionManagerAdapter;
import info.garrotra.otr.app.im.service.ContactListManagerAdapter;
import info.garrotra.otr.app.im.service.ContactsService;
import info.garrotra.otr.app.im.service.GodsEye;
import info.garrotra.util.LogCleaner;
import info.garrotra.util.SystemServices;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * The static fields below (ishighlghted, titleView, userPic, watsapp_installed, reportResponse)
 * belong to the class, not to one screen, so a second instance of this activity overwrites what
 * the first one stored in them.
 */
public class ChatManagerActivity extends AppCompatActivity {
	/** TAG for debug logs */
	private static final String TAG = ChatManagerActivity.class.getName();
	private ChatViewFragment chatViewFragment;
	/**
	 * Filled by onCreateOptionsMenu through appInstalledOrNot; handleLongPress reads it to choose
	 * between the installed-app share icon and the "not installed" icon.
	 */
	private static boolean watsapp_installed =false;
	/**
	 * Together with contactType it decides whether the SMS mode items are shown. onCreate fills
	 * type from the "contact_Type" extra, while onStart fills it from "contactType".
	 */
	private int type;
	private String jabberID ="";
	private IChatSession currentChatSession;
	/** Contact display name*/
	private String userNickName;
	/**
	 * Cached by getJabberId, which refills it whenever it is null or empty.
	 */
	private String jabberId =null;
	public static HashMap<String, String> inviteesPHoneMap;
	/**
	 * The message row currently highlighted by a long press. While it is non-null the menu is in
	 * selection mode, and back, onPause, onStop and onDestroy undo that mode before doing anything
	 * else.
	 */
	public static View ishighlghted;
	private static View mCustomView;
	private static int mediaPlayerCurrentItem;
	private long mAccountId;
	private long mProviderId;
	private long chatContactId;
	private String chatContactNumber;
	private long chatProviderId;
	private WebViewActivity.JSInterface jsInterface;
	private Cursor mCursor;
	private Menu mMenu;
	private ActionBar mActionBar;
	private ImApp mApp;
	public TextView freesms_count_text;
	private static TextView titleView;
	/**
	 * The sending mode chosen from the menu. It starts as CHATCHIT_MSG, the SMS menu actions
	 * switch it to FREE_SMS or DEVICE_SMS, and changeToDefault switches it back.
	 */
	public OutgoingMessageType outgoingMessageType =  OutgoingMessageType.CHATCHIT_MSG;
	public OutgoingMessageType getOutgoingMessageType() {
		return outgoingMessageType;
	}
    public void setOutgoingMessageType(OutgoingMessageType outgoingMessageType) { this.outgoingMessageType = outgoingMessageType; }
	/**
	 * Cached menu items. onCreateOptionsMenu sets menuitem_freesms in both of its branches but
	 * sets devicesms and chatchitMessage only in its else branch; showHideItems and
	 * onClickDeselect look all three up again.
	 */
	private MenuItem  menuitem_freesms;
	public MenuItem devicesms;
	public MenuItem chatchitMessage;
	private List<String> mSelectedInviteesList;
	private ArrayList<String> list;
	private static RoundedImageView userPic;
	private static String reportResponse;
	/**
	 * The message picked by the last long press. While the forward item is visible, the free-SMS
	 * and device-SMS actions share this message instead of switching the sending mode.
	 */
	private ShareMessageObject shareableMessage;
	MediaPlayer mPlayer;
	private ImageView play;
	AlertDialog alertDial,alertDial2;
	TextView filename;
	TextView cancel;
	ImageView previous;
	ImageView next;
    /**
     * Request code for the phone-book picker opened by sendMessage; onActivityResult passes that
     * result to sendFreeSms.
     */
    private int PICK_CONTACTS_FOR_SHARING = 2000;
	/**
	 * Uri of the clip being recorded in the audio dialog. It is set when recording starts, cleared
	 * each time startAudioPicker builds a new dialog, and handed to handleSendDelete by the
	 * dialog's send button.
	 */
	private Uri recorderFile;
	public long getChatContactId() {
		return chatContactId;
	}
	private SharedPreferences shared;
	/**
	 * Seconds counted by updateTime. startRecording resets it to 0 and the runnable adds 1 each
	 * time it runs.
	 */
	int recordTime;
	int playTime;
	Handler handler;
	/**
	 * startAudioPicker sets it to false and startRecording sets it to true; the stop and play
	 * buttons set it back to false. The timer runnables stop reposting themselves once it is
	 * false.
	 */
	Boolean isRecording;
	SeekBar recorderSeekbar;
	TextView done_submit;
	TextView timePos,duration;
	TextView timeDur;
	TextView tv;
	private File recFile;
	String fileName;
	Button play_record;
	Button record,send_btn;
	Button stop_record;
	private AlertDialog recording;
	private long timeInMilliseconds = 0L;
	private long timeSwapBuff = 0L;
	private long updatedTime = 0L;
	private long startHTime = 0L;
	private Handler customHandler;
	private Runnable updateTimerThread;
	private SeekBar seekBar;
	private SeekBar seek_bar;
	LinearLayout timeFrame;
	private GarrotraCustomRecorder garrotraCustomRecorder;
	private long start_time;
	private MediaPlayer mediaPlayer;
	Handler seekHandler;
	Runnable run;
	/**
	 * Posts itself again every 1000 ms while isRecording holds, writing the running second count
	 * into tv before adding 1.
	 */
	Runnable UpdateRecordTime = new Runnable() {
		public void run() {
			if(isRecording)
			{
				tv.setText(String.valueOf(recordTime));
				recordTime++;
				handler.postDelayed(this,1000);
			}

		}
	};

	/**
	 * While mPlayer is playing it shows playTime in tv, moves recorderSeekbar one step per second
	 * and posts itself again after 1000 ms. The chain ends at the first tick that finds the player
	 * stopped.
	 */
	Runnable UpdatePlayTime = new Runnable() {
		public void run() {
			if(mPlayer.isPlaying())
			{
				tv.setText(String.valueOf(playTime));
				playTime++;
				recorderSeekbar.setProgress(playTime);
				handler.postDelayed(this,1000);
			}

		}
	};

	ImageView recordStart ;
	private ImageView stop;
	ViewGroup viewGroup;
	AlertDialog.Builder alertDialog;
	private AlertDialog.Builder recordingAlertDialog;
	HashMap<String, String> updatedTemplateFileIdMap;
	Handler monitorHandler;
	ImageView play_button;
	private String recorderOpFile;

	private AlertDialog garrotraRecorderDialog;
	private Dialog dialog;
	private int contactType;
	/**
	 * Drives the recording clock in the audio dialog. startRecording posts it once, and it then
	 * posts itself every second until isRecording turns false. For recordTime 75: secs = 75 % 60 =
	 * 15, mins = 75 / 60 = 1, which gives "01:15".
	 */
	Runnable updateTime =new Runnable() {
		public void run() {
			if(isRecording)
			{
				int secs = recordTime % 60;
				int mins = recordTime / 60;
				// Pads single digits with a leading zero, so 7 becomes "07" while 12 stays "12".
				String secsStr = (secs <= 9)?("0" + secs):("" + secs);
				String minsStr = (mins <= 9)?("0" + mins):("" + mins);
				String finalTimerString = minsStr + ":" + secsStr;
				duration.setText(String.valueOf(finalTimerString));
				recordTime++;
				handler.postDelayed(this,1000);
			}

		}
	};

	/**
	 * Request codes handled in onActivityResult. The literal codes 2, 3, 5, 8 and 9 used elsewhere
	 * in this class share that same switch, so a new code must not clash with any of them.
	 */
	private static final int MEDIA_FILE_HANDLER = 4;
	private static final int CAPTURE_PHOTO_HANDLER = 6;
	private static final int CHAT_CHIT_FEEDBACK_HANDLER = 7;
	private static final int FORWARD_MESSAGE_HANDLER = 10;

	/**
	 * Reads the Intent extras, registers a call listener and prepares a fragment with arguments,
	 * but it does not attach a fragment. onStart builds and adds the fragment that is actually
	 * shown.
	 */
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		Log.v("NEW CHAT MANAGER", "on create called............");
		setContentView(R.layout.new_chat_view);
		// A one-element array lets the anonymous listener store the player, because a local
		// variable captured by an inner class cannot be reassigned.
		final MediaPlayer[] playerHolder = new MediaPlayer[1];
		// On ringing, the listener fetches MessageView's current player and pauses it if it is
		// playing. On off-hook it pauses the player stored by the last ringing event, so an
		// outgoing call with no earlier ring finds null and pauses nothing.
		PhoneStateListener phoneStateListener = new PhoneStateListener() { public void onCallStateChanged(int state, String incomingNumber) { if(state == TelephonyManager.CALL_STATE_RINGING) { //Incoming call: Pause music
		playerHolder[0] = MessageView.getMediaPlayer();
		if(playerHolder[0] != null && playerHolder[0].isPlaying()) { playerHolder[0].pause();
		}
		}
			else if(state == TelephonyManager.CALL_STATE_IDLE) {
			}
				else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
				//A call is dialing, active or on hold
				if(playerHolder[0] != null && playerHolder[0].isPlaying()) { playerHolder[0].pause();
				}
				}
					// The listener passes every state on to the base class after acting on it.
					super.onCallStateChanged(state,incomingNumber);
		}
		};
		// getSystemService can return null, for example on a device without telephony, so the call
		// listener is registered only when a manager exists.
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(mgr != null) { mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
		mActionBar = getSupportActionBar();

		mApp = (ImApp) getApplication();
		// The theme is applied before the background image so that the background is set on the
		// themed window.
		mApp.setAppTheme(this, null);
		ThemeableActivity.setBackgroundImage(this);
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Navigation").setAction("Create").setLabel(this.getClass().getName()).build());
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.CREATE, this.getClass().getName(), jid));
		// Missing extras fall back to 0. onStart reads these same extras again, so changes to the
		// keys must be made in both places.
		mAccountId = getIntent().getLongExtra("account_id", 0);
		mProviderId = getIntent().getLongExtra("providerId", 0);
		chatContactId = getIntent().getLongExtra("contact_id",0);
		chatUserJabberId = getIntent().getStringExtra("contact_jabber_id");
		chatProviderId = getIntent().getLongExtra("providerId", 0);
		// contactType is read from "contact_type" and type from "contact_Type"; onStart uses
		// different keys for both fields.
		contactType= getIntent().getIntExtra("contact_type",0);
		type =  getIntent().getIntExtra("contact_Type",0);

		chatContactNumber = getIntent().getStringExtra("contact_number");
	    mAccountId = getIntent().getLongExtra("account_id", 0);
		viewGroup = (ViewGroup)findViewById(R.id.fragment_container_chat);
        userNickName = getIntent().getStringExtra("contactName");
		// onStart replaces this fragment with a new one before anything is added to the container,
		// so this instance is never displayed.
		chatViewFragment = new ChatViewFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("contactChatId",chatContactId);
		bundle.putString("contactName",chatUserJabberId);
		bundle.putLong("providerId",chatContactId);
		bundle.putLong("accountId",mAccountId);
		/** Manage fragment to display chatiview */
		chatViewFragment.setArguments(bundle);
	}

	/**
	 * Reports the restart to the Tracker and the crash queue. mApp is fetched again if the field
	 * has been cleared.
	 */
	@Override
	protected void onRestart() {
		if(mApp == null)
		{
			mApp = (ImApp) getApplication();
		}
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Navigation").setAction("Restart").setLabel(this.getClass().getName()).build());
		super.onRestart();
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.RESTART, this.getClass().getName(), jid));
	}

	/**
	 * Lets the chat views reach the menu that onCreateOptionsMenu stored; it is null until the
	 * menu has been created.
	 */
	public Menu getmMenu() {
		return mMenu;
	}

	/**
	 * The contact's jabber id from the "contact_jabber_id" extra. It is the key for the contact
	 * lookup in showHideMenuItems and for the avatar lookup in the user_profile action.
	 */
	private String chatUserJabberId;
	/**
	 * Rebuilds the whole screen each time the activity becomes visible: it inflates the layout
	 * again, rereads the extras, removes any fragment left from an earlier start and adds a new
	 * ChatViewFragment bound to the current contact.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Calling setContentView again gives a fresh fragment container, so the fragment added
		// below is the only one in it.
		setContentView(R.layout.new_chat_view);
		mActionBar = getSupportActionBar();
		mApp = (ImApp) getApplication();
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Navigation").setAction("Start").setLabel(this.getClass().getName()).build());
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.START, this.getClass().getName(), jid));
		ThemeableActivity.setBackgroundImage(this);
		mAccountId = getIntent().getLongExtra("account_id", 0);
		mProviderId = getIntent().getLongExtra("providerId", 0);
		chatContactId = getIntent().getLongExtra("contact_id",0);
		chatUserJabberId = getIntent().getStringExtra("contact_jabber_id");
		chatProviderId = getIntent().getLongExtra("providerId", 0);
		// type is read from "contactType" and contactType from "contact_Type" here, which replaces
		// the values that onCreate read with other keys.
		type=getIntent().getIntExtra("contactType",0);
		contactType = getIntent().getIntExtra("contact_Type",0);
		chatContactNumber = getIntent().getStringExtra("contact_number");
		/** Contact display name*/
		userNickName = getIntent().getStringExtra("contactName");
		if (chatViewFragment != null && chatViewFragment.isAdded()) {
			// the chat view of an earlier start stops following the messages, and goes
			chatViewFragment.onDeselected(mApp);
			// commitAllowingStateLoss does not throw when the activity state has already been
			// saved, which can happen when onStart follows a restart.
			getSupportFragmentManager().beginTransaction().remove(chatViewFragment).commitAllowingStateLoss();
		}
		chatViewFragment = new ChatViewFragment();
		/** Manage fragment to display chatiview */
		Bundle bundle = new Bundle();
		bundle.putLong("contactChatId",chatContactId);
		bundle.putString("contactName",chatUserJabberId);
        bundle.putLong("providerId",chatProviderId);
		chatViewFragment.setArguments(bundle);

		Log.v("NEW CHAT MANAGER", "on start called............");
		// No fragment is added while the activity is finishing, because the transaction would only
		// attach views that are about to be torn down.
		if(!isFinishing())
		{
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_container_chat,chatViewFragment);
			ft.commitAllowingStateLoss();
			// executePendingTransactions runs the add at once, so the fragment is attached before
			// onSelected is called on it.
			fm.executePendingTransactions();
			chatViewFragment.onSelected(mApp);
		}


		// Records which chat was opened, with the device display language as custom dimension 1;
		// the label joins the nickname and the jabber id.
		if(mApp != null) {
			Tracker googleAnalyticsTracker = mApp.getDefaultTracker();
			googleAnalyticsTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()).setCategory("Chat").setAction("Start").setLabel(userNickName+" - "+chatUserJabberId).build());
		}

		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.NEW_CHAT, userNickName+" "+chatUserJabberId, jid));
	}

	/**
	 * Builds the custom action bar for the chat. The contact row whose username equals mUserName
	 * supplies the avatar path; if there is no row, or its photoURI is null or empty, a built-in
	 * group drawable is shown. The back arrow either leaves the chat or, while a message is
	 * selected, ends selection mode.
	 */
	public void setTitle(String mUserName, String title, RoundedImageView img) {
		boolean hasPhoto = false;
		String img_path = null;
		String selection =  "username= ?";
		String[] selectionArgs = { mUserName };
		Cursor cursor = null;

		try {
			cursor = getContentResolver().query(Imps.Contacts.CONTENT_URI,
					Projections.ContactViewProjection.CONTACT_PROJECTION, selection,
					selectionArgs, null);

			// Only the first matching contact row is used. The cursor is closed in the finally
			// block even when reading the column throws.
			if(cursor != null && cursor.moveToFirst() ) {
				img_path = cursor.getString(cursor.getColumnIndexOrThrow("photoURI"));
				if ( img_path != null && !img_path.isEmpty() ) {
					hasPhoto = true;
				}
			}
		}
		finally {
			if (cursor != null)
				cursor.close();
		}

		// The plain title is set and then hidden; the custom view inflated below is what actually
		// shows the title and avatar.
		mActionBar.setTitle(Html.fromHtml("<medium><center>" + title + "</center></medium>"));
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setHomeAsUpIndicator(null);
		mActionBar.setHomeButtonEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		// This local variable hides the static mCustomView field, which this method leaves
		// unchanged.
		final View mCustomView = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_chat_view, null);
		// titleView and userPic are static so that the selection code in other methods can hide
		// them and show them again.
		titleView = (TextView) mCustomView.findViewById(R.id.title_text);
		titleView.setText(title);
		final ImageView back = (ImageView)mCustomView.findViewById(R.id.imageView_back);
		userPic = (RoundedImageView)mCustomView.findViewById(R.id.avatar_rounded);
		if(hasPhoto){
			UniversalImageLoaderUtils.loadImage(img_path, userPic,null,"chat_page");
		}
		else{
			Uri imgUri = Uri.parse("drawable://" + R.drawable.ic_group_big_base);
			UniversalImageLoaderUtils.loadImage(imgUri.toString(), userPic, null);
		}

		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setCustomView(mCustomView);

		// Runs the same exit logic as onBackPressed. With no selection it stops audio, refreshes
		// the contact list on the main tab, hides the keyboard and finishes. With a selection it
		// restores the normal menu and stays in the chat.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ishighlghted == null) {
					killAudioResources();
					MainTabActivty mainTabActivty =  mApp.getMainTabActivty();
					ContactListFilterView.ContactAdapter contactAdapter = mainTabActivty.getmContactAdapter();
					contactAdapter.notifyDataSetChanged();
					InputMethodManager inputManager = (InputMethodManager) ChatManagerActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(back.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					finish();
				} else {
					MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
					MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
					MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
					MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
					MenuItem share_icon = mMenu.findItem(R.id.share_icon);
					MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
					MenuItem report_icon = mMenu.findItem(R.id.report_icon);
					MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
					// This test is false only when contactType is 11 and type is 0. For example,
					// contactType 3 makes it true whatever type is, and the SMS mode items are
					// hidden.
					if (type != 0 && ChatManagerActivity.this.contactType != 1 || contactType != 11) {
						FrameLayout freesmsLayout = (FrameLayout) findViewById(R.id.freesms);
						if (freesmsLayout != null) {
							freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
						}
						MenuItem your_sms = mMenu.findItem(R.id.devicesms);
						your_sms.setIcon(R.drawable.your_sms_select_24);
						MenuItem im = mMenu.findItem(R.id.chatchitMessage);
						im.setIcon(R.drawable.im_select_24);
						menuitem_freesms.setVisible(false);
						your_sms.setVisible(false);
						im.setVisible(false);
					} else {
						FrameLayout freesmsLayout = (FrameLayout) findViewById(R.id.freesms);
						if (freesmsLayout != null) {
							freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
						}
						MenuItem your_sms = mMenu.findItem(R.id.devicesms);
						your_sms.setIcon(R.drawable.your_sms_select_24);
						MenuItem im = mMenu.findItem(R.id.chatchitMessage);
						im.setIcon(R.drawable.im_select_24);
						SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
						final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
						// On this path the free-SMS item is shown only when at least one credit is
						// stored; with a count of 0 it stays hidden.
						if (free_sms_count > 0) {
							menuitem_freesms.setVisible(true);
						}
						your_sms.setVisible(true);
						im.setVisible(true);
						setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
					}
					MenuItem forward = mMenu.findItem(R.id.forward);
					try {
						// For group chats, showHideMenuItems shows or hides the group actions
						// again according to the group's stored visibility and subscription state.
						if (ChatManagerActivity.this.currentChatSession != null && ChatManagerActivity.this.currentChatSession.isGroupChatSession()) {
							showHideMenuItems();
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					forward.setVisible(false);
					sms_icon.setVisible(false);
					watsapp_icon.setVisible(false);
					no_watsapp_icon.setVisible(false);
					delete_icon.setVisible(false);
					share_icon.setVisible(false);
					share_app_icon.setVisible(false);
					report_icon.setVisible(false);
					disable_report_icon.setVisible(false);
					userPic.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.VISIBLE);
					// A transparent ColorDrawable removes the gray set by handleLongPress.
					// Clearing the static reference afterwards ends selection mode.
					ishighlghted.setBackgroundDrawable(new ColorDrawable(0));
					ishighlghted = null;

				}
			}});
	}
	/**
	 * Ends selection mode when the screen leaves the foreground, so the gray highlight and the
	 * selection icons are not still there when the user returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(mApp == null)
		{
			mApp = (ImApp) getApplication();
		}
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Navigation").setAction("Pause").setLabel(this.getClass().getName()).build());
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.PAUSE, this.getClass().getName(), jid));
		Log.i("Jorin","onPause called......");
		if(ishighlghted!=null)
		{
			MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
			MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
			MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
			MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
			MenuItem share_icon = mMenu.findItem(R.id.share_icon);
			MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
			MenuItem report_icon = mMenu.findItem(R.id.report_icon);
			MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
			MenuItem forward = mMenu.findItem(R.id.forward);
			forward.setVisible(false);
			try {
				if(currentChatSession!=null && currentChatSession.isGroupChatSession())
				{
					showHideMenuItems();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Same visibility test as in setTitle. In the else branch the free-SMS item is shown
			// whatever the stored count is, unlike the back-arrow path, which requires a count
			// above 0.
			if(type != 0 && contactType != 1 || contactType != 11) {
				menuitem_freesms.setIcon(R.drawable.free_sms_deselect_24);
				MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				menuitem_freesms.setVisible(false);
				your_sms.setVisible(false);
				im.setVisible(false);
			}
			else
			{
				FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
				if(freesmsLayout != null) {
					freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
				}
				MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				final int free_sms_count =sharedpreferences.getInt("free_sms_count", 0);
				menuitem_freesms.setVisible(true);
				your_sms.setVisible(true);
				im.setVisible(true);
				setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
			}
			sms_icon.setVisible(false);
			watsapp_icon.setVisible(false);
			no_watsapp_icon.setVisible(false);
			delete_icon.setVisible(false);
			share_icon.setVisible(false);
			share_app_icon.setVisible(false);
			report_icon.setVisible(false);
			disable_report_icon.setVisible(false);
			userPic.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			ishighlghted.setBackgroundColor(0);
			ishighlghted = null;
		}
	}
	/**
	 * Repeats the selection reset done in onPause. When onPause has already cleared ishighlghted,
	 * only the tracking events run here.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(mApp == null)
		{
			mApp = (ImApp) getApplication();
		}
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Navigation").setAction("Stop").setLabel(this.getClass().getName()).build());
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.STOP, this.getClass().getName(), jid));
		Log.i("Jorin","onStop called......");
		if(ishighlghted!=null)
		{
			MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
			MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
			MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
			MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
			MenuItem share_icon = mMenu.findItem(R.id.share_icon);
			MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
			MenuItem report_icon = mMenu.findItem(R.id.report_icon);
			MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
			MenuItem forward = mMenu.findItem(R.id.forward);
			forward.setVisible(false);
			try {
				if(currentChatSession!=null && currentChatSession.isGroupChatSession())
				{
					showHideMenuItems();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if(type != 0 && contactType != 1 || contactType != 11) {
				FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
				if(freesmsLayout != null) {
					freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
				}
				MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				menuitem_freesms.setVisible(false);
				your_sms.setVisible(false);
				im.setVisible(false);
			}
			else
			{
				FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
				if(freesmsLayout != null) {
					freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
				}
				MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				final int free_sms_count =sharedpreferences.getInt("free_sms_count", 0);
				menuitem_freesms.setVisible(true);
				your_sms.setVisible(true);
				im.setVisible(true);
				setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
			}
			sms_icon.setVisible(false);
			watsapp_icon.setVisible(false);
			no_watsapp_icon.setVisible(false);
			delete_icon.setVisible(false);
			share_icon.setVisible(false);
			share_app_icon.setVisible(false);
			report_icon.setVisible(false);
			disable_report_icon.setVisible(false);
			userPic.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			ishighlghted.setBackgroundDrawable(new ColorDrawable(0));
			ishighlghted = null;
		}
	}
	/**
	 * Reports the destroy event, ends any selection mode and then detaches the chat fragment.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mApp == null)
		{
			mApp = (ImApp) getApplication();
		}
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Navigation").setAction("Destroy").setLabel(this.getClass().getName()).build());
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.DESTORY, this.getClass().getName(), jid));
		Log.i("Jorin","onDestroy called......");
		if(ishighlghted!=null)
		{
			MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
			MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
			MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
			MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
			MenuItem share_icon = mMenu.findItem(R.id.share_icon);
			MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
			MenuItem report_icon = mMenu.findItem(R.id.report_icon);
			MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
			MenuItem forward = mMenu.findItem(R.id.forward);
			forward.setVisible(false);
			try {
				if(currentChatSession!=null && currentChatSession.isGroupChatSession())
				{
					showHideMenuItems();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if(type != 0 && contactType != 1 || contactType != 11) {
				FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
				if(freesmsLayout != null) {
					freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
				}MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				menuitem_freesms.setVisible(false);
				your_sms.setVisible(false);
				im.setVisible(false);
			}
			else
			{
				FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
				if(freesmsLayout != null) {
					freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
				}
				MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				final int free_sms_count =sharedpreferences.getInt("free_sms_count", 0);
				menuitem_freesms.setVisible(true);
				your_sms.setVisible(true);
				im.setVisible(true);
				setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
			}
			sms_icon.setVisible(false);
			watsapp_icon.setVisible(false);
			no_watsapp_icon.setVisible(false);
			delete_icon.setVisible(false);
			share_icon.setVisible(false);
			share_app_icon.setVisible(false);
			report_icon.setVisible(false);
			disable_report_icon.setVisible(false);
			userPic.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			ishighlghted.setBackgroundDrawable(new ColorDrawable(0));
			ishighlghted = null;
		}
		// Dropping the reference leaves chatViewFragment null for any code that still runs
		// afterwards, including the upload threads started by sendAttachmentTest.
		chatViewFragment.onDeselected(mApp);
		chatViewFragment = null;

	}


	/**
	 * While a message is selected, back only leaves selection mode and the user stays in the chat.
	 * This branch does not reset outgoingMessageType, unlike onPause, onStop and the back arrow.
	 */
	@Override
	public void onBackPressed() {
		if (ishighlghted == null) {
			// Default back handling runs first. Audio is then stopped and the keyboard hidden; the
			// keyboard is hidden only if some view holds focus.
			super.onBackPressed();
			killAudioResources();
			mApp.getMainTabActivty();
			Log.v(TAG, "BACK PRESSED+++++++++++++++=");
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(inputManager != null && getCurrentFocus() != null)
			{
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
		} else {
			MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
			MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
			MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
			MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
			MenuItem share_icon = mMenu.findItem(R.id.share_icon);
			MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
			MenuItem report_icon = mMenu.findItem(R.id.report_icon);
			MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
			MenuItem forward = mMenu.findItem(R.id.forward);
			forward.setVisible(false);
			try {
				if (currentChatSession != null && currentChatSession.isGroupChatSession()) {
					showHideMenuItems();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (type != 0 && contactType != 1 || contactType != 11) {
				FrameLayout freesmsLayout = (FrameLayout) findViewById(R.id.freesms);
				if (freesmsLayout != null) {
					freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
				}
				MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				menuitem_freesms.setVisible(false);
				your_sms.setVisible(false);
				im.setVisible(false);
			} else {
				FrameLayout freesmsLayout = (FrameLayout) findViewById(R.id.freesms);
				if (freesmsLayout != null) {
					freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
				}
				MenuItem your_sms = mMenu.findItem(R.id.devicesms);
				your_sms.setIcon(R.drawable.your_sms_select_24);
				MenuItem im = mMenu.findItem(R.id.chatchitMessage);
				im.setIcon(R.drawable.im_select_24);
				SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
				menuitem_freesms.setVisible(true);
				your_sms.setVisible(true);
				im.setVisible(true);

			}
			sms_icon.setVisible(false);
			watsapp_icon.setVisible(false);
			no_watsapp_icon.setVisible(false);
			delete_icon.setVisible(false);
			share_icon.setVisible(false);
			share_app_icon.setVisible(false);
			report_icon.setVisible(false);
			disable_report_icon.setVisible(false);
			userPic.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			ishighlghted.setBackgroundDrawable(new ColorDrawable(0));
			ishighlghted = null;
		}

	}
	/**
	 * Stores the menu for the rest of the class, hides every selection-mode item, and sets up the
	 * SMS mode items for the contact kind given by type and contactType. setupMenu then adjusts
	 * the chat and group entries. It also runs again after invalidateOptionsMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		mMenu = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.new_chat_menu, menu);
		MenuItem setting = mMenu.findItem(R.id.user_setting);
		setting.setVisible(false);
		// The installed check is repeated each time the menu is built, so the share icon follows
		// installs and removals between visits.
		watsapp_installed = appInstalledOrNot("com.whatsapp");
		Log.i("Jorin","onCreate watsapp_installed====="+watsapp_installed);
		if(type != 0 && contactType != 1 || contactType != 11) {
			// In this branch only menuitem_freesms is cached; devicesms and chatchitMessage keep
			// whatever values they had before.
			menuitem_freesms = mMenu.findItem(R.id.menu_freesms);
			menuitem_freesms.setIcon(R.drawable.free_sms_deselect_24);
			MenuItem your_sms = mMenu.findItem(R.id.devicesms);
			your_sms.setIcon(R.drawable.your_sms_select_24);
			MenuItem im = mMenu.findItem(R.id.chatchitMessage);
			im.setIcon(R.drawable.im_select_24);
			menuitem_freesms.setVisible(false);
			your_sms.setVisible(false);
			im.setVisible(false);
		}
		else
		{
			SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
			final int free_sms_count =sharedpreferences.getInt("free_sms_count", 0);
			// The free-SMS item uses a custom action view, so clicks arrive at this listener and
			// not at onOptionsItemSelected.
			final View menu_freesms = menu.findItem(R.id.menu_freesms).getActionView();
			menu_freesms.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ChatManagerActivity.this.changeComposeHint(OutgoingMessageType.FREE_SMS);
					MenuItem forward = mMenu.findItem(R.id.forward);
					// A visible forward item means a message is selected, so a tap shares that
					// message as a free SMS. The two footer lines are appended only when missing:
					// a message "hi" gets both, while a message that already holds both is sent
					// unchanged.
					if(shareableMessage!=null && forward.isVisible() ){
						String msg = shareableMessage.getMessage();
						if (msg != null && !msg.contains("Shared from: http://get.appshare.example")){
							msg = msg+"\nShared from: http://get.appshare.example";
						}
						if (msg != null && !msg.contains("Shared from: https://get.appshare.example")){
							msg = msg+"\nShared from: https://get.appshare.example";
						}
						sendMessage(msg);
						if(mApp == null)
						{
							mApp = (ImApp) getApplication();
						}
						Tracker mTracker = mApp.getDefaultTracker();
						mTracker.send(new HitBuilders.EventBuilder().setCategory("chat").setAction("share").setLabel(msg).build());
						String jid = GodsEye.getActiveJabberId(ChatManagerActivity.this);
						ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE, msg, jid));
					}else {
						SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
						final int free_sms_count =sharedpreferences.getInt("free_sms_count", 0);
						// Above five credits a hint toast is shown; from one to five credits the
						// showCreditsAlert below reports the remaining count instead.
						if(free_sms_count>5){
							Toast.makeText(getBaseContext(), getResources().getString(R.string.free_sms_toast),
									Toast.LENGTH_LONG).show();
						}
						ChatManagerActivity.this.changeToDefault();
						ChatManagerActivity.this.menuitem_freesms.setVisible(true);
						FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
						if(freesmsLayout != null) {
							freesmsLayout.setBackgroundResource(R.drawable.free_sms_select_24);
						}
						ChatManagerActivity.this.devicesms.setVisible(true);
						ChatManagerActivity.this.chatchitMessage.setVisible(true);
						chatViewFragment.getChatView().setOutgoingMessageType(OutgoingMessageType.FREE_SMS);
						ChatManagerActivity.this.setOutgoingMessageType(OutgoingMessageType.FREE_SMS);
						// Server-added credits replace the local count when they are larger and
						// the reward flag is set. Example: a count of 2 with 10 credits added and
						// the reward flag set stores 10, resets "free_sms_credits_added" to 0,
						// clears the flag and shows an alert for 8. Otherwise a count from 1 to 5
						// shows the low-credit alert.
						int free_sms_credits_from_server =  sharedpreferences.getInt("free_sms_credits_added", 0);
						boolean free_sms_reward =sharedpreferences.getBoolean("free_sms_reward", false);
						SharedPreferences shared_pref = ChatManagerActivity.this.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
						final int free_sms_count1 = shared_pref.getInt("free_sms_count", 0);
						if(free_sms_credits_from_server>free_sms_count1 && free_sms_reward){
							SharedPreferences.Editor editor = shared_pref.edit();
							editor.putInt("free_sms_count", free_sms_credits_from_server);
							editor.putInt("free_sms_credits_added", 0);
							editor.putBoolean("free_sms_reward", false);
							editor.commit();
							chatViewFragment.getChatView().showCreditsAddedAlert(free_sms_credits_from_server-free_sms_count1);
						}else if(free_sms_count1<=5 && free_sms_count1>0){
							chatViewFragment.getChatView().showCreditsAlert(free_sms_count1);
						}
					}}
				});
			freesms_count_text = (TextView) menu_freesms.findViewById(R.id.free_sms_count);
			freesms_count_text.setText(free_sms_count+"");

			// With no stored credits the count is fetched from the server on a background thread.
			// The label is updated on the UI thread only if the server reports more than zero.
			if(free_sms_count==0){
				Runnable r = new Runnable() {
					public void run() {
						final int free_sms_count =  JabberConnection.getFreeSMSCount(Imps.Account.getUserName(ChatManagerActivity.this.getContentResolver(),mAccountId),getBaseContext());
						if(free_sms_count>0){
							runOnUiThread(new Runnable() {
								public void run() {
									if(freesms_count_text!=null)
									{
										freesms_count_text.setText(""+free_sms_count);
									}
								}
							});
						}
					}
				};
				new Thread(r).start();
			}
			menuitem_freesms =  mMenu.findItem(R.id.menu_freesms);
			devicesms = mMenu.findItem(R.id.devicesms);
			chatchitMessage = mMenu.findItem(R.id.chatchitMessage);
			menuitem_freesms.setVisible(true);
			devicesms.setVisible(true);
			chatchitMessage.setVisible(true);
			setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
		}
		MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
		MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
		MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
		MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
		MenuItem share_icon = mMenu.findItem(R.id.share_icon);
		MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
		MenuItem report_icon = mMenu.findItem(R.id.report_icon);
		MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
		MenuItem forward = mMenu.findItem(R.id.forward);
		forward.setVisible(false);
		share_icon.setVisible(false);
		report_icon.setVisible(false);
		disable_report_icon.setVisible(false);
		share_app_icon.setVisible(false);
		delete_icon.setVisible(false);
		sms_icon.setVisible(false);
		watsapp_icon.setVisible(false);
		no_watsapp_icon.setVisible(false);
		// setupMenu runs after the selection items are hidden, so the group-related visibility it
		// sets is not overwritten here.
		setupMenu();
		// A rebuilt menu drops the gray highlight but keeps the ishighlghted reference, so the
		// exit paths still treat the screen as being in selection mode.
		if(ishighlghted!=null)
		{
			ishighlghted.setBackgroundColor(0);
		}
		return super.onCreateOptionsMenu(menu);
	}
	/**
	 * Sets the compose field hint for the chosen mode. values()[ordinal()] gives back the same
	 * constant, so the switch simply tests outgoingMessageType. If the fragment, its ChatView or
	 * the compose field is missing, nothing changes.
	 */
	private void changeComposeHint(OutgoingMessageType outgoingMessageType)
	{
		switch (OutgoingMessageType.values()[outgoingMessageType.ordinal()])
		{
			case FREE_SMS:
				if(chatViewFragment!=null && chatViewFragment.getChatView()!=null && chatViewFragment.getChatView().mComposeMessage!=null) {
					chatViewFragment.getChatView().mComposeMessage.setHint(R.string.free_sms);
				}
				break;
			case DEVICE_SMS:
				if(chatViewFragment!=null && chatViewFragment.getChatView()!=null && chatViewFragment.getChatView().mComposeMessage!=null) {
					chatViewFragment.getChatView().mComposeMessage.setHint(R.string.your_sms);
				}
				break;
			case CHATCHIT_MSG:
			default:
				if(chatViewFragment!=null && chatViewFragment.getChatView()!=null && chatViewFragment.getChatView().mComposeMessage!=null) {
					chatViewFragment.getChatView().mComposeMessage.setHint(R.string.compose_hint_chatchit);
				}
				break;
		}
	}
	/**
	 * Hides the menu entries that do not apply in a chat, then chooses between the one-to-one and
	 * the group layout. getCurrentChatSession creates the session if none exists, so opening the
	 * menu can open a session.
	 */
	private void setupMenu() {
		if(mMenu != null) {

			MenuItem itemAddPerson = mMenu.findItem(R.id.menu_add_contact);
			itemAddPerson.setVisible(false);
			MenuItem itemAddGroup = mMenu.findItem(R.id.menu_add_group);
			itemAddGroup.setVisible(false);
			MenuItem chooseLang = mMenu.findItem(R.id.chooseLang);
			chooseLang.setVisible(false);
			MenuItem menui =  mMenu.findItem(R.id.user_assessment_progress);
			menui.setVisible(false);


			currentChatSession = getCurrentChatSession(chatViewFragment.getmProviderId(), chatViewFragment.getmUserName());
			try {
				if(currentChatSession!=null && !currentChatSession.isGroupChatSession() ) {
					mMenu.setGroupVisible(R.id.menu_group_chats, true);
					mMenu.setGroupVisible(R.id.menu_group_contacts, false);
					mMenu.setGroupVisible(R.id.menu_group_chat_view, false);
				} else {
					// This is Activity.setTitle(int); the three-argument setTitle of this class,
					// which builds the custom bar, is not called here.
					setTitle(R.string.app_name);
					showHideMenuItems();
					mMenu.setGroupVisible(R.id.menu_group_chats, false);
					mMenu.setGroupVisible(R.id.menu_group_contacts,false);
					mMenu.setGroupVisible(R.id.menu_group_otr_verified, false);
				}
				MenuItem chatChitFeedback = mMenu.findItem(R.id.chat_chit_feedback);
				chatChitFeedback.setVisible(false);
				MenuItem userSignout = mMenu.findItem(R.id.user_signout);
				userSignout.setVisible(false);
				MenuItem userProfile = mMenu.findItem(R.id.user_profile);
				userProfile.setVisible(false);
				MenuItem userInstruction = mMenu.findItem(R.id.user_instruction);
				userInstruction.setVisible(false);

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Reads the group's row from the contacts table by jabber id, account and provider. Visibility
	 * comes from "visibility", channel type from "customType", and subscription status from column
	 * 7 of the projection. If there is no row, all three stay 0, so the enums give their first
	 * constants.
	 */
	private void showHideMenuItems() {
		Cursor c =null;
		int groupVisibility =0;
		int groupChannelType=0;
		int groupSubscriptionStatus =0;
		String selection = "username= ? AND account=? AND provider=?";
		String[] selectionArgs = { chatUserJabberId+"",mAccountId+"",mProviderId+"" };
		c = getContentResolver().query(Imps.Contacts.CONTENT_URI, Projections.ContactViewProjection.CONTACT_PROJECTION, selection, selectionArgs, null);
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
			groupVisibility = c.getInt(c.getColumnIndexOrThrow("visibility")) ;
			groupChannelType = c.getInt(c.getColumnIndexOrThrow("customType")) ;
			groupSubscriptionStatus = c.getInt(7);
			}if(c != null){c.close(); }
		// The stored integers are used as enum ordinals. A value at or beyond the number of
		// constants throws ArrayIndexOutOfBoundsException.
		GroupVisibility gv = GroupVisibility.values()[groupVisibility];
		ChannelType ct = ChannelType.values()[groupChannelType];

		// Public groups and assessment or course channels get no group chat-view menu. Other
		// groups get it, but after leaving (the leave_group action stores status 1) the leave and
		// add-member items are hidden.
		if(gv == GroupVisibility.PUBLIC || ct == ChannelType.ASSESSMENTS || ct ==  ChannelType.COURSES)
			mMenu.setGroupVisible(R.id.menu_group_chat_view, false);
		else
		{
			mMenu.setGroupVisible(R.id.menu_group_chat_view, true);
			if(groupSubscriptionStatus==1)
			{
				MenuItem leaveGroup = mMenu.findItem(R.id.leave_group);
				MenuItem add_members = mMenu.findItem(R.id.add_group_member);
				add_members.setVisible(false);
				leaveGroup.setVisible(false);
			}
		}
	}

	/**
	 * The up navigation target is the main tab screen, opened on its "groups" tab through the
	 * "tab" extra.
	 */
	@Nullable
	@Override
	public Intent getParentActivityIntent() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this , MainTabActivty.class);
		bundle.putString("tab", "groups");
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * A back key-down stops all chat audio before the normal key handling, which then leads to
	 * onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			killAudioResources();
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * Reports the resume, hides the keyboard and releases the recording preview player if it
	 * survived the pause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This local ImApp hides the mApp field, which stays as it was.
		ImApp mApp = (ImApp) getApplication();
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("Navigation").setAction("Entry").setLabel(this.getClass().getName()).build());
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.RESUME, this.getClass().getName(), jid));
		hideKeyboardIfShown();
		System.out.print(" HIDE KEYBAORD INVOKED ........");
		/**
		 * Release all the resources if its retained
		 */
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Does nothing when no view has focus, because a window token is then unavailable.
	 */
	private void hideKeyboardIfShown() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Returns true for every item id listed here and false for any other; the value returned by
	 * super is not used.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			// Hides the keyboard and finishes. A focused view is needed here, since its window
			// token is read without a null check.
			case R.id.up: {
				getSupportParentActivityIntent();
				getParent();
				InputMethodManager inputManager = (InputMethodManager)
						ChatManagerActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				return true;
			}

			// Releases the preview player and hides the keyboard, but does not leave the activity.
			case R.id.home: {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				InputMethodManager inputManager = (InputMethodManager)
						this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}

			case R.id.add_group_member: {
				// Request code 2 is handled by the invite branch of onActivityResult, which adds
				// the picked contacts to the current group.
				startContactPicker(2);
				return true;
			}
			// The options-menu path for free SMS, used when the click arrives here rather than at
			// the action-view listener set in onCreateOptionsMenu or handleLongPress. It hides the
			// attachment panel first, then either shares the selected message or switches the
			// sending mode to FREE_SMS.
			case R.id.menu_freesms: {
				if (chatViewFragment.getChatView() != null) {
					if (chatViewFragment.getChatView().mViewAttach.getVisibility() == View.VISIBLE) {
						chatViewFragment.getChatView().mViewAttach.setVisibility(View.GONE);
					}
				}
				MenuItem forward = mMenu.findItem(R.id.forward);
				if (shareableMessage != null && forward.isVisible()) {
					String msg = shareableMessage.getMessage();
					if (msg != null && !msg.contains("Shared from: http://get.appshare.example")) {
						msg = msg + "\nShared from: http://get.appshare.example";
					}
					if (msg != null && !msg.contains("Shared from: https://get.appshare.example")) {
						msg = msg + "\nShared from: https://get.appshare.example";
					}
					sendMessage(msg);
					String jid = GodsEye.getActiveJabberId(ChatManagerActivity.this);
					ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE, msg, jid));
					if (mApp == null) {
						mApp = (ImApp) getApplication();
					}
					Tracker mTracker = mApp.getDefaultTracker();
					mTracker.send(new HitBuilders.EventBuilder().setCategory("chat").setAction("share").setLabel(msg).build());
				} else {
					ChatManagerActivity.this.changeToDefault();
					menuitem_freesms.setIcon(R.drawable.free_sms_select_24);
					SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
					final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
					menuitem_freesms.setVisible(true);
					devicesms.setVisible(true);
					chatchitMessage.setVisible(true);
					chatViewFragment.getChatView().setOutgoingMessageType(OutgoingMessageType.FREE_SMS);
					ChatManagerActivity.this.setOutgoingMessageType(OutgoingMessageType.FREE_SMS);
				}
				return true;
			}
			// With a message selected, the text is handed to the device SMS app only if airplane
			// mode is off and the SIM reports SIM_STATE_READY. Other listed SIM states show a
			// toast, and a state not listed in the switch does nothing.
			case R.id.devicesms: {
				if (chatViewFragment.getChatView() != null) {
					chatViewFragment.getChatView().mComposeMessage.setHint(R.string.compose_hint_android_sms);
				}
				MenuItem forward = mMenu.findItem(R.id.forward);
				if (shareableMessage != null && forward.isVisible()) {
					if (!isAirplaneModeOn(this.getBaseContext())) {
						String msg = shareableMessage.getMessage();
						TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
						int simState = telephonyManager.getSimState();
						switch (simState) {
							case TelephonyManager.SIM_STATE_ABSENT:
								Toast.makeText(this, R.string.please_check_sim, Toast.LENGTH_SHORT).show();
								break;
							case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
								Toast.makeText(this, R.string.unable_sending_sms, Toast.LENGTH_SHORT).show();
								break;
							case TelephonyManager.SIM_STATE_PIN_REQUIRED:
							case TelephonyManager.SIM_STATE_PUK_REQUIRED:
								Toast.makeText(this, R.string.unable_sending_sms, Toast.LENGTH_SHORT).show();
								break;
							case TelephonyManager.SIM_STATE_READY:
								sendMessageFromDevice(msg);
								break;
							case TelephonyManager.SIM_STATE_UNKNOWN:
								Toast.makeText(this, R.string.please_check_sim, Toast.LENGTH_SHORT).show();
								break;
						}
					} else {
						Toast.makeText(this, R.string.unable_sending_sms, Toast.LENGTH_SHORT).show();
					}
				} else {
					// With no message selected, this only switches the sending mode to DEVICE_SMS
					// and changes its icon.
					ChatManagerActivity.this.changeToDefault();
					SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
					final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
					menuitem_freesms.setVisible(true);
					devicesms.setIcon(R.drawable.your_sms_deselect_24);
					devicesms.setVisible(true);
					chatchitMessage.setVisible(true);
					chatViewFragment.getChatView().setOutgoingMessageType(OutgoingMessageType.DEVICE_SMS);
					ChatManagerActivity.this.setOutgoingMessageType(OutgoingMessageType.DEVICE_SMS);
				}
				return true;
			}
			// Returns to in-app messaging. changeToDefault has already stored CHATCHIT_MSG in this
			// activity, and the chat view is told the same.
			case R.id.chatchitMessage: {
				if (chatViewFragment.getChatView() != null) {
					chatViewFragment.getChatView().mComposeMessage.setHint(R.string.compose_hint_chatchit);
				}
				ChatManagerActivity.this.changeToDefault();
				SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
				menuitem_freesms.setVisible(true);
				devicesms.setVisible(true);
				chatchitMessage.setIcon(R.drawable.im_select_24);
				chatchitMessage.setVisible(true);
				chatViewFragment.getChatView().setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
				return true;
			}
			// Leaves the group on the server with the current account as both the actor and the
			// member removed. A null or "FAIL" answer, or no network, shows an error and changes
			// nothing locally.
			case R.id.leave_group: {
				Log.v(TAG, " User choose to leave the group .............. ");
				String mCurrentgroup = getIntent().getStringExtra("contact_jabber_id");
				if (ImApp.isNetworkAvailableAndConnected(this)) {
					String userName = Imps.Account.getUserName(getContentResolver(), mAccountId);
					String res = JabberConnection.removeMemberToGroup(mCurrentgroup, userName, userName);
					if (res != null && !res.equals("FAIL")) {
						long contactId = getIntent().getLongExtra("contact_id", 0);
						// Subscription status 1 is the value showHideMenuItems checks, so after
						// invalidateOptionsMenu rebuilds the menu the leave and add-member items
						// stay hidden.
						DatabaseUtils.updateSubscriptionStatus(contactId, getContentResolver(), 1);
						MenuItem leaveGroup = mMenu.findItem(R.id.leave_group);
						MenuItem add_members = mMenu.findItem(R.id.add_group_member);
						add_members.setVisible(false);
						leaveGroup.setVisible(false);
						this.invalidateOptionsMenu();
						chatViewFragment.getChatView().hideChatBox();
					} else {
						Toast.makeText(this, getString(R.string.leave_group_error), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, getString(R.string.leave_group_error), Toast.LENGTH_LONG).show();
				}
				return true;
			}
			// Fetches the group's member list from the server, stores the "participants" array
			// under the group's bare address, and opens the member screen. The group id is the
			// session address without Config.CHAT_DOMAIN.
			case R.id.group_members: {
				IChatSession chatSession = getCurrentChatSession(chatViewFragment.getmProviderId(), chatViewFragment.getmUserName());
				if (chatSession != null) {
					ChatSessionAdapter csa = (ChatSessionAdapter) chatSession;
					String mCurrentgroup = csa.getAddress().replace(Config.CHAT_DOMAIN, "");
					IImConnection conn = mApp.getConnection(mProviderId);
					try {
						IChatSessionManager manager = conn.getChatSessionManager();
						ChatSessionManagerAdapter chatmgr = (ChatSessionManagerAdapter) manager;
						XmppAddress address = new XmppAddress(mCurrentgroup);
						ChatGroup group = chatmgr.getChatGroupManager().getChatGroup(address);
						String resp = JabberConnection.getGroupMembers(mCurrentgroup);
						Log.v(this + "", " resp " + resp);
						if (resp != null && !resp.equals("FAIL")) {
							JSONObject grp = (JSONObject) JSONSerializer.toJSON(resp);
							JSONArray particitpants = grp.getJSONArray("participants");
							ContactListManagerAdapter contactListManager = (ContactListManagerAdapter) conn.getContactListManager();
							if (particitpants.size() > 0) {
								// An empty participants array inserts nothing, but the member
								// screen is still opened with whatever rows are already stored.
								DatabaseUtils.insertGroupMembers(getContentResolver(), particitpants, group.getAddress().getBareAddress(), mAccountId);
							}
							displayGroupMembers(mCurrentgroup);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				return true;
			}
			// Opens the profile editor for this contact or group. The avatar blob from the avatars
			// table is passed as "profile_image_data", or null when no row matches.
			// currentChatSession must already be set, which setupMenu does.
			case R.id.user_profile: {
				Intent intent = new Intent(this, EditUserProfileActivtiy.class);
				chatViewFragment.getChatView();
				byte[] byteArray = null;
				try {
					if (currentChatSession.isGroupChatSession()) {
						intent.putExtra("isGroup", true);
					} else {
						intent.putExtra("isGroup", false);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				intent.putExtra("isEditProfile", true);
				intent.putExtra("userName", chatUserJabberId);
				intent.putExtra("contact-id", chatContactId);
				intent.putExtra("contact", chatContactNumber);
				intent.putExtra("user-display-name", userNickName);
				intent.putExtra("account_id", mAccountId);
				intent.putExtra("provider_id", mProviderId);
				String[] projection = new String[]{
						"contact",
						"provider_id",
						"account_id",
						"hash",
						"data",
						"groupIcon"
				};
				Cursor avtarCursor = null;
				String selection = "contact= ?";
				String[] selectionArgs = {chatUserJabberId};
				try {
					avtarCursor = getContentResolver().query(Imps.Avatars.CONTENT_URI,
							projection,
							selection,
							selectionArgs, null);
					if (avtarCursor != null && avtarCursor. moveToFirst() ) {
						if(avtarCursor.getCount()>0)
						{
							byteArray = avtarCursor.getBlob(avtarCursor.getColumnIndexOrThrow("data"));
						}
					}
				} finally {
					if (avtarCursor != null)
						avtarCursor.close();
				}

				intent.putExtra("profile_image_data", byteArray);
				startActivity(intent);
				return true;
			}
			// Asks for confirmation, then deletes the selected message's row by the _id found at
			// its stored list position, refreshes the chat and leaves selection mode. Without a
			// selected message the item does nothing.
			case R.id.delete_icon: {
				if(shareableMessage!=null) {
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle(getResources().getString(R.string.deleting_msg));
					alertDialog.setMessage(getResources().getString(R.string.deleting_msg));
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Cursor c = null;
							try {
								c = ChatView.getMessageAtPosition(shareableMessage.getPosition());
								String sel = "_id=?";
								if (c != null && c.getCount() > 0) {
									final int deleted = getContentResolver().delete(
											Imps.Messages.CONTENT_URI,// Table to delete from
											sel,// WHERE clause "<column> = "
											new String[]{c.getString(c.getColumnIndexOrThrow("_id"))}
									);
									Log.i("Jorin", "deleted   ===  " + deleted);
									chatViewFragment.getChatView().updateChat();
									showHideItems();
								}
							} finally {
								if (c != null)
									c.close();
							}
						}
					});
					alertDialog.show();
					return true;
				}
				return true;
			}
			// After sendReport returns, the outcome is read from the static reportResponse, which
			// getReportResponse fills. A response containing "SUCCESS" shows the success text, and
			// anything else, null included, shows the failure text.
			case R.id.report_icon: {
				if(shareableMessage!=null) {
					AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setTitle(getResources().getString(R.string.report));
					alertDialog.setMessage(getResources().getString(R.string.report_message));
					alertDialog.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							JabberConnection.sendReport(shareableMessage.getMsgId()+"", shareableMessage.getMessage(), shareableMessage.getGroupJid(), shareableMessage.getSenderJid(), shareableMessage.getCurrentUserJid());
							if (reportResponse != null && reportResponse.contains("SUCCESS")) {
								String message = getResources().getString(R.string.message_report_sucess);
								ChatManagerActivity.this.responseDialog(message);
							} else if (reportResponse != null && reportResponse.contains("FAIL")){
								String message = getResources().getString(R.string.message_report_fail);
								ChatManagerActivity.this.responseDialog(message);
							} else {
								String message = getResources().getString(R.string.message_report_fail);
								ChatManagerActivity.this.responseDialog(message);
							}
						}
					});
					alertDialog.show();
					return true;
				}
				return true;
			}
			// Sends the selected text with the footer lines to the installed messaging app through
			// ACTION_SEND of type text/plain. The tracking events use the text before the footer
			// is added. If the package is gone, getPackageInfo throws and nothing is shown.
			case R.id.watsapp_icon:{

				if(shareableMessage!=null) {
					String text = shareableMessage.getMessage();
					String jid = GodsEye.getActiveJabberId(this);
					if(mApp == null)
					{
						mApp = (ImApp) getApplication();
					}
					Tracker mTracker = mApp.getDefaultTracker();
					mTracker.send(new HitBuilders.EventBuilder().setCategory("chat").setAction("share").setLabel(text).build());
					ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE, text, jid));
					if (text != null && !text.contains("Shared from: http://get.appshare.example")) {
						text = text + "\nShared from: http://get.appshare.example";
					}
					if (text != null && !text.contains("Shared from: https://get.appshare.example")) {
						text = text + "\nShared from: https://get.appshare.example";
					}
					PackageManager pm = getPackageManager();
					try {
						Intent waIntent = new Intent(Intent.ACTION_SEND);
						waIntent.setType("text/plain");
						pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
						waIntent.setPackage("com.whatsapp");
						waIntent.putExtra(Intent.EXTRA_TEXT, text);
						startActivity(waIntent);

					} catch (PackageManager.NameNotFoundException e) {
					}
				}
				return true;
			}
			case R.id.no_watsapp_icon:{
				Log.i("Jorin","no_watsapp_icon clicked");
				Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
				return true;}
			// The picker gets FORWARD_MESSAGE_HANDLER as its request code, so the picked contacts
			// come back to the forward branch of onActivityResult.
			case R.id.forward:{
				if(shareableMessage!=null) {
					startContactPicker(FORWARD_MESSAGE_HANDLER);
					return true;}
				return true;
			}

		}
		return false;
	}

	/**
	 * Below API 17 the flag is read from Settings.System, and from 17 on from Settings.Global; a
	 * missing value counts as 0, meaning off.
	 */
	@TargetApi(17)
	public static boolean isAirplaneModeOn(Context context) {
		return Build.VERSION.SDK_INT < 17 ? Settings.System.getInt(
				context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0 : Settings.Global
				.getInt(context.getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Adds the footer lines, records the share, and opens an SMS composer with the text; nothing
	 * is sent without the user. From KitKat on the intent targets the default SMS package when one
	 * is set, and otherwise leaves the choice to the system.
	 */
	private void sendMessageFromDevice(String msg)
	{
		if (msg != null && !msg.contains("Shared from: http://get.appshare.example")){
			msg = msg+"\nShared from: http://get.appshare.example";
		}
		if (msg != null && !msg.contains("Shared from: https://get.appshare.example")){
			msg = msg+"\nShared from: https://get.appshare.example";
		}
		String jid = GodsEye.getActiveJabberId(this);
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE, msg, jid));
		if(mApp == null)
		{
			mApp = (ImApp) getApplication();
		}
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCategory("chat").setAction("share - sms ").setLabel(msg).build());
		if (Build.VERSION.SDK_INT >= 19) { // At least KitKat
			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT,msg);
			if (defaultSmsPackageName != null)
			{
				sendIntent.setPackage(defaultSmsPackageName);
			}
			startActivity(sendIntent);
		}
		else
		{
			// Before KitKat an sms: URI with the "sms_body" extra opens the platform's messaging
			// screen with the text filled in.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", msg);
			startActivity(sendIntent);
		}
	}
	/**
	 * Starts the phone-book picker with the message attached. The picked number and contact come
	 * back under PICK_CONTACTS_FOR_SHARING and are passed to sendFreeSms.
	 */
	private void sendMessage(String msg) {
		Intent i = new Intent(ChatManagerActivity.this, ContactsLoaderActivity.class);
		String userJabberId = Imps.Account.getUserName(getContentResolver(), mAccountId);
		i.putExtra("currentUserJabberId", userJabberId);
		i.putExtra("message",msg);
		i.putExtra("AccountId", mAccountId);
		i.putExtra("phoneBookContacts", true);
		i.putExtra("freeSMStoShare", true);
		startActivityForResult(i, PICK_CONTACTS_FOR_SHARING);
	}

	/**
	 * Resets the sending mode to CHATCHIT_MSG and the three mode icons. devicesms and
	 * chatchitMessage must already be cached.
	 */
	private void changeToDefault() {
		this.setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
		FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
		if(freesmsLayout != null) {
			freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
		}
		devicesms.setIcon(R.drawable.your_sms_select_24);
		chatchitMessage.setIcon(R.drawable.im_deselect_24);
	}

	/**
	 * Ends selection mode after an action such as delete or forward has finished. Unlike
	 * onClickDeselect, it accepts a null ishighlghted.
	 */
	public void showHideItems() {
		MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
		MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
		MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
		MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
		MenuItem share_icon = mMenu.findItem(R.id.share_icon);
		MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
		MenuItem report_icon = mMenu.findItem(R.id.report_icon);
		MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
		MenuItem forward = mMenu.findItem(R.id.forward);
		forward.setVisible(false);
		try {
			if(currentChatSession!=null && currentChatSession.isGroupChatSession())
			{
				showHideMenuItems();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		sms_icon.setVisible(false);
		watsapp_icon.setVisible(false);
		no_watsapp_icon.setVisible(false);
		delete_icon.setVisible(false);
		share_icon.setVisible(false);
		share_app_icon.setVisible(false);
		report_icon.setVisible(false);
		disable_report_icon.setVisible(false);
		userPic.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		// Same visibility test as elsewhere: only contactType 11 with type 0 shows the SMS mode
		// items again, in the CHATCHIT_MSG state.
		if (type != 0 && this.contactType != 1 || contactType != 11) {
			menuitem_freesms = mMenu.findItem(R.id.menu_freesms);
			devicesms = mMenu.findItem(R.id.devicesms);
			chatchitMessage = mMenu.findItem(R.id.chatchitMessage);
			menuitem_freesms.setVisible(false);
			devicesms.setVisible(false);
			chatchitMessage.setVisible(false);
		} else {
			menuitem_freesms = mMenu.findItem(R.id.menu_freesms);
			devicesms = mMenu.findItem(R.id.devicesms);
			chatchitMessage = mMenu.findItem(R.id.chatchitMessage);
			menuitem_freesms.setIcon(R.drawable.free_sms_deselect_24);
			devicesms.setIcon(R.drawable.your_sms_select_24);
			chatchitMessage.setIcon(R.drawable.im_select_24);
			SharedPreferences sharedpreferences = this.getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
			final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
			menuitem_freesms.setVisible(true);
			devicesms.setVisible(true);
			chatchitMessage.setVisible(true);
			this.setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
		}
		if(ishighlghted!=null)
		{
			ishighlghted.setBackgroundColor(0);
		}
		ishighlghted=null;
	}

	/**
	 * Public exit from selection mode for the chat views. It expects ishighlghted to be set,
	 * because the last step clears that view's background without a null check.
	 */
	public void onClickDeselect() {
		MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
		MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
		MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
		MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
		MenuItem share_icon = mMenu.findItem(R.id.share_icon);
		MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
		MenuItem report_icon = mMenu.findItem(R.id.report_icon);
		MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
		MenuItem forward = mMenu.findItem(R.id.forward);
		forward.setVisible(false);
		try {
			if(currentChatSession!=null && currentChatSession.isGroupChatSession())
			{
				showHideMenuItems();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (type != 0 && this.contactType != 1 || contactType != 11) {
			menuitem_freesms = mMenu.findItem(R.id.menu_freesms);
			devicesms = mMenu.findItem(R.id.devicesms);
			chatchitMessage = mMenu.findItem(R.id.chatchitMessage);
			menuitem_freesms.setVisible(false);
			devicesms.setVisible(false);
			chatchitMessage.setVisible(false);
		} else {
			menuitem_freesms = mMenu.findItem(R.id.menu_freesms);
			devicesms = mMenu.findItem(R.id.devicesms);
			chatchitMessage = mMenu.findItem(R.id.chatchitMessage);
			menuitem_freesms.setIcon(R.drawable.free_sms_deselect_24);
			devicesms.setIcon(R.drawable.your_sms_select_24);
			chatchitMessage.setIcon(R.drawable.im_select_24);
			SharedPreferences sharedpreferences = this.getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
			final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
			menuitem_freesms.setVisible(true);
			devicesms.setVisible(true);
			chatchitMessage.setVisible(true);
			setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
		}
		sms_icon.setVisible(false);
		watsapp_icon.setVisible(false);
		no_watsapp_icon.setVisible(false);
		delete_icon.setVisible(false);
		share_icon.setVisible(false);
		share_app_icon.setVisible(false);
		report_icon.setVisible(false);
		disable_report_icon.setVisible(false);
		userPic.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		ishighlghted.setBackgroundDrawable(new ColorDrawable(0));
		ishighlghted = null;
	}

	/**
	 * Despite its name it stores the report result; the report dialog reads it after
	 * JabberConnection.sendReport returns.
	 */
	public static void getReportResponse(String response) {
		ChatManagerActivity.reportResponse = response;
		Log.i("Jorin","reportResponse"+reportResponse);
	}

	public ShareMessageObject getShareableMessage() {
		return shareableMessage;
	}
	/**
	 * Enters selection mode for smo: it stores the message, gives its row a gray background, shows
	 * forward and delete, and shows share and SMS actions according to the message kind. The row
	 * index is the adapter position minus the first visible position; for example position 12 with
	 * 9 as first visible gives child 3.
	 */
	public void handleLongPress(final ShareMessageObject smo) {
		this.shareableMessage = smo;
		MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
		MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
		MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
		MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
		MenuItem share_icon = mMenu.findItem(R.id.share_icon);
		MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
		MenuItem report_icon = mMenu.findItem(R.id.report_icon);
		MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
		final MenuItem forward = mMenu.findItem(R.id.forward);
		MenuItem your_sms = mMenu.findItem(R.id.devicesms);
		your_sms.setIcon(R.drawable.your_sms_select_24);
		MenuItem im = mMenu.findItem(R.id.chatchitMessage);
		im.setIcon(R.drawable.im_select_24);
		im.setVisible(false);
		forward.setVisible(true);
		mMenu.setGroupVisible(R.id.menu_group_chat_view, false);
		// getChildAt returns null when the row is not on screen, so the message's row must be
		// visible when this runs.
		View v = chatViewFragment.getChatView().getmHistory().getChildAt(smo.getPosition() - chatViewFragment.getChatView().getmHistory().getFirstVisiblePosition());
		v.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		delete_icon.setVisible(true);
		share_icon.setVisible(false);
		share_app_icon.setVisible(false);
		// A message with no MIME type is text: free SMS, device SMS and one of the two share icons
		// are offered. A media message gets neither SMS item.
		if(smo.getMimeType()==null) {
			SharedPreferences sharedpreferences = this.getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
			final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
			menuitem_freesms.setVisible(true);
			final View menu_freesms = menuitem_freesms.getActionView();
			// This replaces the action-view listener installed by onCreateOptionsMenu for as long
			// as the activity lives. After the selection ends, forward is hidden, so a tap takes
			// the else branch and switches to FREE_SMS mode.
			menu_freesms.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (smo != null && forward.isVisible()) {
						String msg = smo.getMessage();
						if (msg != null && !msg.contains("Shared from: http://get.appshare.example")) {
							msg = msg + "\nShared from: http://get.appshare.example";
						}
						if (msg != null && !msg.contains("Shared from: https://get.appshare.example")) {
							msg = msg + "\nShared from: https://get.appshare.example";
						}
						sendMessage(msg);
						String jid = GodsEye.getActiveJabberId(ChatManagerActivity.this);
						ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.SHARE, msg, jid));
						if (mApp == null) {
							mApp = (ImApp) getApplication();
						}
						Tracker mTracker = mApp.getDefaultTracker();
						mTracker.send(new HitBuilders.EventBuilder().setCategory("chat").setAction("share - sms").setLabel(msg).build());
					} else {
						SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
						final int free_sms_count =sharedpreferences.getInt("free_sms_count", 0);
						if(free_sms_count>5){
							Toast.makeText(getBaseContext(), getResources().getString(R.string.free_sms_toast),
									Toast.LENGTH_LONG).show();
						}
						ChatManagerActivity.this.changeToDefault();
						ChatManagerActivity.this.menuitem_freesms.setVisible(true);
						FrameLayout freesmsLayout = (FrameLayout)findViewById(R.id.freesms);
						if(freesmsLayout != null) {
							freesmsLayout.setBackgroundResource(R.drawable.free_sms_select_24);
						}
						ChatManagerActivity.this.devicesms.setVisible(true);
						ChatManagerActivity.this.chatchitMessage.setVisible(true);
						chatViewFragment.getChatView().setOutgoingMessageType(OutgoingMessageType.FREE_SMS);
						ChatManagerActivity.this.setOutgoingMessageType(OutgoingMessageType.FREE_SMS);
						int free_sms_credits_from_server =  sharedpreferences.getInt("free_sms_credits_added", 0);
						boolean free_sms_reward =sharedpreferences.getBoolean("free_sms_reward", false);
						SharedPreferences shared_pref = ChatManagerActivity.this.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
						final int free_sms_count1 = shared_pref.getInt("free_sms_count", 0);
						if(free_sms_credits_from_server>free_sms_count1 && free_sms_reward){
							SharedPreferences.Editor editor = shared_pref.edit();
							editor.putInt("free_sms_count", free_sms_credits_from_server);
							editor.putInt("free_sms_credits_added", 0);
							editor.putBoolean("free_sms_reward", false);
							editor.commit();
							chatViewFragment.getChatView().showCreditsAddedAlert(free_sms_credits_from_server-free_sms_count1);
						}else if(free_sms_count1<=5 && free_sms_count1>0){
							chatViewFragment.getChatView().showCreditsAlert(free_sms_count1);
						}
					}
				}
			});
			FrameLayout freesmsLayout = (FrameLayout)menu_freesms.findViewById(R.id.freesms);
			if(freesmsLayout != null) {
				freesmsLayout.setBackgroundResource(R.drawable.free_sms_deselect_24);
			}
			freesms_count_text = (TextView) menu_freesms.findViewById(R.id.free_sms_count);
			if(freesms_count_text!=null) {
				SharedPreferences sharedpreferences1 = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
				final int free_sms_count1 = sharedpreferences1.getInt("free_sms_count", 0);
				freesms_count_text.setText(free_sms_count1 + "");
				freesms_count_text.setVisibility(View.VISIBLE);
			}
			your_sms.setVisible(true);
			if(watsapp_installed==true) {
				watsapp_icon.setVisible(true);
			}
			else{
				no_watsapp_icon.setVisible(true);
		}}else{
			SharedPreferences sharedpreferences = this.getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
			final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
			menuitem_freesms.setVisible(false);
			your_sms.setVisible(false);

		}
		titleView.setVisibility(View.GONE);
		userPic.setVisibility(View.GONE);
		// Only a message whose getMessageType() is 1 gets the report action; the disabled report
		// icon stays hidden in both cases.
		if(smo.getMessageType()==1)
		{
			report_icon.setVisible(true);
			disable_report_icon.setVisible(false);
		}else{
			disable_report_icon.setVisible(false);
			report_icon.setVisible(false);
		}
		// The row is stored last, so the exit paths can find it and clear its gray background.
		ishighlghted=v;
	}
	/**
	 * Shows the report outcome. The dialog cannot be cancelled, so OK is the only way out, and OK
	 * also ends selection mode.
	 */
	public void responseDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MenuItem sms_icon = mMenu.findItem(R.id.sms_icon);
						MenuItem watsapp_icon = mMenu.findItem(R.id.watsapp_icon);
						MenuItem no_watsapp_icon = mMenu.findItem(R.id.no_watsapp_icon);
						MenuItem delete_icon = mMenu.findItem(R.id.delete_icon);
						MenuItem share_icon = mMenu.findItem(R.id.share_icon);
						MenuItem share_app_icon = mMenu.findItem(R.id.share_ITM);
						MenuItem report_icon = mMenu.findItem(R.id.report_icon);
						MenuItem disable_report_icon = mMenu.findItem(R.id.diable_report_icon);
						MenuItem forward = mMenu.findItem(R.id.forward);
						if (type != 0 && contactType != 1 || contactType != 11) {
							ChatManagerActivity.this.menuitem_freesms.setIcon(R.drawable.free_sms_deselect_24);
							MenuItem your_sms = mMenu.findItem(R.id.devicesms);
							your_sms.setIcon(R.drawable.your_sms_select_24);
							MenuItem im = mMenu.findItem(R.id.chatchitMessage);
							im.setIcon(R.drawable.im_select_24);
							menuitem_freesms.setVisible(false);
							your_sms.setVisible(false);
							im.setVisible(false);
						} else {
							ChatManagerActivity.this.menuitem_freesms.setIcon(R.drawable.free_sms_deselect_24);
							MenuItem your_sms = mMenu.findItem(R.id.devicesms);
							your_sms.setIcon(R.drawable.your_sms_select_24);
							MenuItem im = mMenu.findItem(R.id.chatchitMessage);
							im.setIcon(R.drawable.im_select_24);
							SharedPreferences sharedpreferences = getBaseContext().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
							final int free_sms_count =sharedpreferences.getInt("free_sms_count", 0);
							menuitem_freesms.setVisible(true);
							your_sms.setVisible(true);
							im.setVisible(true);
							setOutgoingMessageType(OutgoingMessageType.CHATCHIT_MSG);
						}
						try {
							if(currentChatSession!=null && currentChatSession.isGroupChatSession())
							{
								showHideMenuItems();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						forward.setVisible(false);
						delete_icon.setVisible(false);
						share_icon.setVisible(false);
						sms_icon.setVisible(false);
						watsapp_icon.setVisible(false);
						no_watsapp_icon.setVisible(false);
						share_app_icon.setVisible(false);
						report_icon.setVisible(false);
						disable_report_icon.setVisible(false);
						userPic.setVisibility(View.VISIBLE);
						titleView.setVisibility(View.VISIBLE);
						if(ishighlghted!=null)
						{
							ishighlghted.setBackgroundDrawable(new ColorDrawable(0));
						}
						ishighlghted = null;
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Sends each successful result to its handler by request code; results other than RESULT_OK
	 * are ignored here. Every result is also passed to IntentIntegrator.parseActivityResult at the
	 * end.
	 */
	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent resultIntent) {
		Log.v("chatMANAGER","ON ACTIVTIY RESUTL CALLED");
		ProgressDialog pb = null;
		if (resultCode == RESULT_OK) {

			// 3 is the image picker, 4 the file picker and 5 a source to delete after sending.
			// Only the image picker's file is resized, and a result with no Uri is dropped.
			if ( requestCode == 3
					|| requestCode == MEDIA_FILE_HANDLER	|| requestCode == 5) {

				Uri uri = resultIntent.getData();
				if (uri == null) {
					return;
				}

				boolean deleteSrc = (requestCode == 5);
				handleSendDelete(uri, deleteSrc, (requestCode == 3));
			}
			else if (requestCode == CAPTURE_PHOTO_HANDLER) {
				if (mLastPhoto != null) {
					handleSendDelete(mLastPhoto, true, true);
				} else {
					Toast.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
				}
			}
			else if (requestCode == 8) {
				String filename = resultIntent.getStringExtra("filename");
				String mimeType = resultIntent.getStringExtra("mimeType");
				Uri uri = Uri.parse("file:"+filename);
				handleSend(uri,mimeType);
			}
			else if (requestCode == CHAT_CHIT_FEEDBACK_HANDLER) {
				finish();
				Intent intent = new Intent(getApplicationContext(),MainTabActivty.class);
				startActivity(intent);
			}
			else if (requestCode == 2 || requestCode == 9) {
				ArrayList<String> partList = new ArrayList<>();

				for (ContactDetails contactDetails : mApp.getInvitedContactsDetails()) {
					String username  = contactDetails.getContactUserName();

					try {
						if(currentChatSession!=null && currentChatSession.isGroupChatSession()) {

							if(contactDetails.getIsJabberUser()){
								currentChatSession.inviteContact(username, contactDetails.getNickName());
								showInvitationHasSent(contactDetails.getNickName());
							}
							String contactId = username.replace(Config.CHAT_DOMAIN, "");
							partList.add(contactId);
						}
					} catch (RemoteException ex) {
						mApp.getMainTabActivty().getHandler().showServiceErrorAlert("Error picking contacts");
						Log.v("GB.ImApp", "error picking contact", ex);
					}
				}

				// Without a session the member list is not sent and an offline message is shown.
				if ( currentChatSession != null ) {
					String groupId = ((ChatSessionAdapter) currentChatSession).getGroupId();
					String currentUserName = Imps.Account.getUserName(getContentResolver(), mApp.getMainTabActivty().getmLastAccountId());
					JabberConnection.addMembersToGroup(groupId, currentUserName, partList);
				} else {
					Toast.makeText(this, getString(R.string.add_group_member_fail_offline), Toast.LENGTH_LONG).show();
				}
			}
			else if (requestCode == PICK_CONTACTS_FOR_SHARING) {
				// The picker sends back the message, the chosen number and the contact id;
				// sendFreeSms charges one credit and records the result in that contact's chat.
				String message = resultIntent.getStringExtra("message");
				ArrayList<String> phoneNumberList = resultIntent.getStringArrayListExtra("phoneNumberList");
				String contactNumber = resultIntent.getStringExtra("contactNumber");
				long contactId = resultIntent.getLongExtra("contactId", -1);
				sendFreeSms(message, contactNumber, contactId);
			}
			else if(requestCode == FORWARD_MESSAGE_HANDLER){
				for(ContactDetails contactDetails : mApp.getInvitedContactsDetails()) {
					String contactUserName  =contactDetails.getContactUserName();
					// showHideItems clears the highlight but leaves shareableMessage set, so later
					// contacts in the loop forward the same message.
					showHideItems();

					try {
						pb = new ProgressDialog(this);
						pb.setMessage(getString(R.string.forwarding_message));
						pb.show();
						if(contactDetails.getIsJabberUser()){
							IChatSession forwardSession =getCurrentChatSession(contactDetails.getProviderId(), contactDetails.getContactUserName());
							if(forwardSession!=null) {
								if(shareableMessage.getMimeType()!=null) {
									if (shareableMessage.getHttpFileId() != null || shareableMessage.getMediaUri() != null) {
										// The message and session are copied into final locals so
										// the worker thread keeps them even if the fields change
										// while it runs.
										final ShareMessageObject forwarded = shareableMessage;
										final IChatSession session = forwardSession;
										final long threadId = contactDetails.getContactId();
										// a file not yet on the content server is uploaded first, away from the UI thread
										new Thread(new Runnable() {
											public void run() {
												handleForward(forwarded, session, threadId);
											}
										}).start();
									}
								}else{
									String message = null;
									forwardSession.sendMessage(shareableMessage.getMessage(),message,false,0,contactDetails.getNickName(),System.currentTimeMillis(),0);
								}
							}else{
										updateMessageInDb(contactDetails.getContactId(),contactDetails.getNickName(),shareableMessage.getMessage());
							}
						}
						if(pb != null && pb.isShowing())
						{
							pb.dismiss();
						}
					} catch (Exception ex) {
						if(pb != null && pb.isShowing())
						{
							pb.dismiss();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								final Snackbar snackbar = Snackbar.make(chatViewFragment.getChatView(), R.string.service_unavaiable, Snackbar.LENGTH_LONG);
								TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
								textView.setTextColor(getResources().getColor(R.color.colorPrimary));
								snackbar.show();
							}
						});
						Log.v("GB.ImApp", "error picking contact", ex);
					}}
			}
		}
		IntentIntegrator.parseActivityResult(requestCode, resultCode, resultIntent);
	}
	/**
	 * Records text in the contact's chat without sending it: a row with type 8 and no error,
	 * followed by a chat preview from updateChat with type NONE, which uses msg as the body.
	 */
	public void updateMessageInDb(long mContactId, String userNickName, String msg) {
		long time = System.currentTimeMillis();
		int type = 8;
		int errCode = 0;
		Imps.insertMessageInDb(getContentResolver(), false, mContactId, false, userNickName, msg, time, type, errCode, "", null,"",0,"",false, null, null, Message.MessageType.NONE);
		updateChat(Message.MessageType.NONE, time, msg);
	}
	/** Sends the message to the number as a free SMS within the user's credits, and keeps it in the contact's chat. */
	public void sendFreeSms(final String message, final String contactNumber, final long contactId) {
		SharedPreferences sharedpreferences = getSharedPreferences("myprefs", MODE_PRIVATE);
		final int free_sms_count = sharedpreferences.getInt("free_sms_count", 0);
		// One credit is taken and committed before the send is tried, so the lower count is kept
		// even when the SMS fails.
		if (free_sms_count > 0) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putInt("free_sms_count", free_sms_count - 1);
			editor.commit();
			// the SMS server is asked on a worker; its answer is shown on the UI thread
			new Thread(new Runnable() {
				public void run() {
					// sendMessageasSMS waits for its AsyncTask, so this thread blocks until both
					// server calls are done.
					final SMS_REQUEST_STATUS sms_request_status = sendMessageasSMS(message, contactNumber);
					runOnUiThread(new Runnable() {
						public void run() {
							// no number to send to, or the wait was cut short: the SMS is not sent
							switch (sms_request_status == null ? SMS_REQUEST_STATUS.SERVER_CONNECTION_FAILED
									: SMS_REQUEST_STATUS.values()[sms_request_status.ordinal()]) {
								// A sent SMS is stored in the contact's chat with type 18 and a
								// failed one with type 19. A credit-limit answer stores nothing
								// and only shows a toast.
								case SENT: {
									freesms_count_text.setText("" + free_sms_count);
									type = 18;
									Toast.makeText(ChatManagerActivity.this, R.string.message_sent, Toast.LENGTH_SHORT).show();
									int errCode = 0;
									Imps.insertMessageInDb(getContentResolver(), false, contactId, false, "", message, System.currentTimeMillis(), type, errCode, "", null, "", 0, "", false, null, null, Message.MessageType.NONE);
									break;
								}
								case NO_INTERNET: {
									freesms_count_text.setText("" + free_sms_count);
									type = 19;
									Toast.makeText(ChatManagerActivity.this, R.string.sms_failed, Toast.LENGTH_SHORT).show();
									int errCode = 0;
									Imps.insertMessageInDb(getContentResolver(), false, contactId, false, "", message, System.currentTimeMillis(), type, errCode, "", null, "", 0, "", false, null, null, Message.MessageType.NONE);
									break;
								}
								case CREDIT_LIMIT_EXCEEDED:
									Toast.makeText(ChatManagerActivity.this, R.string.no_credits, Toast.LENGTH_SHORT).show();
									break;
								case SERVER_CONNECTION_FAILED: {
									freesms_count_text.setText("" + free_sms_count);
									type = 19;
									Toast.makeText(ChatManagerActivity.this, R.string.sms_failed, Toast.LENGTH_SHORT).show();
									int errCode = 0;
									Imps.insertMessageInDb(getContentResolver(), false, contactId, false, "", message, System.currentTimeMillis(), type, errCode, "", null, "", 0, "", false, null, null, Message.MessageType.NONE);
									break;
								}

							}
						}
					});
				}
			}).start();
		} else {
			Toast.makeText(this, R.string.no_credits, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the SMS server for the sender's remaining credits, then sends one number-to-message
	 * request. A first answer that is null, empty or "800" gives SERVER_CONNECTION_FAILED; a
	 * status other than "SUCCESS" gives NO_INTERNET; 0 remaining gives CREDIT_LIMIT_EXCEEDED; a
	 * second answer with status "205" gives SENT, any other NO_INTERNET.
	 */
	private SMS_REQUEST_STATUS sendMessageasSMS(final String msg, final String mContactMobileNumber)
	{
		SMS_REQUEST_STATUS sms_request_status = null;
		final String senderId = getContactNumber();
		SmsRemain smsRemain = new SmsRemain();
		smsRemain.setSenderId(senderId);
		smsRemain.setOrg("Chatchit");
		// With a null or empty number no request is made and null is returned, which sendFreeSms
		// reports as a connection failure.
		if (mContactMobileNumber != null && !mContactMobileNumber.isEmpty()) {
			AsyncTask<Object, Integer, SMS_REQUEST_STATUS> sendSMS = new AsyncTask<Object, Integer, SMS_REQUEST_STATUS>() {
				@Override
				protected SMS_REQUEST_STATUS doInBackground(Object... params) {
					SMS_REQUEST_STATUS result;
					String response = JabberConnection.connectToSMSServer(params[0], "/smsUserRemainCredits");
					if (response != null && !response.isEmpty() && !response.equals("800")) {
						Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
						SmsRemain remain = gson.fromJson(response, SmsRemain.class);
						String status = remain.getStatus();
						int remainingCredits = remain.getRemainCount();
						if (status != null && status.equals("SUCCESS")) {
							if (remainingCredits > 0) {
								SmsRequest smsR = new SmsRequest();
								smsR.setIsSpecificMsgtoUser("true");
								smsR.setSource("questshare");
								smsR.setUserIdorg("Chatchit");
								smsR.setSmsApiType(SmsRequest.SMS_API_TYPE.PROMOTIONAL);
								smsR.setSenderUserId(senderId);
								HashMap<String, String> numberMsgs = new HashMap<String, String>();
								ArrayList<String> phoneNumbers = new ArrayList<String>();
								numberMsgs.put(mContactMobileNumber, msg);
								phoneNumbers.add(mContactMobileNumber);
								smsR.setNumberMsgs(numberMsgs);
								smsR.setNumbers(phoneNumbers);
								response = JabberConnection.connectToSMSServer(smsR, "/sms");
								Log.v(TAG, "RESPONSE :: " + response);
								if (response != null && !response.isEmpty()) {
									SmsRequest smsRequest = gson.fromJson(response, SmsRequest.class);
									if (smsRequest.getStatus().equals("205")) {
										result = SMS_REQUEST_STATUS.SENT;
									} else {
										result = SMS_REQUEST_STATUS.NO_INTERNET;
									}
								} else {
									result = SMS_REQUEST_STATUS.NO_INTERNET;
								}
							} else {
								result = SMS_REQUEST_STATUS.CREDIT_LIMIT_EXCEEDED;
							}
						} else {
							result = SMS_REQUEST_STATUS.NO_INTERNET;
						}
					} else {
						result = SMS_REQUEST_STATUS.SERVER_CONNECTION_FAILED;
					}
					return result;
				}
			}.execute(smsRemain);
			try {
				// get() blocks the calling thread until doInBackground returns. Interruption or a
				// failure inside the task leaves the status null.
				sms_request_status = sendSMS.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
		return sms_request_status;
	}

	/**
	 * Reads the "contact" column of the account row whose username belongs to mAccountId; null
	 * when there is no row. It supplies the sender id for the SMS server.
	 */
	private String getContactNumber() {
		String contact = null;
		Cursor cursor = null;
		String selection = "username= ?";
		String[] selArgs = {Imps.Account.getUserName(getContentResolver(), mAccountId)};
		try {
			cursor = getContentResolver().
					query(Imps.Account.CONTENT_URI,
							new String[]{
									"username", "contact"
							},
							selection, selArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				contact = cursor.getString(cursor.getColumnIndexOrThrow("contact"));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return contact;
	}

	void showInvitationHasSent(String contact) {
	}

	/**
	 * Returns the existing session for userName or creates one. It returns null when the provider
	 * has no connection, or when a remote call fails, which is logged.
	 */
	IChatSession getCurrentChatSession(long providerId, String userName ) {
		IChatSessionManager sessionMgr = getChatSessionManager(providerId);
		if (sessionMgr != null) {
			try {
				IChatSession chatSession = sessionMgr.getChatSession(userName);
				if (chatSession == null) {
					chatSession = sessionMgr.createChatSession(userName, false);
				}
				return chatSession;
			} catch (RemoteException ex) {
				LogCleaner.error("GB.ImApp", "send message error", ex);

			}
		}

		return null;
	}

	/**
	 * Returns null for a provider with no connection in ImApp, or when the remote call fails.
	 */
	private IChatSessionManager getChatSessionManager(long providerId) {
		IImConnection conn = mApp.getConnection(providerId);
		if (conn != null) {
			try {
				return conn.getChatSessionManager();
			} catch (RemoteException ex) {
				LogCleaner.error("GB.ImApp", "send message error", ex);
			}
		}
		return null;
	}


	/**
	 * Opens the member screen for the group; the screen reads the members that the group_members
	 * action stored.
	 */
	public void displayGroupMembers(String groupid) {
		Uri.Builder builder = Imps.GroupMembers.CONTENT_URI.buildUpon();
		Uri data = builder.build();
		final Intent intent = new Intent(this, GroupParctipantsPickerActivity.class);
		intent.putExtra("groupId", groupid);
		intent.putExtra("accountId", mAccountId);
		intent.putExtra("providerId", mProviderId);
		startActivity(intent);
	}


	/**
	 * intentFlag is used as the request code, so the result comes back to the matching branch of
	 * onActivityResult. There the picked contacts are read from mApp.getInvitedContactsDetails(),
	 * not from the returned Intent.
	 */
	public void startContactPicker( int intentFlag) {
		Uri.Builder builder = Imps.Contacts.CONTENT_URI_CONTACTS_BY.buildUpon();
		Uri data = builder.build();
		final Intent i = new Intent(this, ContactsLoaderActivity.class);
		i.setData(data);
		i.putExtra("member-invitations", true);
		i.putExtra("invitations", false);
		i.putExtra("AccountId", mAccountId);
		if(intentFlag == FORWARD_MESSAGE_HANDLER){
			i.putExtra("buttonName",getString(R.string.forward_send));
		}
		startActivityForResult(i, intentFlag);
	}
	/**
	 * Any openable file type may be picked; if no app can handle the request, a toast asks the
	 * user to install one.
	 */
	public void startFilePicker() {
		Intent target = new Intent(Intent.ACTION_GET_CONTENT);
		target.setType("*/*");
		target.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(target, "Select a File to Upload"), MEDIA_FILE_HANDLER);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The result comes back as request 3, which handleSendDelete resizes as an image.
	 */
	public void startImagePicker() {
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 3);
	}

	// Uri for camera shoot
	Uri mLastPhoto = null;
	/**
	 * The photo is written to a new file in the public DCIM folder named cs_ followed by the
	 * current time in milliseconds. The Uri is kept in mLastPhoto because the result branch reads
	 * the file from there.
	 */
	public void startPhotoTaker() {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File imagesFolder = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "cs_" + (new Date().getTime()) + ".jpg");

		mLastPhoto = Uri.fromFile(imagesFolder);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mLastPhoto);
		startActivityForResult(intent, CAPTURE_PHOTO_HANDLER);
	}

	/**
	 * Builds and shows the recorder dialog unless one is already showing: record, stop, play with
	 * a seek bar, and send. A single-thread scheduler sends a message to monitorHandler every 200
	 * ms to refresh the time label, and it is shut down when the dialog closes.
	 */
	public void startAudioPicker()
	{
		if(recording==null || recording.isShowing()==false) {
			recordingAlertDialog = null;
			recorderFile = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recordingAlertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			} else {
				recordingAlertDialog = new AlertDialog.Builder(this);
			}
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.recorder_audio, null);
			recordingAlertDialog.setView(layout);
			// Back in the dialog stops all audio first; returning false lets the dialog handle the
			// key and close.
			recordingAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						killAudioResources();
					}
					return false;
				}
			});
			isRecording = false;
			recordStart = (ImageView) layout.findViewById(R.id.record);
			play = (ImageView) layout.findViewById(R.id.play);
			stop = (ImageView) layout.findViewById(R.id.stop);
			duration = (TextView) layout.findViewById(R.id.duration);
			seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
			send_btn = (Button) layout.findViewById(R.id.button);
			// Send closes the dialog, which also stops the monitor, finishes any recording, stops
			// the preview, and sends the clip without resizing or deleting it. A clip is sent only
			// when recorderFile has a non-empty path.
			send_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					recording.dismiss();
					try {
						if (garrotraCustomRecorder != null) {
							garrotraCustomRecorder.stopRecording();
						}
					} catch (IOException e) {
						e.printStackTrace();
						garrotraCustomRecorder = null;
					}
					if(ChatManagerActivity.this.mediaPlayer!=null&& ChatManagerActivity.this.mediaPlayer.isPlaying()) {
						ChatManagerActivity.this.mediaPlayer.stop();
						ChatManagerActivity.this.mediaPlayer.release();
						ChatManagerActivity.this.mediaPlayer = null;
					}
					if(ChatManagerActivity.this.recorderFile!=null && !ChatManagerActivity.this.recorderFile.getPath().isEmpty()){
						handleSendDelete(ChatManagerActivity.this.recorderFile, false, false);
						recorderOpFile = null;
					}

				}
			});
			// Only drags by the user (b is true) seek, and only while the preview is playing;
			// position changes made by seekUpdation are ignored here.
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
					if (b) {
						if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
							mediaPlayer.seekTo(i);
						}
						seekBar.setProgress(i);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			// A Handler created with no Looper argument uses the creating thread's looper, so
			// mediaPlayerMonitor runs there and not on the scheduler thread.
			monitorHandler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					ChatManagerActivity.this.mediaPlayerMonitor();
				}
			};
			final ScheduledExecutorService myScheduledExecutorService = Executors.newScheduledThreadPool(1);
			myScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {

				@Override
				public void run() {
					monitorHandler.sendMessage(monitorHandler.obtainMessage());
				}
			}, 200, 200, TimeUnit.MILLISECONDS);
			// Plays back the last recording. A recording still in progress is stopped and released
			// first, and any old player is released before a new one is prepared from
			// recorderOpFile. Playback starts only when isRecording is false.
			play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					seekBar.setVisibility(View.VISIBLE);
					recordStart.setVisibility(View.VISIBLE);
					if (recorderOpFile != null && !recorderOpFile.isEmpty()) {
						if (isRecording) {
							isRecording = false;
							recordStart.setVisibility(View.VISIBLE);
							try {
								if (garrotraCustomRecorder != null) {
									garrotraCustomRecorder.stopRecording();
									garrotraCustomRecorder.release();
									garrotraCustomRecorder = null;
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (mediaPlayer != null && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							mediaPlayer.release();
						}
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						// A new MediaPlayer is made for each play, because a released player
						// cannot be used again.
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						try {
							mediaPlayer.setDataSource(recorderOpFile);
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							if (!isRecording)
								mediaPlayer.prepare();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (!isRecording) {
							try {
								mediaPlayer.start();
								seekUpdation();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

				}
			});
			run = new Runnable() {
				@Override
				public void run() {
					seekUpdation();
				}
			};
			// Starts a new recording in a file chosen by ChatFileStore, in external storage when
			// it is mounted. The path and the Uri are both kept, for playback and for sending. A
			// new Handler is made here because startRecording posts updateTime to it.
			recordStart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					recordStart.setVisibility(View.GONE);
					seekBar.setVisibility(View.GONE);
					boolean isExternalStorageMounted = (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) && android.os.Environment.getExternalStorageState().startsWith(android.os.Environment.MEDIA_MOUNTED));
					File recFile = ChatFileStore.getAudioPath("audio", isExternalStorageMounted);
					recorderOpFile = recFile.getAbsolutePath();
					recorderFile = Uri.fromFile(recFile);
					handler = new Handler();
					startRecording(recFile);
					Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_LONG).show();

				}
			});
			// Finishes and releases the recorder; recorderFile is kept so the clip can still be
			// played or sent.
			stop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isRecording = false;
					recordStart.setVisibility(View.VISIBLE);
					try {
						if (garrotraCustomRecorder != null) {
							garrotraCustomRecorder.stopRecording();
							garrotraCustomRecorder.release();
							garrotraCustomRecorder = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			recording = recordingAlertDialog.create();
			// the player monitor ends with the dialog
			recording.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					myScheduledExecutorService.shutdown();
				}
			});
			recording.show();
		}
	}


	/**
	 * Shows the same send confirmation as handleSend but leaves the dialog cancellable; Yes sends
	 * the file as a new message, No closes the dialog.
	 */
	private void doubleButtonDialog(final Uri uri, final String infoMimeType, final Message.MessageType messageContentTypeFinal) {
		final Dialog dialog = new Dialog(ChatManagerActivity.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_alert);
		TextView editTextKeywordToBlock = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
		dialogMsg.setText(getString(R.string.media_sending_confirmation));
		editTextKeywordToBlock.setText(R.string.chat_chit);
		Button btnPositive = (Button) dialog.findViewById(R.id.positive_button);
		btnPositive.setText(getResources().getString(R.string.yes));
		Button btnNegative = (Button) dialog.findViewById(R.id.negative_button);
		btnNegative.setVisibility(View.VISIBLE);
		btnNegative.setText(getResources().getString(R.string.no));
		// if button is clicked, send the attachment and close the custom dialog
		btnPositive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendAttachmentTest(uri, infoMimeType, messageContentTypeFinal, 0);
				dialog.dismiss();
			}
		});
		// if button is clicked, close the custom dialog
		btnNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the unsupported-format notice with only the cancel button visible.
	 */
	private void singleButtonDialog() {
		final Dialog dialog = new Dialog(ChatManagerActivity.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_alert);
		TextView editTextKeywordToBlock = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
		dialogMsg.setText("Unspported format");
		editTextKeywordToBlock.setText(R.string.chat_chit);
		Button btnPositive = (Button) dialog.findViewById(R.id.positive_button);
		btnPositive.setVisibility(View.GONE);
		Button btnNegative = (Button) dialog.findViewById(R.id.negative_button);
		btnNegative.setVisibility(View.VISIBLE);
		btnNegative.setText("Cancel");
		btnNegative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Stops whatever audio is playing or recording. MessageView's players are replaced with new
	 * MediaPlayer objects, so those static fields do not hold released players. The recorder is
	 * released but the field keeps the object. The preview player is released and set to null.
	 */
	public void killAudioResources() {
		if (MessageView.mMediaPlayer != null && MessageView.mMediaPlayer.isPlaying()) {
			MessageView.mMediaPlayer.stop();
			MessageView.mMediaPlayer.release();
			MessageView.mMediaPlayer = new MediaPlayer();
		}
		if (MessageView.audioPlayer != null && MessageView.audioPlayer.mediaPlayer != null && MessageView.audioPlayer.mediaPlayer.isPlaying()) {
			MessageView.audioPlayer.mediaPlayer.stop();
			MessageView.audioPlayer.mediaPlayer.release();
			MessageView.audioPlayer.mediaPlayer = new MediaPlayer();
		}
		if (garrotraCustomRecorder != null && isRecording) {
			try {
				garrotraCustomRecorder.stopRecording();
			} catch (IOException e) {
				e.printStackTrace();
			}
			garrotraCustomRecorder.release();
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Sets the seek bar's maximum to the clip length and its progress to the current position,
	 * both in milliseconds, then posts run to repeat after 1000 ms. The chain stops once
	 * mediaPlayer is null.
	 */
	public void seekUpdation() {
		if (mediaPlayer != null) {
			seekBar.setMax(mediaPlayer.getDuration());
			seekBar.setProgress(mediaPlayer.getCurrentPosition());
			seekBar.postDelayed(run, 1000);
		}
	}
	/**
	 * Monitor for the MediaPlayer, shows the current playback position.
	 */
	private void mediaPlayerMonitor() {
		// Shows the playback position, not the total length, in the duration label, and only while
		// the preview is playing.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			long mediaDuration = mediaPlayer.getDuration();
			int mediaPosition = mediaPlayer.getCurrentPosition();
			duration.setText(getTimeString(mediaPosition));
		}
	}

	/**
	 * Converts millisecs to time string (MM:SS)
	 */
	private String getTimeString(long millis) {
		// The hours are dropped. For 3,725,000 ms: 3,725,000 % 3,600,000 = 125,000, which gives 2
		// minutes and 5 seconds, shown as "02:05".
		StringBuffer buf = new StringBuffer();
		int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
		int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
		buf.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
		return buf.toString();
	}
	/**
	 * Tears down any old recorder, then, if nothing is recording, starts a 16 kHz mono 16-bit PCM
	 * recorder on a new thread. The buffer size passed to it is the minimum reported for 48 kHz
	 * stereo. If the call finds isRecording true, it only releases the old recorder and starts
	 * nothing.
	 */
	public void startRecording(final File fileName) {
		if(garrotraCustomRecorder!=null && isRecording) {
			Log.v(TAG," CHATMANAGER ACTIVITY :: IS RECORDING TRUE");
			// getState() and getRecordingState() are compared with 1 before the old recorder is
			// stopped or released.
			if(garrotraCustomRecorder!=null && garrotraCustomRecorder.getState() == 1){
				try {
					garrotraCustomRecorder.stopRecording();
				} catch (IOException e) {
					e.printStackTrace();
				}
				garrotraCustomRecorder.release();
			}
		}else if(garrotraCustomRecorder!=null && !isRecording){
			if(garrotraCustomRecorder!=null && garrotraCustomRecorder.getRecordingState() == 1){
				garrotraCustomRecorder.release();
			}
		}
		if(!isRecording) {
			int bufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
			int RECORDER_SAMPLERATE = 16000;
			int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
			int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
			garrotraCustomRecorder = new GarrotraCustomRecorder(
					MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE,
					RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
			Log.v(TAG, "CHATMANAGER ACTIVITY :: IS RECORDING FALSE");
			recordTime = 0;
			Runnable r = new Runnable() {
				public void run() {
					try {
						garrotraCustomRecorder.startRecording(fileName.getAbsolutePath());
					} catch (IOException e) {
						Log.getStackTraceString(e);
					}
				}
			};
			new Thread(r).start();
			// isRecording is set right after the thread starts, so the updateTime chain posted
			// next keeps running until stop, play or send clears it.
			isRecording = true;
			handler.post(updateTime);
		}
	}

	/**
	 * Returns true when at least one activity on the device can handle the intent.
	 */
	private boolean isCallable(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	/**
	 * Copies the picked file into ChatFileStore and sends it. The session id is the account id and
	 * contact id joined as text, so account 3 and contact 42 give "342". Images are resized when
	 * resizeImage is set, and the source is deleted only when handleSend returns true.
	 */
	private void handleSendDelete(Uri contentUri, boolean delete, boolean resizeImage) {
		try {
			SystemServices.FileInfo fileInfo = SystemServices.getFileInfoFromURI(this, contentUri);
			long mAccountid = getIntent().getLongExtra("account_id", 0);
			chatContactId = getIntent().getLongExtra("contact_id",0);
			String sessionId = "" + mAccountid +chatContactId;

			Uri vfsUri;
			if(resizeImage) {
				vfsUri = ChatFileStore.resizeNew(this, sessionId, fileInfo.path, fileInfo.type);
			}
			else {
				vfsUri = ChatFileStore.importContent(sessionId, fileInfo.path, this);
			}
			File file = new File(vfsUri.getPath());
			if( file.exists() ) {
				// The size is cut down twice by integer division: 27,000,000 bytes is 26,367 KB
				// and then 25 MB, which passes the check; 27,300,000 bytes gives 26 MB and is
				// refused. Audio is exempt from the limit.
				int fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
				long fileSizeInMB = fileSize / 1024;
				Log.v(TAG, " file size " + fileSizeInMB);
				if(fileSizeInMB > 25 && fileInfo.type != null && ! fileInfo.type.contains("audio")){
					Toast.makeText(this, "File size exceeds 25 MB", Toast.LENGTH_LONG).show();
					return;
				}
			}

			boolean sent = handleSend(vfsUri, fileInfo.type);
			if (sent && delete) {
				boolean deleted = delete(contentUri);
				if (!deleted) {
					throw new IOException("Error deleting " + contentUri);
				}
			}
		} catch (Exception e) {
			Log.e("GB.ImApp", "error sending file", e);
		}
	}

	private boolean delete(Uri uri) {
		boolean result;

		if (uri.getScheme().equals("content")) {
			int delete = getContentResolver().delete(uri, null, null);
			result = (delete == 1);
		} else if (uri.getScheme().equals("file")) {
			File file = new File(uri.toString().substring(5));
			result = file.delete();
		} else {
			result = false;
		}

		return result;
	}
	/**
	 * Selects a message for forwarding without highlighting a row; ishighlghted and the other menu
	 * items are left as they are.
	 */
	public void setShareableMessage(ShareMessageObject smo) {
		shareableMessage = smo;
		MenuItem forward = mMenu.findItem(R.id.forward);
		forward.setVisible(true);
	}


	/**
	 * Runs on a worker thread. If the message has no server file id yet, the file is uploaded
	 * first and the new id is stored on the message; a failed upload shows a toast. A row is then
	 * inserted in the target session, and the data is sent only when a file id exists.
	 */
	private boolean handleForward(ShareMessageObject shareableMessage, IChatSession forwardUserSession,long threadId) {
		try {
		if(shareableMessage.getHttpFileId() == null) {
			SystemServices.FileInfo fileInfo = SystemServices.getFileInfoFromURI(this, shareableMessage.getMediaUri());
			if (shareableMessage.getMimeType() != null) {
				fileInfo.type = shareableMessage.getMimeType();
			}
			// The message's own MIME type wins; when there is none, an unknown file type becomes
			// "application/octet-stream".
			if (fileInfo.type == null) {
				if (shareableMessage.getMimeType() != null )
					fileInfo.type = shareableMessage.getMimeType();
				else
					fileInfo.type = "application/octet-stream";
			}

			String fileId = HttpFileConnectorUtil.sendRecordingToContentServer(shareableMessage.getMediaUri(), fileInfo.type);
			shareableMessage.setHttpFileId(fileId);
			if(shareableMessage.getHttpFileId() == null) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatManagerActivity.this, R.string.service_unavaiable, Toast.LENGTH_LONG).show();
					}
				});
			}
		}

				// The content type is found by substring, tested in order: "image/jpeg" gives
				// IMAGE, "audio/3gpp" gives AUDIO, "application/pdf" gives FILE_UNKNOWN, and a
				// null MIME type keeps NONE.
				Message.MessageType messageContentType = Message.MessageType.NONE;
				if (shareableMessage.getMimeType() != null) {
					if (shareableMessage.getMimeType().contains("audio")) {
						messageContentType = Message.MessageType.AUDIO;
					} else if (shareableMessage.getMimeType().contains("video")) {
						messageContentType = Message.MessageType.VIDEO;
					} else if (shareableMessage.getMimeType().contains("image")) {
						messageContentType = Message.MessageType.IMAGE;
					}  else if (shareableMessage.getMimeType().contains("txt")) {
						messageContentType = Message.MessageType.TEXT;
					} else {
						messageContentType = Message.MessageType.FILE_UNKNOWN;
					}
				}
			 if (forwardUserSession!=null) {
		  		ChatSessionAdapter ses = (ChatSessionAdapter) forwardUserSession;
					int type= 0;
					// Type 0 marks a row whose file reached the server. Type 8 marks one stored
					// without a file id, and for that row no data is sent.
					if(shareableMessage.getHttpFileId() == null) {
						type= 8;
					}
					String offerId = UUID.randomUUID().toString();
					Uri insertUri = Imps.insertMessageInDb(getContentResolver(), false, forwardUserSession.getId(), false, null,shareableMessage.getMediaUri().toString(), System.currentTimeMillis(), type, 0, offerId,shareableMessage.getMimeType(),"",0,"",false, shareableMessage.getHttpFileId(), shareableMessage.getFileExtension(), messageContentType);
					long msgId = ContentUris.parseId(insertUri);
			  	if(type!=8) {
						ses.sendData(shareableMessage.getHttpFileId(), shareableMessage.getMimeType(), shareableMessage.getMediaUri(), msgId,shareableMessage.getFileExtension());
					}
					return true;
				}else{
					String offerId = UUID.randomUUID().toString();
					int type= 8;
					Imps.insertMessageInDb(getContentResolver(), false, forwardUserSession.getId(), false, null,shareableMessage.getMediaUri().toString(), System.currentTimeMillis(), type, 0, offerId,shareableMessage.getMimeType(),"",0,"",false, shareableMessage.getHttpFileId(), shareableMessage.getFileExtension(), messageContentType);
				}
		} catch (RemoteException ex) {
			Log.e("GB.ImApp", "error sending file", ex);
		}
		return false;
	}


	/**
	 * Looks up the active jabber id when the cached value is null or empty, and caches it for
	 * later calls.
	 */
	protected String getJabberId() {
		if (jabberId == null || jabberId.isEmpty()) {
			jabberId = GodsEye.getActiveJabberId(getApplicationContext());
		}
		return jabberId;
	}

	/**
	 * The package counts as installed when getPackageInfo finds it; NameNotFoundException means it
	 * is absent.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed ;
	}
	/**
	 * Sends the file at the given uri; images and videos are sent only after the user confirms.
	 * @param mimeType
	 */
	private boolean handleSend(final Uri uri, String mimeType) {
		// A non-null mimeType replaces the detected type; with neither, the file is sent as
		// "application/octet-stream".
		SystemServices.FileInfo fileInfo = SystemServices.getFileInfoFromURI(this, uri);
		if (mimeType != null) {
			fileInfo.type = mimeType;
		}
		if (fileInfo.type == null) {
			if (mimeType != null)
				fileInfo.type = mimeType;
			else
				fileInfo.type = "application/octet-stream";
		}
		final String infoMimeType = fileInfo.type;
		Message.MessageType messageContentType = Message.MessageType.NONE;
		// The content type comes from the mimeType argument only. A null argument keeps NONE, even
		// when the file's own type is known, and so skips the confirmation dialog below.
		if (mimeType != null) {
			if (mimeType.contains("audio")) {
				messageContentType = Message.MessageType.AUDIO;
			} else if (mimeType.contains("video")) {
				messageContentType = Message.MessageType.VIDEO;
			} else if (mimeType.contains("image")) {
				messageContentType = Message.MessageType.IMAGE;
			}  else if (mimeType.contains("txt")) {
				messageContentType = Message.MessageType.TEXT;
			} else {
				messageContentType = Message.MessageType.FILE_UNKNOWN;
			}
		}
		final Message.MessageType messageContentTypeFinal = messageContentType;
		// Images and videos wait for a Yes in a dialog that cannot be cancelled; No drops the
		// file. Every other type is sent at once.
		if (messageContentType == Message.MessageType.IMAGE || messageContentType == Message.MessageType.VIDEO) {
			final Dialog dialog = new Dialog(ChatManagerActivity.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.custom_alert);
			TextView editTextKeywordToBlock = (TextView) dialog.findViewById(R.id.dialog_title);
			TextView dialogMsg = (TextView) dialog.findViewById(R.id.dialog_msg);
			dialogMsg.setText(getString(R.string.media_sending_confirmation));
			editTextKeywordToBlock.setText(R.string.chat_chit);
			Button btnPositive = (Button) dialog.findViewById(R.id.positive_button);
			btnPositive.setText(getResources().getString(R.string.yes));
			Button btnNegative = (Button) dialog.findViewById(R.id.negative_button);
			btnNegative.setVisibility(View.VISIBLE);
			btnNegative.setText(getResources().getString(R.string.no));
			// if button is clicked, send the attachment and close the custom dialog
			btnPositive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendAttachmentTest(uri, infoMimeType, messageContentTypeFinal, 0);
					dialog.dismiss();
				}
			});
			// if button is clicked, close the custom dialog
			btnNegative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(false);
			dialog.show();
		} else {
			sendAttachmentTest(uri, infoMimeType, messageContentType, 0);
		}
		// The return value is false whether or not the file was sent.
		return false;
	}

	/**
	 * msgId 0 inserts a new message row that holds the file Uri and marks it STARTED; any other id
	 * retries that existing row. A worker thread then uploads the file. On success it stores the
	 * file id, sends it and marks DOWNLOADED; with no file id, no session or an exception, it
	 * marks RETRY and shows a snackbar.
	 */
	public void sendAttachmentTest(final Uri uri, final String mimeType, final Message.MessageType messageContentType, long msgId) {
		final boolean isFirstTime = msgId == 0 ? true : false;
		final String offerId = UUID.randomUUID().toString();
		final String fileExtension = ChatFileStore.getExtension(uri.getPath());
		final long now = System.currentTimeMillis();

		if (msgId == 0) {
			Uri messageId = Imps.insertMessageInDb(getContentResolver(), false, chatContactId, false, null, uri.toString(), now, 0, 0, offerId, mimeType, "", 0, "", false, null, fileExtension, messageContentType);
			msgId = ContentUris.parseId(messageId);
			DatabaseUtils.updateDownloadStatus(getContentResolver(), DownloadStatus.STARTED.ordinal(), msgId, chatContactId);
		}
		else {
			DatabaseUtils.updateDownloadStatus(getContentResolver(), DownloadStatus.STARTED.ordinal(), msgId, chatContactId);
		}

		// The adapter is refreshed and its cursor requeried so the new or retried row appears
		// before the upload starts.
		if(msgId != 0) {
			if (ChatView.mMessageAdapter != null) {
				ChatView.mMessageAdapter.notifyDataSetChanged();
				if (ChatView.mMessageAdapter.getCursor() != null) {
					ChatView.mMessageAdapter.getCursor().requery();
				}
			}
		}
		final long id = msgId;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				System.out.println(" UPLOADING ATTACHMENTS............................ ");
				final boolean firstAttempt = isFirstTime;
				IChatSession session = null;
				try {
					session = getCurrentChatSession(chatViewFragment.getmProviderId(), chatViewFragment.getmUserName());
				} catch (Exception e) {
				}
				try {
                    if (session != null) {
						String fileId = HttpFileConnectorUtil.sendRecordingToContentServer(uri, mimeType);
						ChatSessionAdapter ses = (ChatSessionAdapter) session;
						// A null file id means the upload failed. The row is postponed and marked
						// RETRY, so it can later be sent again through this method with its msgId.
						if (fileId == null) {
							DatabaseUtils.updateMessageToPostpone(id, getContentResolver());
							DatabaseUtils.updateDownloadStatus(getContentResolver(), DownloadStatus.RETRY.ordinal(), id, chatContactId);
							runOnUiThread(new Runnable() {
								public void run() {
									final Snackbar snackbar = Snackbar.make(chatViewFragment.getChatView(), R.string.attachments_failed, Snackbar.LENGTH_LONG);
									TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
									textView.setTextColor(getResources().getColor(R.color.colorPrimary));
									snackbar.setAction(R.string.ok, new OnClickListener() {
										@Override
										public void onClick(View view) {
											snackbar.dismiss();
										}
									});
									snackbar.show();
								}
							});
						} else {
							DatabaseUtils.updatefileId(getContentResolver(), fileId, id, chatContactId);
							// Only the first attempt adds the chat preview line; a retry does not
							// add a second one.
							if (firstAttempt) {
								updateChat(messageContentType, now, null);
							}
							ses.sendData(fileId, mimeType, uri,id,  fileExtension);
							DatabaseUtils.updateDownloadStatus(getContentResolver(), DownloadStatus.DOWNLOADED.ordinal(), id, chatContactId);
						}
					} else {
						DatabaseUtils.updateMessageToPostpone(id, getContentResolver());
						DatabaseUtils.updateDownloadStatus(getContentResolver(), DownloadStatus.RETRY.ordinal(), id, chatContactId);
						if (firstAttempt) {
							updateChat(messageContentType, now, null);
						}
						runOnUiThread(new Runnable() {
							public void run() {
								final Snackbar snackbar = Snackbar.make(chatViewFragment.getChatView(), R.string.attachments_failed, Snackbar.LENGTH_LONG);
								TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
								textView.setTextColor(getResources().getColor(R.color.colorPrimary));
								snackbar.setAction(R.string.ok, new OnClickListener() {
									@Override
									public void onClick(View view) {
										snackbar.dismiss();
									}
								});
								snackbar.show();
							}
						});
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					DatabaseUtils.updateDownloadStatus(getContentResolver(), DownloadStatus.RETRY.ordinal(), id, chatContactId);
					if (firstAttempt) {
						updateChat(messageContentType, now, null);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							final Snackbar snackbar = Snackbar.make(chatViewFragment.getChatView(), R.string.attachments_failed, Snackbar.LENGTH_LONG);
							TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
							textView.setTextColor(getResources().getColor(R.color.colorPrimary));
							snackbar.setAction(R.string.ok, new OnClickListener() {
								@Override
								public void onClick(View view) {
									snackbar.dismiss();
								}
							});
							snackbar.show();
						}
					});
				}

				// The list is refreshed on the UI thread after every outcome, so the row shows its
				// final download status.
				if(id != 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							if (ChatView.mMessageAdapter != null) {
								ChatView.mMessageAdapter.notifyDataSetChanged();
								if (ChatView.mMessageAdapter.getCursor() != null) {
									ChatView.mMessageAdapter.getCursor().requery();
								}
							}
						}
					});
				}
			}
		};
		new Thread(r).start();
	}

	/**
	 * Passes a one-word label to the chat view for media: "Audio", "Image", "Video", or "File" for
	 * TEXT and FILE_UNKNOWN. A NONE message uses its own text, msg. Nothing happens when the
	 * fragment has no ChatView.
	 */
	private void updateChat(Message.MessageType messageContentType, long time, String msg) {
		String body = "";
		switch (messageContentType) {
			case AUDIO:
				body = "Audio";
				break;
			case IMAGE:
				body = "Image";
				break;
			case VIDEO:
				body = "Video";
				break;
			case TEXT:
			case FILE_UNKNOWN:
				body = "File";
				break;
			case NONE:
				body = msg;
				break;
		}

		if (chatViewFragment.getChatView() != null) {
			chatViewFragment.getChatView().updateChat(body, time, chatContactId);
		}
	}
}
