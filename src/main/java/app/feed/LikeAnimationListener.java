/*
 * Callback for FavButtonView that changes the post's favorite flag and writes it through a fresh
 * PostDao. a clears the flag and calls updateFavorite, while b sets it and calls insertPost.
 */
package app.feed;

import app.database.PostDao;
import app.model.FeedItem2;
import com.likeanimation.FavButtonView;
import com.likeanimation.e_2;

/**
 * Persists favorite changes triggered by the feed's animated favorite button.
 */
class LikeAnimationListener implements e_2 {
    final PostAdapter host;
    final FeedItem2 post;

    LikeAnimationListener(PostAdapter host, FeedItem2 post) {
        this.host = host;
        this.post = post;
    }

    @Override
    public void a(FavButtonView buttonView) {
        post.setFavorite(false);
        // Each callback opens a new PostDao into host.menuHost and releases it right after its
        // single write.
        host.menuHost = new PostDao(host.activity);
        host.menuHost.updateFavorite(post);
        host.menuHost.release();
    }

    @Override
    public void b(FavButtonView buttonView) {
        post.setFavorite(true);
        host.menuHost = new PostDao(host.activity);
        host.menuHost.insertPost(post);
        host.menuHost.release();
    }
}
