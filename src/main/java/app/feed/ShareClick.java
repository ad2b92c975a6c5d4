/*
 * Handles a share tap. It adds one to the share count of the profile post and shows the new count,
 * then shares the text of the post held by the feed item along with its post id.
 */
package app.feed;

import android.view.View;

import app.model.FeedItem2;
import app.model.Post;
import com.jalletia.utils.ShareHelper;

class ShareClick implements View.OnClickListener {
    final PostAdapter fragment;
    final Post profile;
    final FeedViewHolder holder;
    final FeedItem2 media;

    ShareClick(PostAdapter fragment, Post profile, FeedViewHolder holder, FeedItem2 media) {
        this.fragment = fragment;
        this.profile = profile;
        this.holder = holder;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        // The count is raised on the profile post, while the shared text comes from
        // media.getPost().
        profile.setShareCount(profile.getShareCount() + 1);
        holder.shareCountText.setText(profile.getShareCount() + "");
        Post post = media.getPost();
        ShareHelper.shareText(fragment.activity, post.getText(), media.getPostId());
    }
}
