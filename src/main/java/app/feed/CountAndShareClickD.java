/*
 * Handles a share tap for the presenter's feed. It increments and shows the video post's share
 * count, then shares the post text and link via the presenter's activity.
 */
package app.feed;

import android.view.View;

import app.model.FeedItem2;
import app.model.VideoPost;
import com.jalletia.utils.ShareHelper;

class CountAndShareClickD implements View.OnClickListener {
    final FeedPresenter adapter;
    final VideoPost post;
    final FeedViewHolder holder;
    final FeedItem2 media;

    CountAndShareClickD(FeedPresenter adapter, VideoPost post, FeedViewHolder holder, FeedItem2 media) {
        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        // The new count is taken from the post before the increment, so each tap adds exactly one;
        // for example, 3 becomes 4.
        int shareCount = post.getShareCount() + 1;
        holder.shareCountText.setText(shareCount + "");
        post.setShareCount(shareCount);
        // The text and link are separated by a newline followed by a space.
        String messageToShare = "" + post.getText()
                + "\n " + post.getLink();
        ShareHelper.shareText(adapter.activity, messageToShare, media.getPostId());
    }
}
