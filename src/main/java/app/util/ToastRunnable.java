/*
 * Shows a long toast saying the network is unavailable. JsonParser posts it through runOnUiThread
 * when a record fails to parse.
 */
package app.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    private final Activity activity;

    ToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Network not available Please try it later", Toast.LENGTH_LONG).show();
    }
}
