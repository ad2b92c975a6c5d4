/*
 * Opens another user's profile screen (16) in MainActivity with a PROFILE_ID and USER_Name bundle.
 * It checks that following reaches the server and the local store, that the post list survives a
 * reload the server never answers, and that the header works offline. Each test ends by closing
 * the DatabaseHelper instance.
 */
package com.jalletia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import device.FollowingStore;

import org.junit.After;
import org.junit.Test;

import server.ApiServer;
import testing.AppTest;

/** Another user's profile (16): following, and the header offline. */
public class ProfileScreensTest extends AppTest {

    @After
    public void closeDatabase() {
        DatabaseHelper.getInstance(context()).close();
    }

    private MainActivity open(int screen, String profileId) {
        MainActivity activity = launch();
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_ID", profileId);
        bundle.putString("USER_Name", "Ann");
        activity.loadFragment(screen, bundle);
        // Waits only until the header's name view exists, not for any data; each test then waits
        // for its own condition.
        idleUntil(() -> activity.findViewById(R.id.uUserName) != null);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void followingAUserIsSavedOnTheServer() {
        String ann = ApiServer.addProfile("Ann");
        ApiServer.addPost(ann, "hello quote");
        signIn(ApiServer.addProfile("Me"));
        MainActivity activity = open(16, ann);
        // A post count of 1 shows the profile has loaded before the follow button is pressed.
        idleUntil(() -> text(activity, R.id.uPostCount).equals("1"));

        activity.findViewById(R.id.uFollowUs).performClick();

        // MainActivity reloads the own following list from the server after the follow
        idleUntil(() -> FollowingStore.getFollowingList(context()) != null
                && FollowingStore.getFollowingList(context()).size() == 1);
        assertEquals(ann, FollowingStore.getFollowingList(context()).get(0).getProfileId());
        // The followers count on the screen shows the new follower.
        assertEquals("1", text(activity, R.id.uFollowers));
    }

    @Test
    public void aReloadThatGetsNoAnswerKeepsThePostsForOffline() {
        String ann = ApiServer.addProfile("Ann");
        ApiServer.addPost(ann, "hello quote");
        MainActivity online = open(16, ann);
        idleUntil(() -> posts(online) == 1);
        // The first activity is torn down so that the next open builds a fresh screen and reloads.
        controller.pause().stop().destroy();
        ApiServer.stop(); // the network is up, but the reload gets no answer
        // This open's reload goes to the stopped server and gets no answer; it must not wipe the
        // post the first open stored.
        open(16, ann);
        controller.pause().stop().destroy();
        // With no active network, the third open has to show the kept post, so its list must still
        // count 1.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(1, posts(open(16, ann)));
    }

    private static int posts(MainActivity activity) {
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.uPostList);
        // A list with no adapter yet counts as zero posts.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void offlineTheProfileHeaderShowsTheNameItWasOpenedWith() {
        MainActivity activity = launch();
        // The network is removed before the screen opens, so the header name has to come from
        // USER_Name in the bundle.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_ID", "7");
        bundle.putString("USER_Name", "Ann");
        activity.loadFragment(16, bundle);
        idleUntil(() -> activity.findViewById(R.id.uUserName) != null);

        assertEquals("Ann", text(activity, R.id.uUserName));
    }
}
