/*
 * Click handler that reverses a like locally. It shows the unliked icon, clears the FeedItem2
 * liked flag, lowers the VideoPost count by one, saves the flag through PostDao.updateLiked and
 * refreshes the count text.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.VideoPost;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

/**
 * Removes a like locally and, when online, reports it to the backend.
 */
class PostUnlikeClickListener implements View.OnClickListener {
    final PostAdapter host;
    final FeedItemHolder holder;
    final FeedItem2 post;
    final VideoPost item;

    PostUnlikeClickListener(PostAdapter host, FeedItemHolder holder, FeedItem2 post, VideoPost item) {
        this.host = host;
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
        host.menuHost = new PostDao(host.activity);
        // The unlike path updates the stored row with updateLiked, whereas the like path inserts
        // the post. No animation is played here.
        host.menuHost.updateLiked(post);
        host.menuHost.release();
        holder.likeCountText.setText(item.getLikeCount() + "");

        try {
            host.description = "{'postid':" + post.getPostId() + ",'liked':false}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only when the network is available is the body, such as {'postid':7,'liked':false}, sent
        // through a ShareClickListener task to the like URL.
        if (AppUtils.isNetworkAvailable(host.activity)) {
            host.new ShareClickListener(post, holder, host.description).execute(host.baseUrl + "like/" + AppConfig.brandName + "/");
        }
    }
}
