/*
 * Click handler on PostAdapter that applies a like locally. It shows the liked icon, raises the
 * VideoPost count by one, marks the FeedItem2 liked and inserts it via PostDao. It then animates
 * the icon and updates the count text.
 */
package app.feed;

import android.view.View;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.VideoPost;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

/**
 * Marks post content as liked locally and, when online, requests backend synchronization.
 */
class PostLikeClickListener implements View.OnClickListener {
    final PostAdapter host;
    final FeedItemHolder holder;
    final VideoPost item;
    final FeedItem2 post;

    PostLikeClickListener(PostAdapter host, FeedItemHolder holder, VideoPost item, FeedItem2 post) {
        this.host = host;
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
        host.menuHost = new PostDao(host.activity);
        host.menuHost.insertPost(post);
        host.menuHost.release();
        holder.likeOrgImage.startAnimation(host.zoomAnimation);
        holder.likeCountText.setText(item.getLikeCount() + "");
        try {
            // Post ID 7 gives the body {'postid':7,'liked':true}, which is stored in
            // host.description before it is handed to the task.
            host.description = "{'postid':" + post.getPostId() + ",'liked':true}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, only the local change is kept and no request is queued. Online, a
        // ShareClickListener task posts the body to host.baseUrl plus like/, the brand name and a
        // slash.
        if (AppUtils.isNetworkAvailable(host.activity)) {
            host.new ShareClickListener(post, holder, host.description).execute(host.baseUrl + "like/" + AppConfig.brandName + "/");
        }
    }
}
