/*
 * Shows a contact list filter view set to the jobs list type, built in onCreateView for the
 * account and provider last used by the main tab activity and filled from the contacts content URI
 * through this fragment's loader manager. The fragment is the view's listener: open-chat requests
 * go to the main tab activity, and profile requests do nothing. While attached, it keeps a handler
 * registered for connection events.
 */
package info.garrotra.otr.app.im.app.fragments.home;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.custom.views.ContactListFilterView;
import info.garrotra.otr.app.im.app.fragments.GarrotraTrackableFragment;
import info.garrotra.otr.app.im.provider.Imps;

public class JobsFragment extends GarrotraTrackableFragment implements ContactListFilterView.ContactListListener {

	/**
	 * Created in onCreateView; it is also the view that the fragment returns.
	 */
	public ContactListFilterView mFilterView = null;
    ImApp mApp = null;
    
    /**
     * Loader id passed to the filter view with this fragment's loader manager.
     */
    public static final int CONTACT_LIST_LOADER_ID = 4444;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	Log.v(" CONTACT LIST FRAGMENT "," on CREATE CALLED ");
    	ImApp mApp = (ImApp)getActivity().getApplication();
    	
	    // Both ids come from the main tab activity's last selection, so it must already hold them
	    // when the view is built.
	    long accountId = mApp.getMainTabActivty().getmLastAccountId();
        long providerId =mApp.getMainTabActivty().getmLastProviderId();
        mApp.getConnection(providerId);

        mFilterView = (ContactListFilterView)inflater.inflate(R.layout.contact_list_filter_view, null);
        mFilterView.setImApp(mApp);
        mFilterView.setListener(this);
        mFilterView.setmAccountId(accountId);
        mFilterView.setmProviderId(providerId);
        
        mFilterView.setListType(ContactListFilterView.ListType.JOBS);
    	// Set before doFilter so the filter view already has the loader manager and id when it
    	// runs the query.
    	mFilterView.setLoaderManager(getLoaderManager(),CONTACT_LIST_LOADER_ID);

        Uri baseUri = Imps.Contacts.CONTENT_URI;
        Uri.Builder builder = baseUri.buildUpon();
        // Starts loading with the plain contacts URI and a null second argument.
        mFilterView.doFilter(builder.build(), null);
        
        setHasOptionsMenu(true);
        
        return mFilterView;
    }
    
	@Override
	public void onCreateOptionsMenu(Menu mMenu, MenuInflater inflater) {
		mMenu.findItem(R.id.user_assessment_progress).setVisible(false);
		super.onCreateOptionsMenu(mMenu, inflater);
	}
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);      
             
        mApp = (ImApp)activity.getApplication();
        // Paired with the unregister in onDetach, so the handler only gets connection events while
        // the fragment is attached.
        mApp.registerForConnEvents(mPresenceHandler);
        
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mApp.unregisterForConnEvents(mPresenceHandler);
        mApp = null;
    }
        
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
	
	/**
	 * Passes each message to the base Handler and does nothing else.
	 */
	private Handler mPresenceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
        	
        }
    };

	@Override
	public void openChat(Cursor c, MainFragment.TabContentType type) {

		// Uses the mApp field set in onAttach; the type argument is not used.
		mApp.getMainTabActivty().openExistingChat(c);
	}


	@Override
	public void showProfile(Cursor c, MainFragment.TabContentType type) {
		
		
	}
	
	public void clearFragment()
	{
		mApp = null;
	    mFilterView = null;
		mPresenceHandler = null;
	}
}
