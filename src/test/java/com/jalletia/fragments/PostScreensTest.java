package com.jalletia.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import app.database.DatabaseHelper;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import server.ApiServer;
import testing.AppTest;

/** Posting a YouTube link (12): the used link is not posted twice. */
public class PostScreensTest extends AppTest {

    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance(context()).close();
    }

    /** The signed-in user's own posts as the server lists them. */
    private static JSONArray ownPosts(String profileId) throws Exception {
        return new JSONArray(new OkHttpClient().newCall(new Request.Builder()
                .url(ApiServer.BASE + "profilefeed/app/" + profileId + "/me/20/0").build()).execute().body().string());
    }

    private static MainActivity openAndPost(MainActivity activity, int screen, Bundle bundle, String title) {
        activity.loadFragment(screen, bundle);
        idleUntil(() -> activity.findViewById(R.id.text_view_post) != null);
        ((TextView) activity.findViewById(R.id.uTitleEditText)).setText(title);
        activity.findViewById(R.id.text_view_post).performClick();
        return activity;
    }

    @Test
    public void aYoutubeLinkIsPostedOnceWithItsVideoId() throws Exception {
        String me = ApiServer.addProfile("Me");
        signIn(me);
        MainActivity activity = launch();
        Bundle bundle = new Bundle();
        bundle.putString("YOUTUBE_URL", "https://www.youtube.com/watch?v=vid1");

        openAndPost(activity, 12, bundle, "Nice video");
        idleUntil(() -> activity.findViewById(R.id.uChangeVideo).isShown());
        activity.findViewById(R.id.text_view_post).performClick(); // the link is spent: nothing is sent

        JSONArray posts = ownPosts(me);
        assertEquals(1, posts.length());
        assertEquals("Nice video", posts.getJSONObject(0).getString("Title"));
        assertEquals("https://img.youtube.com/vi/vid1/0.jpg", posts.getJSONObject(0).getString("ImageUrl"));
    }
}
