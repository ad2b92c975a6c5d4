/*
 * Saves, reads and clears one push token string, and each method opens the same private preference
 * file by name.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the key in a separate private GCM_PREF file. getToken returns null when nothing is
 * stored. clear removes only GCM_KEY.
 */
public class PushTokenStore {
    public static void saveToken(Context context, String Key) {
        SharedPreferences prefs = context.getSharedPreferences("GCM_PREF", Context.MODE_PRIVATE);
        try {
            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // getToken call right after saving sees the new value.
            prefs.edit().putString("GCM_KEY", Key).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM_PREF", Context.MODE_PRIVATE);
        String Key = null;
        try {
            // A failure while reading is printed and leaves Key at null, the same result as when
            // nothing was stored.
            Key = prefs.getString("GCM_KEY", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Key;
    }

    public static void clear(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM_PREF", Context.MODE_PRIVATE);
        try {
            prefs.edit().remove("GCM_KEY").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
