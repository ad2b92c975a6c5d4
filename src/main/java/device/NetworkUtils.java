/*
 * Keeps the NOTIFICATION_TRIGGER flag in the default preferences, which reads as true until it is
 * set, and forwards the network check to app.util.NetworkUtils.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NetworkUtils {

    /**
     * A null Boolean throws on unboxing inside the try, so the exception is printed and nothing is
     * stored.
     */
    public static void setNotificationEnabled(Context context, Boolean NotificationTrigger) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            prefs.edit().putBoolean("NOTIFICATION_TRIGGER", NotificationTrigger).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Boolean isNotificationEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Boolean NotificationTrigger = false;
        try {
            NotificationTrigger = prefs.getBoolean("NOTIFICATION_TRIGGER", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NotificationTrigger;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Fully qualified because this class has the same simple name.
        return app.util.NetworkUtils.isNetworkAvailable(context);
    }
}
