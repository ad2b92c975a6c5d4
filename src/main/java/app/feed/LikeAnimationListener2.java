/*
 * Keeps the local favourite store in step with the favourite button. a marks the post not
 * favourite and removes it; b marks it favourite and saves it.
 */
package app.feed;

import com.likeanimation.FavButtonView;
import com.likeanimation.e_2;

import app.database.PostDao;
import app.model.FeedItem2;

class LikeAnimationListener2 implements e_2 {
    final PostAdapter3 host;
    final FeedItem2 post;

    LikeAnimationListener2(PostAdapter3 host, FeedItem2 post) {
        this.host = host;
        this.post = post;
    }

    public void a(FavButtonView favButtonView) {
        this.post.setFavorite(Boolean.valueOf(false));
        // Each call opens a new PostDao, stores it in host.callback and closes it right after its
        // single write.
        host.callback = new PostDao(this.host.activity);
        this.host.callback.removeFavoritePost(this.post);
        this.host.callback.close();
    }

    public void b(FavButtonView favButtonView) {
        this.post.setFavorite(Boolean.valueOf(true));
        host.callback = new PostDao(this.host.activity);
        this.host.callback.savePost(this.post);
        this.host.callback.close();
    }
}
