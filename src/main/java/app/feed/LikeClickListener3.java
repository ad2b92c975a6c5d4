/*
 * Applies a like on screen and locally before the server answers. likeOrgImage is shown and
 * likeBlackImage hidden, the count rises by one, and the post is saved as liked in PostDao.
 * LikeTask then sends the change with the holder, so it can act on the same row.
 */
package app.feed;

import android.view.View;

import com.jalletia.utils.AppConfig;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.Post;

class LikeClickListener3 implements View.OnClickListener {
    final PostAdapter host;
    final FeedItemHolder holder;
    final FeedItem2 post;
    final Post item;

    LikeClickListener3(PostAdapter host, FeedItemHolder holder, Post item, FeedItem2 post) {
        this.host = host;
        this.holder = holder;
        this.item = item;
        this.post = post;
    }

    public void onClick(View view) {
        this.holder.likeOrgImage.setVisibility(View.VISIBLE);
        this.holder.likeBlackImage.setVisibility(View.GONE);
        this.item.setLikeCount(this.item.getLikeCount() + 1);
        this.post.setLiked((Boolean) true);
        host.menuHost = new PostDao(host.activity);
        host.menuHost.savePost(this.post);
        host.menuHost.close();
        this.holder.likeOrgImage.startAnimation(host.zoomAnimation);
        this.holder.likeCountText.setText(this.item.getLikeCount() + "");
        try {
            // The body is built by concatenation into host.description; for post id 42 it is
            // {'postid':42,'liked':true}. It is sent to baseUrl + "like/" + brandName + "/".
            host.description = "{'postid':" + this.post.getPostId() + ",'liked':true}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostAdapter postsAdapter = host;
        postsAdapter.new LikeTask(this.post, this.holder, postsAdapter.description).execute(
                new String[]{host.baseUrl + "like/" + AppConfig.brandName + "/"});
    }
}
