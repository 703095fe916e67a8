/*
 * Builds one analytics event (name, value, user JID, acquisition id, creation time) and either
 * submits it to a remote tracker or saves it through a content provider to send later.
 * sentTrackerEventRequest first sets the user identity on a HitRequest. If there is neither a JID
 * nor an acquisition id, it saves the event without sending. Otherwise it submits to "/submitHit".
 * A status code of 0 counts as offline, and the event is then saved through postPoneTrackerEvent.
 */
package info.garrotra.otr.app.im.app.models.reqs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

import info.garrotra.otr.app.im.app.models.tracker.HitRequest;
import info.garrotra.otr.app.im.app.utils.server.GarrotraAppTrackerUtils;
import info.garrotra.otr.app.im.provider.Imps;

import java.util.UUID;

public class TrackerRequest extends GarrotraRequest{
	
	
	public static final String TAG = TrackerRequest.class.getName();
	
	/**
	 * Event-name values a caller can pass as eventName; they are not final, so any code can
	 * reassign them.
	 */
	public static String APP_LAUNCH = "AppLaunch";
	public static String VERSION_CHANGE = "VERSION_CHANGE";
	public static String APP_REFERRER = "referrer";
	public static String CREATE = "create";
	public static String START = "start";
	public static String PAUSE = "pause";
	public static String RESTART = "restart";
	public static String STOP = "stop";
	public static String RESUME = "resume";
	public  static String DESTORY = "destroy";
	public static String NEW_CHAT = "chat";
	public static String KEYBOARD = "keyboard";
	public static String SHARE = "share"; 
	public static String NEW_REGISTRATION = "new registration";
	public static String USER_INFO = "user_info";
	
	/**
	 * Not set by the constructor, so it stays null until setAcquisitionId is called. It must hold
	 * a UUID string, or UUID.fromString throws IllegalArgumentException when the event is sent.
	 */
	private String acquisitionId;
	
	
	private String eventName;
	private String eventValue;
	private String currentUserJid;
	/**
	 * Taken when the object is built, not when it is sent, so a saved and later resent event keeps
	 * its original time.
	 */
	private long timeStamp;

	public long getTimeStamp() {
		return timeStamp;
	}


	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}


	public TrackerRequest(int requestType, String eventName,String eventValue, String currentUserJid) {
		super(requestType);
		this.eventName = eventName;
		this.eventValue = eventValue;
		this.currentUserJid = currentUserJid;
		this.timeStamp = System.currentTimeMillis();
	}
	

	/**
	 * @return the eventName
	 */
	public String getEventName() {
		return eventName;
	}

	/**
	 * @param eventName the eventName to set
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	/**
	 * @return the eventValue
	 */
	public String getEventValue() {
		return eventValue;
	}

	/**
	 * @param eventValue the eventValue to set
	 */
	public void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}

	public String getCurrentUserJid() {
		return currentUserJid;
	}


	public void setCurrentUserJid(String currentUserJid) {
		this.currentUserJid = currentUserJid;
	}


	/**
	 * @return the acquisitionId
	 */
	public String getAcquisitionId() {
		return acquisitionId;
	}


	/**
	 * @param acquisitionId the acquisitionId to set
	 */
	public void setAcquisitionId(String acquisitionId) {
		this.acquisitionId = acquisitionId;
	}


	/**
	 * Stores each field under its own column name, including the original timeStamp, so the stored
	 * row matches what would have been sent.
	 */
	public void postPoneTrackerEvent(ContentResolver mContentReslover){
		
		ContentValues values = new ContentValues();

		values.put("event_name", this.eventName);
		values.put("event_value", this.eventValue);
		values.put("acquisition_id", this.acquisitionId);
		values.put("current_user_jid", this.currentUserJid);
		values.put("time_stamp", this.timeStamp);

		mContentReslover.insert(Imps.GarrotraTrackerEvents.CONTENT_URI, values);
		Log.v(TAG, "JORDAN TRACKING CODE :::: " +this.getEventName()+" - "+this.getEventValue()+" - Chatchit - "+this.getTimeStamp()+" - "+this.getCurrentUserJid()+ " POSTPONED" );
	}
	
	public void sentTrackerEventRequest(ContentResolver mContentReslover){
		
		long currentTime = System.currentTimeMillis();
		
		HitRequest hit  = new HitRequest();
		hit.setEventName(this.eventName);
		hit.setEventValue(this.eventValue);
		hit.setEventTimestamp(currentTime);
		hit.setAppIdentifier(GarrotraAppTrackerUtils.APP_ID);
		// Runs after the call with currentTime and replaces it, so the hit carries the creation
		// time.
		hit.setEventTimestamp(this.timeStamp);
		
		// Example: JID null with acquisition id "…" set attaches that id; JID null with no id
		// saves the event and returns without a network call.
		if(this.currentUserJid == null){ // App Needs Account
			if(this.acquisitionId != null){ // App Already has acquisition
				hit.setUserAquisitionId(UUID.fromString(this.acquisitionId));
			}else{ // No account and no acquisition id
				postPoneTrackerEvent(mContentReslover);
				return;
			}
		}else{ // App have Account
			hit.setUserExternalId(this.currentUserJid);
		}
		
		// Also runs when a JID is present, so one hit can carry both the external id and the
		// acquisition id.
		if(this.acquisitionId != null){
			hit.setUserAquisitionId(UUID.fromString(this.acquisitionId));
		}
		int response = GarrotraAppTrackerUtils.hitEventGetStatusCode(hit, "/submitHit");
		Log.v(TAG, "JORDAN TRACKING CODE :::: " +hit.getEventName()+" - "+hit.getEventValue()+" - "+ hit.getAppIdentifier()+" - "+hit.getEventTimestamp()+ " - " + hit.getUserExternalId() + " "+ response );
		
		// OFFLINE SITUATION

		if(response == 0){
			// Only status 0 is saved for later; any other code, including error statuses, is
			// logged and the event is not kept.
			postPoneTrackerEvent(mContentReslover);
		}
		Log.v(TAG," TRACKER RESPONE ");
	}
}
