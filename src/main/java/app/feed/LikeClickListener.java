/*
 * Click handler that applies a like optimistically. It swaps the like icons, raises the Post count
 * by one, and marks the FeedItem2 liked and stores it via PostDao. It then animates, updates the
 * count text and sends the like through a PostLikeAnimationListener task.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.Post;
import com.jalletia.utils.AppConfig;

/**
 * Marks a feed post as liked locally and synchronises the action with the backend.
 */
class LikeClickListener implements View.OnClickListener {
    final FeedPresenter owner;
    final FeedItemHolder holder;
    final Post item;
    final FeedItem2 post;

    LikeClickListener(FeedPresenter owner, FeedItemHolder holder, Post item, FeedItem2 post) {
        this.owner = owner;
        this.holder = holder;
        this.item = item;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        holder.likeOrgImage.setVisibility(View.VISIBLE);
        holder.likeBlackImage.setVisibility(View.GONE);

        item.setLikeCount(item.getLikeCount() + 1);
        post.setLiked(true);
        owner.callback = new PostDao(owner.activity);
        owner.callback.insertPost(post);
        owner.callback.release();
        holder.likeOrgImage.startAnimation(owner.zoomAnimation);
        holder.likeCountText.setText(item.getLikeCount() + "");
        try {
            // Builds a single-quoted JSON-style body, so post ID 42 gives
            // {'postid':42,'liked':true}. The body is kept in owner.sortOrder and passed to the
            // task.
            owner.sortOrder = "{'postid':" + post.getPostId() + ",'liked':true}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request URL is owner.userId followed by like/, the brand name and a slash. No
        // network check is made before sending.
        owner.new PostLikeAnimationListener(post, holder, owner.sortOrder).execute(owner.userId + "like/" + AppConfig.brandName + "/");
    }
}
