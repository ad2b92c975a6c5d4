// Stand-in for Google Analytics v4 (not usable here).
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics v4 (not usable here): trackers log their hits; nothing is sent.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Nothing is reported automatically here, so there is no activity to stop reporting. */
    public void reportActivityStop(Activity activity) {
    }
}
