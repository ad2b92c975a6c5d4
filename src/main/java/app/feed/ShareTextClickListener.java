/*
 * Builds the share text from the video's title and URL and hands it, with the item id, to
 * ShareHelper.
 */
package app.feed;

import android.view.View;

import com.jalletia.utils.ShareHelper;

import app.core.model.FeedItem2;
import app.core.model.VideoPost;

/**
 * Shares the video's title together with its link
 */
class ShareTextClickListener implements View.OnClickListener {
    final PostAdapter2 adapter;
    final VideoPost share;
    final FeedItem2 item;

    ShareTextClickListener(PostAdapter2 a, VideoPost v, FeedItem2 f) {
        this.adapter = a;
        this.share = v;
        this.item = f;
    }

    @Override
    public void onClick(View v) {
        // Title "Goal" and URL "U" give "Goal\n U": a newline, then a space before the URL.
        String content = share.getTitle() + "\n " + share.getVideoUrl();
        ShareHelper.shareText(adapter.activity, content, item.getId());
    }
}
