/*
 * Keeps one boolean flag, INFO_WINDOW_TRIGGER, in the default preferences.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class InfoWindowPrefs {
    /**
     * A null Boolean fails at unboxing inside the try, so the exception is printed and nothing is
     * written.
     */
    public static void setInfoWindowPending(Context context, Boolean InfoWindowTrigger) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            prefs.edit().putBoolean("INFO_WINDOW_TRIGGER", InfoWindowTrigger).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean isInfoWindowPending(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean InfoWindowTrigger = false;
        try {
            // An unset key reads as true. The false above is returned only when getBoolean throws,
            // as when the key holds a non-boolean value.
            InfoWindowTrigger = prefs.getBoolean("INFO_WINDOW_TRIGGER", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InfoWindowTrigger;
    }
}
