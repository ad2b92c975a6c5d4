package api;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Global mutable state shared across activities.
 */
public class AppConstants {

    public static ProgressDialog progressDialog;
    public static Activity currentActivity;
    public static int currentScreen;
    // Full date and time format
    public static String serverDateFormat = "EEE MMM dd HH:mm:ss z yyyy";

    // Hour and minute format
    public static String timeFormat = "hh:mm aa";

    // Month and day format
    public static String monthDayFormat = "MMMM dd";

    /**
     * The 'Z' is a literal, so the formatter's time zone must be UTC for the text to be correct.
     */
    public static String isoDateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
}
