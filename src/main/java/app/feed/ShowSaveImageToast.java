/*
 * Runnable posted by SaveImageForShareTask that shows the downloadMsgSaveImage toast. It reaches
 * the activity through the task's owner and is meant to run on the UI thread.
 */
package app.feed;

import android.widget.Toast;

import com.jalletia.gen.R;

/**
 * Shows confirmation after an image has been saved.
 */
class ShowSaveImageToast implements Runnable {
    final SaveImageForShareTask task;

    ShowSaveImageToast(SaveImageForShareTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.owner.activity, task.owner.activity.getResources().getString(R.string.downloadMsgSaveImage), Toast.LENGTH_LONG).show();
    }
}
