package com.jalletia.facebook;

import com.facebook.H;
import com.facebook.L;

import org.json.JSONObject;

class FacebookGraphCallback implements H.c_2 {
    final NewFacebookActivity activity;

    FacebookGraphCallback(NewFacebookActivity newfacebookactivity) {
        activity = newfacebookactivity;
    }

    /**
     * Stores the response object, which may be null, then sends at once; handleProfile
     * catches a null profileJson.
     */
    public void a(JSONObject object, L response) {
        activity.profileJson = object;
        activity.handleProfile();
    }
}
