/*
 * Records a like on the row: it swaps the like icons, raises the count, stores the item as liked
 * through a fresh PostDao, animates the icon and starts a LikeRequestTask with the like payload.
 */
package app.feed;

import android.view.View;

import com.jalletia.utils.AppConfig;

import app.database.PostDao;
import app.core.model.FeedItem2;
import app.core.model.Post;

/**
 * Like button click listener
 */
class LikeClickListener2 implements View.OnClickListener {
    final PostAdapter3 adapter;
    final FeedViewHolder holder;
    final Post post;
    final FeedItem2 item;

    LikeClickListener2(PostAdapter3 a, FeedViewHolder h, Post p, FeedItem2 f) {
        this.adapter = a;
        this.holder = h;
        this.post = p;
        this.item = f;
    }

    @Override
    public void onClick(View v) {
        holder.likeOrgImage.setVisibility(View.VISIBLE);
        holder.likeBlackImage.setVisibility(View.GONE);
        post.setLikeCount(post.getLikeCount() + 1);
        item.setLiked(true);
        adapter.repository = new PostDao(adapter.activity);
        adapter.repository.insertPost(item);
        adapter.repository.release();
        holder.likeOrgImage.startAnimation(adapter.zoomAnimation);
        // The text is set after the increment, so a count of 7 shows "8".
        holder.likeCountText.setText("" + post.getLikeCount());
        try {
            // Item id 42 gives {'postid':42,'liked':true}, which is kept in adapter.sortOrder and
            // passed on to the task.
            String json = "{'postid':" + item.getId() + ",'liked':true}";
            adapter.sortOrder = json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request goes to adapter.userId followed by "like/", AppConfig.brandName and "/".
        adapter.new LikeRequestTask(item, holder, adapter.sortOrder).execute(
                adapter.userId + "like/" + AppConfig.brandName + "/");
    }
}
