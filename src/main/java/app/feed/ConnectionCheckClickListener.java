package app.feed;

import android.view.View;

import com.jalletia.utils.AppUtils;

import app.core.model.FeedItem2;

/**
 * Remembers the tapped item, then shares the post or asks for the permission first
 */
class ConnectionCheckClickListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    final FeedItem2 item;

    ConnectionCheckClickListener(PostAdapter2 a, FeedItem2 f) {
        this.adapter = a;
        this.item = f;
    }

    @Override
    public void onClick(View v) {
        // sharePost takes no argument, so the item is set here before either branch runs,
        // including the permission path.
        adapter.currentPost = item;
        if (AppUtils.hasStoragePermission(adapter.activity)) {
            adapter.sharePost();
        } else {
            AppUtils.showStoragePermissionDialog(
                    460, adapter.activity);
        }
    }
}
