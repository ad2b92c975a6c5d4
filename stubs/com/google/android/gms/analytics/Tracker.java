// Stand-in for Google Analytics v4's Tracker (see {@link GoogleAnalytics}).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4's Tracker (see {@link GoogleAnalytics}): each hit, with the
 * tracker's own fields (screen name, anonymize IP), is logged.
 */
public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void setAnonymizeIp(boolean anonymize) {
        fields.put("&aip", anonymize ? "1" : "0");
    }

    /** Nothing is reported automatically here. */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    /** Nothing is reported automatically here. */
    public void enableExceptionReporting(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.i("Analytics", "hit (not sent): " + hit);
    }
}
