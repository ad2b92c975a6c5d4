package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import model.ImagePost;
import model.Post;
import model.PostImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance(context).close();
    }

    @Test
    public void favouriteLikeAndHideAreKeptPerPost() {
        // a profile-feed image post: no ImageUrl, name or user image set
        PostImage image = new PostImage();
        image.setUrl("http://img.example/1.jpg");
        ArrayList<PostImage> images = new ArrayList<>();
        images.add(image);
        ImagePost imagePost = new ImagePost();
        imagePost.setTitle("Quote");
        imagePost.setImages(images);
        Post post = new Post();
        post.setPostType(1);
        post.setId(7);
        post.setStatus("1");
        post.setImagePost(imagePost);
        PostDao dao = new PostDao(context);

        post.setFavorite(true);
        dao.insertPost(post);
        Post favourite = dao.getFavoritePosts().get(0);
        assertEquals(7, favourite.getPostId());
        assertEquals("http://img.example/1.jpg", favourite.getImagePost().getImages().get(0).getUrl());

        post.setFavorite(false);
        dao.updateFavorite(post);
        assertTrue(dao.getFavoritePosts().isEmpty());

        post.setLiked(true);
        dao.insertPost(post);
        assertTrue(dao.getLikedOrFavoritePosts().get(0).isLiked());

        post.setStatus("0");
        dao.updateStatus(post);
        assertEquals(7, dao.getPendingPosts().get(0).getPostId());
    }
}
