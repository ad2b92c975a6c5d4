/*
 * Records an unlike: it swaps the icons back, lowers the count, writes the item's cleared liked
 * flag with updateLiked on a fresh PostDao, and starts a LikeRequestTask with the unlike payload.
 */
package app.feed;

import android.view.View;

import com.jalletia.utils.AppConfig;

import app.database.PostDao;
import app.core.model.FeedItem2;
import app.core.model.Post;

/**
 * Unlike click listener for feed items
 */
class UnlikeClickListener2 implements View.OnClickListener {
    final PostAdapter3 adapter;
    final FeedViewHolder holder;
    final FeedItem2 item;
    final Post post;

    UnlikeClickListener2(PostAdapter3 a, FeedViewHolder h, FeedItem2 f, Post p) {
        this.adapter = a;
        this.holder = h;
        this.item = f;
        this.post = p;
    }

    @Override
    public void onClick(View v) {
        holder.likeOrgImage.setVisibility(View.GONE);
        holder.likeBlackImage.setVisibility(View.VISIBLE);
        item.setLiked(false);
        // A count of 8 becomes 7; the text is updated only after the DAO has been released.
        post.setLikeCount(post.getLikeCount() - 1);
        adapter.repository = new PostDao(adapter.activity);
        adapter.repository.updateLiked(item);
        adapter.repository.release();
        holder.likeCountText.setText("" + post.getLikeCount());
        try {
            // Item id 42 gives {'postid':42,'liked':false}, stored in adapter.sortOrder before the
            // task receives it.
            String json = "{'postid':" + item.getId() + ",'liked':false}";
            adapter.sortOrder = json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.new LikeRequestTask(item, holder, adapter.sortOrder).execute(
                adapter.userId + "like/" + AppConfig.brandName + "/");
    }
}
