/*
 * Runs a background worker that takes requests from a shared blocking queue one at a time and
 * dispatches each by its type to contact sync, group sync, static-file sync or event tracking.
 * Dispatch happens only while the device reports a connected network. When offline, tracking
 * events are stored through the content resolver and other requests go back on the queue. Stored
 * events are later read, submitted and deleted by sendPostPonedTrackerEvents. If an exception
 * escapes the loop, the worker starts a replacement on the same queue and context.
 */
package info.garrotra.otr.app.im.plugin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.app.models.reqs.GarrotraRequest;
import info.garrotra.otr.app.im.app.models.tracker.HitRequest;
import info.garrotra.otr.app.im.app.utils.ContainerSync;
import info.garrotra.otr.app.im.app.utils.server.GarrotraAppTrackerUtils;
import info.garrotra.otr.app.im.provider.Imps;
import info.garrotra.otr.app.im.service.ContactsService;
import info.garrotra.otr.app.im.service.ContactsSyncService;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestCrashProcessor extends Thread {

	static final String TAG = RequestCrashProcessor.class.getName();
	/**
	 * Queue shared with producers; requests put back here while offline are retried after
	 * everything queued before them.
	 */
	private LinkedBlockingQueue<GarrotraRequest> rPacket = null;
	/**
	 * Passed unchanged to the replacement worker started after a failure.
	 */
	private int sleepInterval = 0;
	private Context mContext = null;
	public RequestCrashProcessor(LinkedBlockingQueue<GarrotraRequest> qPacket, int sleepInterval, Context context) {
		rPacket = qPacket;
		this.sleepInterval = sleepInterval;
		mContext = context;
	}

	/**
	 * Any exception from the lookup is printed and yields false, so requests are then handled as
	 * if the device were offline.
	 */
	public boolean isNetworkAvailableAndConnected() {
		boolean isNetworkAvailableAndConnected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			// The network counts only if there is active network info that is both available and connected.
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			if(nInfo != null) {
				Log.v("Crash mngr","isNetworkAvailableAndConnected? available="+nInfo.isAvailable()+" connected="+nInfo.isConnected() );
				isNetworkAvailableAndConnected = nInfo.isAvailable()&&nInfo.isConnected();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isNetworkAvailableAndConnected;
	}

	@Override
	public void run() {
		try {

			Log.v(TAG, "ALINA TRACKING CODE :::: NEW THREAD LAUNCHED");
			while (true) {
				// take blocks until a request arrives; an interrupt throws out of the loop into
				// the catch below.
				GarrotraRequest request = rPacket.take();
				HashSet<String> testTime = new HashSet<String>();

				// Tracking requests are cast to TrackerRequest here and below, so any request
				// carrying this type must be a TrackerRequest or a ClassCastException ends the
				// loop.
				if(request.getRequestType() == GarrotraRequest.GARROTRA_TRACKING_EVENT_REQ) {

                    TrackerRequest tr = (TrackerRequest)request ;

					Log.v(TAG, "ALINA TRACKING CODE :::: "+"thread"+request.getRequestType() +" - "+tr.getEventName()+" - "+tr.getEventValue()+" - "+tr.getCurrentUserJid()+" - "+tr.getAcquisitionId());	

				}

				// Connectivity is checked for each request, so requests that piled up while
				// offline are dispatched as soon as the network returns.
				if(isNetworkAvailableAndConnected() ){
					switch (request.getRequestType()) {

					case GarrotraRequest.CONTACTS_SYNC_REQUEST :
						// Only the current time is handed to the contacts service queue; the sync
						// itself runs there.
						ContactsService.addToContactsSyncReqQ(System.currentTimeMillis());
						System.out.print("RequestCrashProcessor CONTACTS SYNC FROM CONTACTS SERVER" + System.currentTimeMillis() );
						break;
					case GarrotraRequest.AVAILABLE_GROUPS_REQUEST :
						// Starts the sync service with zero account and provider ids and
						// syncContacts false; the discover case below sends periodicSync true
						// instead.
						Intent is = new Intent(mContext, ContactsSyncService.class);
						is.putExtra("mLastAccountId", 0) ; 
						is.putExtra("mLastProviderId",  0) ; 
						is.putExtra("syncContacts", false) ;
						mContext.startService(is);
						break ;
					case GarrotraRequest.DISCOVER_GROUPS_REQUEST :
						Intent is2 = new Intent(mContext, ContactsSyncService.class);
						is2.putExtra("mLastAccountId", 0) ; 
						is2.putExtra("mLastProviderId",  0) ; 
						is2.putExtra("periodicSync",  true) ; 
						mContext.startService(is2);
						break ;
					case GarrotraRequest.SYNC_WEBVIEW_FILES :
						ContainerSync.syncWebViewFilesandStaticFiles(mContext);
						break;
					case GarrotraRequest.GARROTRA_TRACKING_EVENT_REQ :
						sendTrackerEvent(request);
						break;
					case GarrotraRequest.SEND_PENDING_GARROTRA_TRACKING_EVENTS :
						sendPostPonedTrackerEvents();
						break;

					}
				}else{

					// While offline, requests other than tracking events go back to the tail of
					// the queue, so each is retried on a later pass behind newer requests.
					if(request.getRequestType() != GarrotraRequest.GARROTRA_TRACKING_EVENT_REQ){
						rPacket.put(request);

					}
					else{

                        TrackerRequest tr = (TrackerRequest)request ;
						// Offline tracking events are stored through the content resolver instead
						// of being re-queued, to be picked up by sendPostPonedTrackerEvents.
						tr.postPoneTrackerEvent(mContext.getContentResolver());
					}

				}
			}
		} catch (Exception e) {
			// Any exception escaping the loop ends this thread; the catch logs it and starts a new
			// processor on the same queue and context so queued requests keep being served.
			e.printStackTrace();
			Log.e("GB.ImApp", "error processing requesr in requestcrashprocessor", e);
			//HACK : to handle fatal exception in requestcrashprocessor
			new Thread(new RequestCrashProcessor(rPacket, sleepInterval, mContext)).start();
		}
	}


	/**
	 * Synchronized on this processor, so concurrent calls run one at a time. Reads the acquisition
	 * id from the "myprefs" preferences, creates one when it is missing, and attaches it to the
	 * request. The event is stored for later only when both the acquisition id and the user jid
	 * are null; otherwise it is sent at once.
	 */
	public synchronized void sendTrackerEvent(GarrotraRequest garrotraRequest) {



		TrackerRequest tr = (TrackerRequest)garrotraRequest ;

		SharedPreferences myPrefs = mContext.getApplicationContext().getSharedPreferences("myprefs",
				Context.MODE_PRIVATE);

		String acqusitionId = myPrefs.getString("acquisitionId", null);

		if(acqusitionId == null){
			acqusitionId=GarrotraAppTrackerUtils.createAquisitionId(mContext);
		}					

		tr.setAcquisitionId(acqusitionId);


		if(acqusitionId == null && tr.getCurrentUserJid() == null){
			tr.postPoneTrackerEvent(mContext.getContentResolver());

		}				

		else{

			tr.sentTrackerEventRequest(mContext.getContentResolver());

		}

	}

	/**
	 * Reads every stored tracker event, submits each as a hit to "/submitHit" and deletes the row
	 * when the status code is nonzero; rows that get status 0 stay for a later call. Rows are
	 * handled in cursor order.
	 */
	public void sendPostPonedTrackerEvents(){
		SharedPreferences myPrefs = mContext.getApplicationContext().getSharedPreferences("myprefs",
				Context.MODE_PRIVATE);

		String acqusitionId = myPrefs.getString("acquisitionId", null);

		ContentResolver cr = mContext.getContentResolver();
		long id = 0;

		// The empty selection with null arguments selects all rows of the tracker events table.
		Cursor cr2 = cr.query(Imps.GarrotraTrackerEvents.CONTENT_URI, 
				null, "", null, null);

		if (cr2 != null) {
			try {
				if (cr2.getCount() > 0) {
					cr2.moveToFirst();

					while (!cr2.isAfterLast()) {

						String currentUserJid = cr2.getString(cr2.getColumnIndexOrThrow("current_user_jid"));
						String eventName = cr2.getString(cr2.getColumnIndexOrThrow("event_name"));
						String eventValue = cr2.getString(cr2.getColumnIndexOrThrow("event_value"));
						long eventTimestamp = cr2.getLong(cr2.getColumnIndexOrThrow("time_stamp"));
						id = cr2.getLong(cr2.getColumnIndexOrThrow("_id"));
						long eventTime = System.currentTimeMillis();


						HitRequest hit = new HitRequest();

						hit.setEventName(eventName);

						hit.setEventValue(eventValue);

						hit.setEventTimestamp(eventTime);

						hit.setAppIdentifier(GarrotraAppTrackerUtils.APP_ID);


						hit.setEventTimestamp(eventTimestamp);
						hit.setUserExternalId(currentUserJid);


						// Only events without a user jid carry an acquisition id, which is created
						// on first need and reused for the remaining rows.
						if(currentUserJid == null){

							if(acqusitionId==null){
								acqusitionId = GarrotraAppTrackerUtils.createAquisitionId(mContext);	
							}
							try{
								hit.setUserAquisitionId(UUID.fromString(acqusitionId));


							}catch(Exception e){
								// An acquisition id that is not a valid UUID stops the whole pass,
								// leaving this row and all later rows stored; the finally block
								// still closes the cursor.
								break;
							}
						}

						int response = GarrotraAppTrackerUtils.hitEventGetStatusCode(hit, "/submitHit");
						if(response != 0 ){
							// Deletes just this row by its _id, for example "_id=42".
							int i = cr.delete(Imps.GarrotraTrackerEvents.CONTENT_URI, "_id=" + id, null);

							System.out.print("TRACKER DELETED ::: "+i);
						}
						cr2.moveToNext();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cr2 != null) {
					cr2.close();
				}
			}
		} 

	}

}
