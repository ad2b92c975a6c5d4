package com.jalletia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ServerPolicyPrefs {
    /**
     * Public and non-final. Changing it at runtime makes earlier stored versions unreachable under
     * the new key.
     */
    public static String versionKey = "SERVER_POLICY_VERSION";


    public static void setServerPolicyVersion(Context context, String version) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            prefs.edit().putString(versionKey, version).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
