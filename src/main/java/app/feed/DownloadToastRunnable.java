/*
 * Shows the download message as a long toast (1 is Toast.LENGTH_LONG) on the adapter's activity,
 * which it reaches through the WallpaperSaveRunnable that posts it to the UI thread.
 */
package app.feed;

import android.widget.Toast;

import com.jalletia.gen.R;

class DownloadToastRunnable implements Runnable {
    final WallpaperSaveRunnable saveRunnable;

    DownloadToastRunnable(WallpaperSaveRunnable wallpaperSaveRunnable) {
        this.saveRunnable = wallpaperSaveRunnable;
    }

    @Override
    public void run() {
        Toast.makeText(this.saveRunnable.adapter.activity, this.saveRunnable.adapter.activity.getResources().getString(R.string.downloadMsg), 1).show();
    }
}
