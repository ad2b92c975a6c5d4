/*
 * Shares the text content of the item's post through ShareHelper, together with the item id.
 */
package app.feed;

import android.view.View;

import com.jalletia.utils.ShareHelper;

import app.core.model.FeedItem2;
import app.core.model.Post;

/**
 * Handles share click action
 */
class ShareClickListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    final FeedItem2 item;

    ShareClickListener(PostAdapter2 a, FeedItem2 f) {
        this.adapter = a;
        this.item = f;
    }

    @Override
    public void onClick(View v) {
        // The post is read from the item at the time of the tap, not when the listener was built.
        Post p = item.getPost();
        ShareHelper.shareText(adapter.activity, p.getContent(),
                item.getId());
    }
}
