/*
 * Writes one item's favourite state to storage: a marks it not favourite and calls updateFavorite,
 * b marks it favourite and calls insertPost, each on a PostDao opened and released within the
 * call.
 */
package app.feed;

import com.likeanimation.FavButtonView;
import com.likeanimation.e_2;

import app.database.PostDao;
import app.core.model.FeedItem2;

/**
 * Saves or removes the item when the favourite button is toggled
 */
class FeedLikeListener implements e_2 {
    final PostAdapter adapter;
    final FeedItem2 item;

    FeedLikeListener(PostAdapter a, FeedItem2 f) {
        this.adapter = a;
        this.item = f;
    }

    @Override
    public void a(FavButtonView v) {
        item.setFavorite(false);
        adapter.menuHost = new PostDao(adapter.activity);
        adapter.menuHost.updateFavorite(item);
        adapter.menuHost.release();
    }

    @Override
    public void b(FavButtonView v) {
        item.setFavorite(true);
        // adapter.menuHost is replaced on every call, so afterwards it holds an already released
        // DAO.
        adapter.menuHost = new PostDao(adapter.activity);
        adapter.menuHost.insertPost(item);
        adapter.menuHost.release();
    }
}
