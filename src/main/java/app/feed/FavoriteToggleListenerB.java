/*
 * Keeps a post's favorite flag in step with the favorite button for the fragment. Each toggle sets
 * the flag and saves it through a new PostDao that is released straight after.
 */
package app.feed;

import com.likeanimation.FavButtonView;
import com.likeanimation.OnFavoriteListener;

import app.database.PostDao;
import app.model.FeedItem2;

class FavoriteToggleListenerB implements OnFavoriteListener {
    final PostAdapter fragment;
    final FeedItem2 media;

    FavoriteToggleListenerB(PostAdapter fragment, FeedItem2 media) {
        this.fragment = fragment;
        this.media = media;
    }

    @Override
    public void onUnfavorited(FavButtonView favButtonView) {
        media.setFavorite(false);
        // The DAO is held in the fragment's menuHost field. Unfavorite calls updateFavorite, while
        // favorite calls insertPost.
        fragment.menuHost = new PostDao(fragment.activity);
        fragment.menuHost.updateFavorite(media);
        fragment.menuHost.release();
    }

    @Override
    public void onFavorited(FavButtonView favButtonView) {
        media.setFavorite(true);
        fragment.menuHost = new PostDao(fragment.activity);
        fragment.menuHost.insertPost(media);
        fragment.menuHost.release();
    }
}
