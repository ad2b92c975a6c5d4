package com.jalletia.fragments;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.database.PostDao;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.likeanimation.FavButtonView;

import model.ImagePost;
import model.Post;

import org.junit.After;
import org.junit.Test;

import server.ApiServer;
import testing.AppTest;

/** The popular tab (1) of the home screen. */
public class PopularTabTest extends AppTest {

    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance(context()).close();
    }

    private void keepFavourite(int postId) {
        ImagePost quote = new ImagePost();
        quote.setTitle("hello quote");
        Post post = new Post();
        post.setId(postId);
        post.setStatus("1");
        post.setImagePost(quote);
        post.setFavorite(true);
        new PostDao(context()).insertPost(post);
    }

    private static RecyclerView list(MainActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.uPostList);
        }
        return null;
    }

    @Test
    public void popularShowsTheServerPostsWithTheFavouritesKeptHere() {
        int id = ApiServer.addPost(ApiServer.addProfile("Ann"), "hello quote");
        ApiServer.addPost(ApiServer.addProfile("Bob"), "another quote");
        keepFavourite(id);
        MainActivity activity = launch();

        idleUntil(() -> list(activity, MostLikedIdeasFragment.class).getChildCount() == 2);

        RecyclerView popular = list(activity, MostLikedIdeasFragment.class);
        int favourites = 0;
        for (int i = 0; i < 2; i++) {
            if (((FavButtonView) popular.getChildAt(i).findViewById(R.id.uFavAnimImg)).isChecked()) favourites++;
        }
        assertEquals(1, favourites);
    }
}
