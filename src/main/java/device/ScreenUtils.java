/*
 * Persists an int grid column count under GRID_COLUMN_NUMBER in the default preferences.
 */
package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ScreenUtils {
    public static void setColumnCount(Context context, int ColumnNumber) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            prefs.edit().putInt("GRID_COLUMN_NUMBER", ColumnNumber).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getColumnCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int Number = 0;
        try {
            // Returns 0 both when no value was ever set and when getInt throws, so callers cannot
            // tell either case from a stored 0.
            Number = prefs.getInt("GRID_COLUMN_NUMBER", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Number;
    }
}
