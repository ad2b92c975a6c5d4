/*
 * Applies an unlike on screen and locally before the server answers. likeOrgImage is hidden and
 * likeBlackImage shown, the post is marked not liked, the count drops by one, and the post is
 * removed from PostDao's liked posts. LikeTask then sends the change.
 */
package app.feed;

import android.view.View;

import com.jalletia.utils.AppConfig;

import app.database.PostDao;
import app.model.FeedItem2;
import app.model.Post;

class UnlikeClickListener3 implements View.OnClickListener {
    final PostAdapter host;
    final FeedItemHolder holder;
    final FeedItem2 post;
    final Post item;

    UnlikeClickListener3(PostAdapter host, FeedItemHolder holder, FeedItem2 post, Post item) {
        this.host = host;
        this.holder = holder;
        this.post = post;
        this.item = item;
    }

    public void onClick(View view) {
        this.holder.likeOrgImage.setVisibility(View.GONE);
        this.holder.likeBlackImage.setVisibility(View.VISIBLE);
        this.post.setLiked((Boolean) false);
        this.item.setLikeCount(this.item.getLikeCount() - 1);
        host.menuHost = new PostDao(host.activity);
        host.menuHost.removeLikedPost(this.post);
        host.menuHost.close();
        this.holder.likeCountText.setText(this.item.getLikeCount() + "");
        try {
            // The body has the same shape as a like but with liked false; for post id 42 it is
            // {'postid':42,'liked':false}.
            host.description = "{'postid':" + this.post.getPostId() + ",'liked':false}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostAdapter postsAdapter = host;
        postsAdapter.new LikeTask(this.post, this.holder, postsAdapter.description).execute(
                new String[]{host.baseUrl + "like/" + AppConfig.brandName + "/"});
    }
}
