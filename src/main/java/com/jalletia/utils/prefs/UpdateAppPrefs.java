package com.jalletia.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalletia.models.UpdateInfo;

import com.jalletia.utils.HexSerializer;

import java.io.IOException;

public class UpdateAppPrefs {
    /**
     * Serialized as hex under UPDATE_APP in the default preferences. If serialization throws
     * IOException, the previous stored value is kept.
     */
    public static void setUpdateApp(Context context, UpdateInfo originationUpdate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String serializedUpdate;
        try {
            serializedUpdate = HexSerializer.serializeToHex(originationUpdate);
            prefs.edit().putString("UPDATE_APP", serializedUpdate).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null on read failure, on a missing class, or when the stored object is not an
     * UpdateInfo.
     */
    public static UpdateInfo getUpdateApp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        UpdateInfo update;
        try {
            update = (UpdateInfo) HexSerializer.deserializeFromHex(prefs.getString("UPDATE_APP", null));
            return update;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the key, so later reads get whatever deserializeFromHex yields for a null string.
     */
    public static void clearUpdateApp(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            prefs.edit().remove("UPDATE_APP").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
