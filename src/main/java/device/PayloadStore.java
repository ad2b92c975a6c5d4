/*
 * Keeps one NotificationPayload in the default preferences as hex text under UPDATE_APP.
 * savePayload replaces it, getStoredPayload reads it back, and clear removes the key so that a
 * later read starts from an absent value.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import model.NotificationPayload;

import com.jalletia.utils.HexSerializer;

import java.io.IOException;

public class PayloadStore {
    /**
     * If serialization throws IOException, the write is skipped and any payload stored earlier
     * stays in place.
     */
    public static void savePayload(Context context, NotificationPayload originationUpdate) {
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
     * Returns null on read failure, on a missing class, or when the stored object is not a
     * NotificationPayload.
     */
    public static NotificationPayload getStoredPayload(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        NotificationPayload update;
        try {
            // An absent key hands null to deserializeFromHex. Only the three caught types lead to
            // the null return below; other exceptions propagate.
            update = (NotificationPayload) HexSerializer.deserializeFromHex(prefs.getString("UPDATE_APP", null));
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

    public static void clear(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // apply() updates the in-memory preferences at once and writes to disk later.
            prefs.edit().remove("UPDATE_APP").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
