package app.feed;

import android.widget.Toast;

import com.jalletia.gen.R;

/**
 * Shows completion feedback after a saved image has been written to local storage.
 */
class ShowDownloadToast implements Runnable {
    final SaveImageTask task;

    ShowDownloadToast(SaveImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Reaches the activity through the task's adapter. Toast must be shown on the main thread,
        // which is why the task posts this runnable with runOnUiThread.
        Toast.makeText(task.host.activity, task.host.activity.getResources().getString(R.string.downloadMsg), Toast.LENGTH_LONG).show();
    }
}
