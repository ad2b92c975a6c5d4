/*
 * Handles the download and set-as-wallpaper items of a post's overflow menu for the post it was
 * created with. Each item first marks that post as the adapter's currentPost. It then runs the
 * adapter action, or, if storage permission is missing, shows the permission dialog with a request
 * code of its own.
 */
package app.feed;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.jalletia.gen.R;
import com.jalletia.utils.AppUtils;

import app.model.FeedItem2;

class MoreMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final PostAdapter2 adapter;
    final FeedItem2 post;

    MoreMenuItemListener(PostAdapter2 postAdapter2, FeedItem2 feedItem) {
        this.adapter = postAdapter2;
        this.post = feedItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.uDownload:
                // This is set before the permission check so that saveWallpaper and setWallpaper,
                // which read currentPost, act on this post.
                this.adapter.currentPost = this.post;
                if (AppUtils.hasStoragePermission(this.adapter.activity)) {
                    this.adapter.saveWallpaper();
                    break;
                } else {
                    AppUtils.showStoragePermissionDialog(132, this.adapter.activity);
                    return false;
                }
            case R.id.uSetWallaper:
                this.adapter.currentPost = this.post;
                if (AppUtils.hasStoragePermission(this.adapter.activity)) {
                    this.adapter.setWallpaper();
                    break;
                } else {
                    AppUtils.showStoragePermissionDialog(567, this.adapter.activity);
                    return false;
                }
        }
        // Reached after a started action or an unhandled item id; false is returned only when the
        // permission dialog was shown.
        return true;
    }
}
