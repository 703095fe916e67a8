/*
 * Gives AppCompat-based activities the same lifecycle reporting: each callback sends a Google
 * Analytics event and queues a TrackerRequest through ContactsService. Both are labelled with the
 * runtime class name, and the request carries the Jabber id from GodsEye. mApp is resolved from
 * getApplication() in whichever callback runs first. onResume also reads the shared "appstate"
 * flag from "myprefs". When the flag is "killed", the activity reports a restart, finishes, calls
 * WelcomeActivity.shutdownAndLock and launches WelcomeActivity. It then stores "notkilled" so that
 * later resumes proceed normally.
 */
package info.garrotra.otr.app.im.app.activities.garrotra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import info.garrotra.otr.app.im.app.activities.launcher.WelcomeActivity;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.service.ContactsService;
import info.garrotra.otr.app.im.service.GodsEye;

import java.util.Locale;

public class Voxtacustomactionbaractivity  extends AppCompatActivity{
	
	/**
	 * Fixed to this class's name, so log lines from any subclass carry this tag rather than the
	 * subclass name.
	 */
	static final String TAG = (Voxtacustomactionbaractivity.class.getName());
	/**
	 * Assigned on every onResume and read and written only there.
	 */
	SharedPreferences sharedpreferences;
	/**
	 * The Application cast to ImApp; the cast throws ClassCastException if the running application
	 * is of another type.
	 */
	private ImApp mApp = null;



	@Override
	protected void onResume() {
		
		// super.onResume comes first here; the other tracked callbacks send their hit before
		// calling super and queue the request after.
		super.onResume();
		
		if (mApp == null)
		{
			mApp = (ImApp)getApplication();
		}	
		
		Tracker mTracker = mApp.getDefaultTracker();
		// Dimension 1 carries the default locale's language name, e.g. "English"; category, action
		// and label identify the callback and the class.
		mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
				.setCategory("Navigation")
				.setAction("Resume")
				.setLabel(this.getClass().getName()).build());
		
		String activejabberid = GodsEye.getActiveJabberId(Voxtacustomactionbaractivity.this);
		
		// Queued before the preferences are read, so a resume that ends in the redirect below
		// records both the plain resume and the restart event.
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.RESUME,this.getClass().getName(),activejabberid));
		
		
		sharedpreferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
		// isFinishing is logged next to the flag; on an ordinary resume it is false.
		Log.v(TAG, "HEY its coming here"+ "the app state is ++++" + sharedpreferences.getString("appstate", "") + ", the activity state destroyed is +++ " + super.isFinishing());
		
		
		
		// If the key was never stored, getString returns the default, so equals never runs on
		// null; only "killed" triggers the redirect.
		if(sharedpreferences.getString("appstate", "").equals("killed"))
		{		
			
			Log.v(TAG, " APP RESTARTED SENDING ::::: "+sharedpreferences.getString("appstate", ""));
			mTracker = mApp.getDefaultTracker();
	        // The action appends the stored value, e.g. "Resume on restart : app state killed".
	        mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
					.setCategory("Navigation")
					.setAction("Resume on restart : app state "+sharedpreferences.getString("appstate", ""))
					.setLabel(this.getClass().getName()).build());
	        
	        
	        // The queued event name is built the same way: RESUME, then " on restart ", then the
	        // flag value.
	        ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.RESUME+" on restart "+sharedpreferences.getString("appstate", ""),this.getClass().getName(),activejabberid));

		

			
	        // finish does not end this method; the lock, the launch and the reset below still run
	        // after it.
	        super.finish();
			WelcomeActivity.shutdownAndLock(this);
			Intent b = new Intent(getBaseContext(), WelcomeActivity.class); 
	    	
	    	  startActivity(b);  
	    	 
	    	  // The reset is committed synchronously; if the flag stayed "killed", every later
	    	  // resume would bounce to WelcomeActivity again.
	    	  SharedPreferences.Editor editor = sharedpreferences.edit();
	    	  editor.putString("appstate", "notkilled");
	    	  editor.commit();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		
		// Back handling runs before the keyboard is hidden and may already have finished the
		// activity.
		super.onBackPressed();
		Log.v(TAG,"BACK PRESSED+++++++++++++++=");
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	
    	// Hide the keyboard if a view has focus
    	if(imm != null) {
	    View view = getCurrentFocus();
	    // With no focused view there is no window token, so the keyboard is left as is.
	    if(view != null) {
	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }

    	}
	}

	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 
		// Resolved before super.onCreate, so the tracker is ready for the Create hit sent right
		// after.
		if (mApp == null)
		{
			mApp = (ImApp)getApplication();
		}	
		super.onCreate(savedInstanceState);
		
		
		Tracker mTracker = mApp.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
				.setCategory("Navigation")
				.setAction("Create")
				.setLabel(this.getClass().getName()).build());
		
		String activejabberid = GodsEye.getActiveJabberId(Voxtacustomactionbaractivity.this);
		
		ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.CREATE,this.getClass().getName(),activejabberid));
		
	    }   
	
		@Override
		protected void onStart() {
			if (mApp == null)
			{
				mApp = (ImApp)getApplication();
			}	
			
			Tracker mTracker = mApp.getDefaultTracker();
			mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
					.setCategory("Navigation")
					.setAction("Start")
					.setLabel(this.getClass().getName()).build());
			
		    // The Start hit precedes super.onStart; the queued START request follows it.
		    super.onStart();
			String activejabberid = GodsEye.getActiveJabberId(Voxtacustomactionbaractivity.this);
			
			ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.START,this.getClass().getName(),activejabberid));
			
		}
		
			@Override
			protected void onRestart() {
				if (mApp == null)
				{
					mApp = (ImApp)getApplication();
				}	
				Tracker mTracker = mApp.getDefaultTracker();
				mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
						.setCategory("Navigation")
						.setAction("Restart")
						.setLabel(this.getClass().getName()).build());
				
			    // onRestart precedes onStart when a stopped activity returns, so that path queues
			    // RESTART and then START.
			    super.onRestart();
				String activejabberid = GodsEye.getActiveJabberId(Voxtacustomactionbaractivity.this);
				
				ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.RESTART,this.getClass().getName(),activejabberid));
				
			}
			
			@Override
			protected void onPause() {
				if (mApp == null)
				{
					mApp = (ImApp)getApplication();
				}	
			
				Tracker mTracker = mApp.getDefaultTracker();
				mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
						.setCategory("Navigation")
						.setAction("Pause")
						.setLabel(this.getClass().getName()).build());
				
			    // The hit is sent before super.onPause and the PAUSE request is queued after it.
			    super.onPause();
				String activejabberid = GodsEye.getActiveJabberId(Voxtacustomactionbaractivity.this);
				
				ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.PAUSE,this.getClass().getName(),activejabberid));
				
			}
			
			@Override
			protected void onStop() {
				if (mApp == null)
				{
					mApp = (ImApp)getApplication();
				}	
				
				Tracker mTracker = mApp.getDefaultTracker();
				mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
						.setCategory("Navigation")
						.setAction("Stop")
						.setLabel(this.getClass().getName()).build());
				
				// onStop keeps the same pattern: hit first, then super, then the queued STOP
				// request.
				super.onStop();
				String activejabberid = GodsEye.getActiveJabberId(Voxtacustomactionbaractivity.this);
				
				ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.STOP,this.getClass().getName(),activejabberid));
				
			}

			@Override
			protected void onDestroy() {
				
				if (mApp == null)
				{
					mApp = (ImApp)getApplication();
				}	
				Tracker mTracker = mApp.getDefaultTracker();
				mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, Locale.getDefault().getDisplayLanguage()) //language of the user
						.setCategory("Navigation")
						.setAction("Destroy")
						.setLabel(this.getClass().getName()).build());
				
				// Destruction caused by finish in onResume passes through here too, so that path
				// still records Destroy.
				super.onDestroy();
				
				String activejabberid = GodsEye.getActiveJabberId(Voxtacustomactionbaractivity.this);
				
				ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, TrackerRequest.DESTORY,this.getClass().getName(),activejabberid));
				
			}
			
			/**
			 * Both memory callbacks only delegate to AppCompatActivity and record no events.
			 */
			@Override
			public void onLowMemory() {
				super.onLowMemory();
			}
			
			@Override
			public void onTrimMemory(int level) {
				super.onTrimMemory(level);
			}
}
