/*
 * Stores one item's favourite flag: a clears it and passes the item to updateFavorite, b sets it
 * and passes the item to insertPost, each on a fresh PostDao released at the end of the call.
 */
package app.feed;

import com.likeanimation.FavButtonView;
import com.likeanimation.e_2;

import app.database.PostDao;
import app.core.model.FeedItem2;

/**
 * Saves or removes the item when the favourite button is toggled
 */
class PostLikeListener implements e_2 {
    final PostAdapter2 adapter;
    final FeedItem2 item;

    PostLikeListener(PostAdapter2 a, FeedItem2 f) {
        this.adapter = a;
        this.item = f;
    }

    @Override
    public void a(FavButtonView v) {
        item.setFavorite(false);
        adapter.repository = new PostDao(adapter.activity);
        adapter.repository.updateFavorite(item);
        adapter.repository.release();
    }

    @Override
    public void b(FavButtonView v) {
        item.setFavorite(true);
        // adapter.repository is overwritten here, so after either call it points at a DAO that has
        // been released.
        adapter.repository = new PostDao(adapter.activity);
        adapter.repository.insertPost(item);
        adapter.repository.release();
    }
}
