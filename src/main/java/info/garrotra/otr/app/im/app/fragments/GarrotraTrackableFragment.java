package info.garrotra.otr.app.im.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Locale;

import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.reqs.TrackerRequest;
import info.garrotra.otr.app.im.service.ContactsService;
import info.garrotra.otr.app.im.service.GodsEye;

/** A fragment whose lifecycle is tracked like the app's activities: an analytics event and a tracker hit each. */
public class GarrotraTrackableFragment extends Fragment {

    private void track(String action, String eventName) {
        ImApp app = (ImApp) getActivity().getApplication();
        app.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCustomDimension(1, Locale.getDefault().getDisplayLanguage())
                .setCategory("Navigation")
                .setAction(action)
                .setLabel(getClass().getName()).build());
        ContactsService.addToNetworkCrashQueue(new TrackerRequest(TrackerRequest.GARROTRA_TRACKING_EVENT_REQ, eventName, getClass().getName(),
                GodsEye.getActiveJabberId(getActivity())));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        track("Create", TrackerRequest.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        track("Start", TrackerRequest.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        track("Resume", TrackerRequest.RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        track("Pause", TrackerRequest.PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        track("Stop", TrackerRequest.STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        track("Destroy", TrackerRequest.DESTORY);
    }
}
