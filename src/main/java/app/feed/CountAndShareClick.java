/*
 * Handles a share tap on a video post. It adds one to the post's share count, shows the new number
 * in the row, and hands the post text and link to the share helper along with the post id.
 */
package app.feed;

import android.view.View;

import app.model.FeedItem2;
import app.model.VideoPost;
import com.jalletia.utils.ShareHelper;

class CountAndShareClick implements View.OnClickListener {
    final PostAdapter fragment;
    final VideoPost post;
    final FeedViewHolder holder;
    final FeedItem2 media;

    CountAndShareClick(PostAdapter fragment, VideoPost post, FeedViewHolder holder, FeedItem2 media) {
        this.fragment = fragment;
        this.post = post;
        this.holder = holder;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        // The count is computed once, so the label and the model get the same value; for example,
        // 7 becomes 8 in both.
        int shareCount = post.getShareCount() + 1;
        holder.shareCountText.setText(shareCount + "");
        post.setShareCount(shareCount);
        // Text and link are joined by a newline and a space, so text Hi and link abc give Hi, a
        // line break, then " abc".
        String messageToShare = "" + post.getText()
                + "\n " + post.getLink();
        ShareHelper.shareText(fragment.activity, messageToShare, media.getPostId());
    }
}
