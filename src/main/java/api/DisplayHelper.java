/*
 * Reads the display height in pixels from the context's resource display metrics.
 */
package api;

import android.content.Context;

public class DisplayHelper {

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
