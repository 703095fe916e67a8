// Stand-in for Google Analytics' Tracker (Play services), an analytics service that is not
// rebuilt here: it logs each hit it is given and sends nothing over the network.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;

    public Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", mTrackingId + " " + hit);
    }
}
