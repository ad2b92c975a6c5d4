package com.jalletia.fragments;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import app.database.DatabaseHelper;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import server.ApiServer;
import testing.AppTest;

/** Posting a photo (11) and a YouTube link (12). */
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

    @Test
    public void aPhotoIsUploadedWithItsTitle() throws Exception {
        String me = ApiServer.addProfile("Me");
        signIn(me);
        File photo = new File(context().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle bundle = new Bundle();
        bundle.putString("POST_IMAGE_URL", Uri.fromFile(photo).toString());

        openAndPost(launch(), 11, bundle, "My photo");

        idleUntil(() -> {
            try {
                return ownPosts(me).length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("My photo", ownPosts(me).getJSONObject(0).getString("Title"));
        assertEquals(1, ownPosts(me).getJSONObject(0).getJSONArray("Images").length());
    }
}
