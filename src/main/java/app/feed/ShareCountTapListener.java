/*
 * On a tap, adds one to the post's share count, writes it to holder.shareCountText, and passes the
 * item's post content and id to ShareHelper.
 */
package app.feed;

import android.view.View;

import com.jalletia.utils.ShareHelper;

import app.core.model.FeedItem2;
import app.core.model.Post;

/**
 * Share count tap listener
 */
class ShareCountTapListener implements View.OnClickListener {
    final PostAdapter3 adapter;
    final Post post;
    final FeedViewHolder holder;
    final FeedItem2 item;

    ShareCountTapListener(PostAdapter3 a, Post p, FeedViewHolder h, FeedItem2 f) {
        this.adapter = a;
        this.post = p;
        this.holder = h;
        this.item = f;
    }

    @Override
    public void onClick(View v) {
        // The increment and display happen first, so if ShareHelper throws, the count has already
        // gone from, say, 9 to 10.
        post.setShareCount(post.getShareCount() + 1);
        holder.shareCountText.setText("" + post.getShareCount());
        Post p = item.getPost();
        ShareHelper.shareText(adapter.activity, p.getContent(), item.getId());
    }
}
