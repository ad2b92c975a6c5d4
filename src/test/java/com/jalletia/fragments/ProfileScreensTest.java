package com.jalletia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.database.DatabaseHelper;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import device.ProfileRepository;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;
import testing.AppTest;

/** Another user's profile (16) and the own profile (25). */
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
        idleUntil(() -> text(activity, R.id.uPostCount).equals("1"));

        activity.findViewById(R.id.uFollowUs).performClick();

        // MainActivity reloads the own following list from the server after the follow
        idleUntil(() -> ProfileRepository.getFollowingList(context()) != null
                && ProfileRepository.getFollowingList(context()).size() == 1);
        assertEquals(ann, ProfileRepository.getFollowingList(context()).get(0).getProfileId());
        assertEquals("1", text(activity, R.id.uFollowers));
    }

    @Test
    public void reportingAUserSendsTheTextAsTyped() {
        String ann = ApiServer.addProfile("Ann");
        MainActivity activity = open(16, ann);
        SelectedUserIdeasFragment screen = (SelectedUserIdeasFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        screen.showReportDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.uSuggestion)).setText("rude & loud #1");
        dialog.findViewById(R.id.uSubmitBtn).performClick();

        idleUntil(() -> !ApiServer.reports().isEmpty());
        assertEquals("Message:rude & loud #1", ApiServer.reports().get(0).get("feedback"));
    }

    @Test
    public void offlineTheProfileHeaderShowsTheNameItWasOpenedWith() {
        MainActivity activity = launch();
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_ID", "7");
        bundle.putString("USER_Name", "Ann");
        activity.loadFragment(16, bundle);
        idleUntil(() -> activity.findViewById(R.id.uUserName) != null);

        assertEquals("Ann", text(activity, R.id.uUserName));
    }

    @Test
    public void renamingTheOwnProfileShowsTheNameTheServerKept() {
        String me = ApiServer.addProfile("Me");
        signIn(me);
        MainActivity activity = open(25, me);
        idleUntil(() -> text(activity, R.id.uUserName).equals("Me"));
        UserProfileFragment screen = (UserProfileFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.change_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_view_change_name)).setText("Me Two");
        dialog.findViewById(R.id.Btn_submit).performClick();

        idleUntil(() -> text(activity, R.id.uUserName).equals("Me Two"));
    }
}
