/*
 * Handles an unlike tap. It swaps the like icons back, takes one off the post's like count, and
 * updates the liked flag locally. It then always sends the unlike through a ShareClickListener
 * task.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.Post;
import com.jalletia.utils.AppConfig;

class UnlikeClickNoCheck implements View.OnClickListener {
    final PostAdapter fragment;
    final FeedViewHolder holder;
    final FeedItem2 media;
    final Post profile;

    UnlikeClickNoCheck(PostAdapter fragment, FeedViewHolder holder, FeedItem2 media, Post profile) {
        this.fragment = fragment;
        this.holder = holder;
        this.media = media;
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        holder.likeOrgImage.setVisibility(View.GONE);
        holder.likeBlackImage.setVisibility(View.VISIBLE);
        media.setLiked(false);
        profile.setLikeCount(profile.getLikeCount() - 1);
        // A fresh DAO in the fragment's menuHost field runs updateLiked and is released right
        // after.
        fragment.menuHost = new PostDao(fragment.activity);
        fragment.menuHost.updateLiked(media);
        fragment.menuHost.release();
        holder.likeCountText.setText(profile.getLikeCount() + "");
        try {
            // For post id 42 the payload in the fragment's description field is
            // {'postid':42,'liked':false}.
            fragment.description = "{'postid':" + media.getPostId() + ",'liked':" + false + "}";

        } catch (Exception e) {
            e.printStackTrace();
        }
        // No network check is made here before the request is started.
        fragment.new ShareClickListener(media, holder, fragment.description).execute(fragment.baseUrl + "like/" + AppConfig.brandName + "/");
    }
}
