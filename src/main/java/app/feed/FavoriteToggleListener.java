/*
 * Keeps a post's favorite flag in step with the favorite button. Each toggle sets the flag on the
 * item and writes it through a fresh PostDao, which is released right after that single call.
 */
package app.feed;

import com.likeanimation.FavButtonView;
import com.likeanimation.OnFavoriteListener;

import app.database.PostDao;
import app.model.FeedItem2;

class FavoriteToggleListener implements OnFavoriteListener {
    final FeedPresenter adapter;
    final FeedItem2 media;

    FavoriteToggleListener(FeedPresenter adapter, FeedItem2 media) {
        this.adapter = adapter;
        this.media = media;
    }

    @Override
    public void onUnfavorited(FavButtonView favButtonView) {
        media.setFavorite(false);
        // The DAO is kept in the presenter's shared callback field, replacing whatever was there.
        // Unfavoriting updates the stored row, while favoriting inserts the item.
        adapter.callback = new PostDao(adapter.activity);
        adapter.callback.updateFavorite(media);
        adapter.callback.release();
    }

    @Override
    public void onFavorited(FavButtonView favButtonView) {
        media.setFavorite(true);
        adapter.callback = new PostDao(adapter.activity);
        adapter.callback.insertPost(media);
        adapter.callback.release();
    }
}
