/*
 * Handles a like tap. It swaps the like icons, adds one to the post's like count, and saves the
 * liked item in the local database. It then sends the like through a ShareClickListener task
 * without checking the network.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.Post;
import com.jalletia.utils.AppConfig;

class LikeClickNoCheck implements View.OnClickListener {
    final PostAdapter fragment;
    final FeedViewHolder holder;
    final Post profile;
    final FeedItem2 media;

    LikeClickNoCheck(PostAdapter fragment, FeedViewHolder holder, Post profile, FeedItem2 media) {
        this.fragment = fragment;
        this.holder = holder;
        this.profile = profile;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        holder.likeOrgImage.setVisibility(View.VISIBLE);
        holder.likeBlackImage.setVisibility(View.GONE);
        profile.setLikeCount(profile.getLikeCount() + 1);
        media.setLiked(true);
        // The DAO lives in the fragment's menuHost field and is released right after the insert.
        fragment.menuHost = new PostDao(fragment.activity);
        fragment.menuHost.insertPost(media);
        fragment.menuHost.release();
        holder.likeOrgImage.startAnimation(fragment.zoomAnimation);
        holder.likeCountText.setText(profile.getLikeCount() + "");
        try {
            // For post id 42 the payload is {'postid':42,'liked':true}; it is kept in the
            // fragment's description field and passed to the task.
            fragment.description = "{'postid':" + media.getPostId() + ",'liked':" + true + "}";

        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.new ShareClickListener(media, holder, fragment.description).execute(fragment.baseUrl + "like/" + AppConfig.brandName + "/");
    }
}
