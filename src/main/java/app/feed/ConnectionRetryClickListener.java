/*
 * Click handler that records the tapped holder, FeedItem2 and Post on the FeedPresenter, then
 * shares that post. If storage permission is missing, it shows the permission dialog instead.
 */
package app.feed;

import android.view.View;

import app.model.FeedItem2;
import app.model.Post;
import com.jalletia.utils.AppUtils;

/**
 * Remembers the selected post and shares it once the permission check passes.
 */
class ConnectionRetryClickListener implements View.OnClickListener {
    final FeedPresenter owner;
    final FeedItemHolder holder;
    final FeedItem2 post;
    final Post item;

    ConnectionRetryClickListener(FeedPresenter owner, FeedItemHolder holder, FeedItem2 post, Post item) {
        this.owner = owner;
        this.holder = holder;
        this.post = post;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The selection is written to owner before the permission check, so it stays there even
        // when the dialog is shown. sharePost takes no arguments and reads the selection from
        // owner.
        owner.holder = holder;
        owner.currentItem = post;
        owner.currentPost = item;
        if (!AppUtils.hasStoragePermission(owner.activity)) {
            AppUtils.showStoragePermissionDialog(460, owner.activity);
            return;
        }
        owner.sharePost();
    }
}
