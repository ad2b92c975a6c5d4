/*
 * Handles a like tap on a video post. It swaps the like icons, raises the like count, and saves
 * the liked item locally. When the network is up, it also sends the like to the server through a
 * PostLikeAnimationListener task.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.VideoPost;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

class LikeClick implements View.OnClickListener {
    final FeedPresenter adapter;
    final FeedViewHolder holder;
    final VideoPost post;
    final FeedItem2 media;

    LikeClick(FeedPresenter adapter, FeedViewHolder holder, VideoPost post, FeedItem2 media) {
        this.adapter = adapter;
        this.holder = holder;
        this.post = post;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        holder.likeOrgImage.setVisibility(View.VISIBLE);
        holder.likeBlackImage.setVisibility(View.GONE);
        post.setLikeCount(post.getLikeCount() + 1);
        media.setLiked(true);
        // A new PostDao is opened per tap, stored in the presenter's callback field, and released
        // after the insert.
        adapter.callback = new PostDao(adapter.activity);
        adapter.callback.insertPost(media);
        adapter.callback.release();
        holder.likeOrgImage.startAnimation(adapter.zoomAnimation);
        holder.likeCountText.setText(post.getLikeCount() + "");
        try {
            // The payload goes into the presenter's shared sortOrder field; for post id 42 it
            // reads {'postid':42,'liked':true}.
            adapter.sortOrder = "{'postid':" + media.getPostId() + ",'liked':" + true + "}";

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request URL is adapter.userId followed by like/, the brand name and a slash. When
        // offline, only the local record and the view change.
        if (AppUtils.isNetworkAvailable(adapter.activity)) {
            adapter.new PostLikeAnimationListener(media, holder, adapter.sortOrder).execute(adapter.userId + "like/" + AppConfig.brandName + "/");
        }
    }
}
