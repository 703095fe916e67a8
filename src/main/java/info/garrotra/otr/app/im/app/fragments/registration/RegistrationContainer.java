/*
 * Hosts the account registration flow: it inflates a container view, listens on it for the back
 * key to close the whole activity, and then immediately places an AccountInitiationFragment into
 * the activity's account container through next().
 */
package info.garrotra.otr.app.im.app.fragments.registration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.garrotra.otr.app.im.R;
import info.garrotra.otr.app.im.app.fragments.GarrotraTrackableFragment;

public class RegistrationContainer extends GarrotraTrackableFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View rootView = inflater.inflate(R.layout.account_containter, container,false);
        // The view must be focusable in touch mode and hold focus, otherwise its key listener
        // would receive no key events, including back.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey( View v,  int keyCode, KeyEvent event ){
                // Either the press or the release of back finishes the host activity.
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        getActivity().finish();
                    }
                }
                if( event.getAction() == KeyEvent.ACTION_UP )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        getActivity().finish();
                    }
                }
                return false; // pass on to be processed as normal
            }
        });
        next();
        return rootView;
    }

    public void next()
    {
        // Uses the host's fragment manager, so the replace targets the activity's
        // account_activity_container; the new fragment gets an empty argument bundle and the
        // transaction is not added to the back stack.
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        AccountInitiationFragment accountInitiationFragment = new AccountInitiationFragment();
        accountInitiationFragment.setArguments(bundle);
        trans.replace(R.id.account_activity_container, accountInitiationFragment);
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.commit();
    }

}
