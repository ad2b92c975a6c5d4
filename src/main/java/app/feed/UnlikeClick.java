/*
 * Handles an unlike tap on a video post. It swaps the like icons back, lowers the like count, and
 * updates the stored item's liked flag. When the network is up, it also sends the unlike through a
 * PostLikeAnimationListener task.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.VideoPost;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

class UnlikeClick implements View.OnClickListener {
    final FeedPresenter adapter;
    final FeedViewHolder holder;
    final FeedItem2 media;
    final VideoPost post;

    UnlikeClick(FeedPresenter adapter, FeedViewHolder holder, FeedItem2 media, VideoPost post) {
        this.adapter = adapter;
        this.holder = holder;
        this.media = media;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        holder.likeOrgImage.setVisibility(View.GONE);
        holder.likeBlackImage.setVisibility(View.VISIBLE);
        media.setLiked(false);
        post.setLikeCount(post.getLikeCount() - 1);
        adapter.callback = new PostDao(adapter.activity);
        // Unlike calls updateLiked on the existing row, whereas the like path inserts the item;
        // the DAO is released at once.
        adapter.callback.updateLiked(media);
        adapter.callback.release();
        holder.likeCountText.setText(post.getLikeCount() + "");
        try {
            // For post id 42 the payload stored in sortOrder is {'postid':42,'liked':false}.
            adapter.sortOrder = "{'postid':" + media.getPostId() + ",'liked':" + false + "}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request goes to adapter.userId plus like/, the brand name and a slash, the same
        // endpoint the like path uses.
        if (AppUtils.isNetworkAvailable(adapter.activity)) {
            adapter.new PostLikeAnimationListener(media, holder, adapter.sortOrder).execute(adapter.userId + "like/" + AppConfig.brandName + "/");
        }
    }
}
