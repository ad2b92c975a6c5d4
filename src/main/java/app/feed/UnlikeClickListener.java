/*
 * Click handler that reverses a like on FeedPresenter. It swaps to the unliked icon, clears the
 * liked flag, lowers the Post count by one and saves the flag via PostDao.updateLiked. It then
 * refreshes the count text and sends the change through a PostLikeAnimationListener task.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.Post;
import com.jalletia.utils.AppConfig;

/**
 * Removes a local like from a feed post and schedules the backend update.
 */
class UnlikeClickListener implements View.OnClickListener {
    final FeedPresenter owner;
    final FeedItemHolder holder;
    final FeedItem2 post;
    final Post item;

    UnlikeClickListener(FeedPresenter owner, FeedItemHolder holder, FeedItem2 post, Post item) {
        this.owner = owner;
        this.holder = holder;
        this.post = post;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.likeOrgImage.setVisibility(View.GONE);
        holder.likeBlackImage.setVisibility(View.VISIBLE);
        post.setLiked(false);
        item.setLikeCount(item.getLikeCount() - 1);
        owner.callback = new PostDao(owner.activity);
        owner.callback.updateLiked(post);
        owner.callback.release();
        holder.likeCountText.setText(item.getLikeCount() + "");

        try {
            // The body, such as {'postid':7,'liked':false}, is kept in owner.sortOrder. It is
            // posted to owner.userId plus like/, the brand name and a slash, with no network check
            // first.
            owner.sortOrder = "{'postid':" + post.getPostId() + ",'liked':false}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.new PostLikeAnimationListener(post, holder, owner.sortOrder).execute(owner.userId + "like/" + AppConfig.brandName + "/");
    }
}
