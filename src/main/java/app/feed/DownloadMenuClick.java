/*
 * Handles the post overflow menu. For the download and set-wallpaper entries, it records the
 * chosen post on the presenter. It then runs the matching action when storage permission is held,
 * or asks for that permission instead.
 */
package app.feed;

import android.view.MenuItem;

import app.model.Post;
import com.jalletia.gen.R;
import com.jalletia.utils.AppUtils;

class DownloadMenuClick implements androidx.appcompat.widget.Y.b_2 {
    final FeedPresenter adapter;
    final Post item;

    DownloadMenuClick(FeedPresenter adapter, Post item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item2) {
        int i = item2.getItemId();
        if (i == R.id.uDownload) {
            // The post is stored before the permission check, so it is set on the presenter
            // whether the action runs now or the dialog is shown.
            adapter.repository = item;
            if (AppUtils.hasStoragePermission(adapter.activity)) {
                // The method returns true when the action ran and false when only the permission
                // dialog was shown.
                adapter.refreshAsync();
                return true;
            }
            // without permission, ask for it with the request code of the chosen action
            AppUtils.showStoragePermissionDialog(132, adapter.activity);
            return false;
        } else if (i == R.id.uSetWallaper) {
            adapter.repository = item;
            if (AppUtils.hasStoragePermission(adapter.activity)) {
                adapter.loadImages();
                return true;
            }
            AppUtils.showStoragePermissionDialog(567, adapter.activity);
            return false;
        }
        // Any other menu id is reported as handled without doing anything.
        return true;
    }
}
