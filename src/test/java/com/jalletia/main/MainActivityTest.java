/*
 * Robolectric checks of MainActivity's start and of its screen switching. The first test seeds
 * ApiServer with two posts, launches the activity and checks the latest list, the tab count, the
 * pager and the main thread's priority. The second test passes each screen code to loadFragment
 * with one shared argument bundle. It checks which fragment then sits in the fragment container,
 * and that code 13 brings the pager back and hides the container.
 */
package com.jalletia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtera.Fragments.MoreAppInfoFragment;
import com.ixtera.Fragments.ReportbugFragment;
import com.ixtera.Fragments.ShareAppFragment;
import com.jalletia.fragments.AppTermsConditionsFragment;
import com.jalletia.fragments.AppTermsFragment;
import com.jalletia.fragments.LoginFragment;
import com.jalletia.fragments.NotificationFragments;
import com.jalletia.fragments.SelectedUserIdeasFragment;
import com.jalletia.fragments.SettingFragments;
import com.jalletia.fragments.SubmitImagePostFragment;
import com.jalletia.fragments.SubmitVideoPostFragment;
import com.jalletia.fragments.UserProfileFragment;
import com.jalletia.gen.R;

import org.junit.Test;

import app.util.AppBundleKeys;
import server.ApiServer;
import testing.AppTest;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsFourTabsAndTheLatestPosts() {
        String author = ApiServer.addProfile("Ada");
        ApiServer.addPost(author, "Every day is a fresh start.");
        ApiServer.addPost(author, "Small steps every day.");
        MainActivity activity = launch();
        RecyclerView list = activity.latestIdeasFragment.getView().findViewById(R.id.uPostList);
        // The list fills only once the server's answer is applied, so the test waits for both
        // seeded posts to show as rows before the tab and pager checks.
        idleUntil(() -> list.getChildCount() == 2);
        // tabLayout is a static field of MainActivity, so it is read through the class and not
        // through the activity instance.
        assertEquals(4, MainActivity.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        // the start's billing and ads setup runs on the main thread and leaves its priority as it was
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
    }

    @Test
    public void everyScreenCodeOpensItsScreen() {
        signIn(ApiServer.addProfile("Ada"));
        MainActivity activity = launch();
        // the arguments the app's own callers pass (drawer, feed rows, post buttons)
        Bundle bundle = new Bundle();
        bundle.putString("POST_TYPE", "TEXT");
        bundle.putString("PROFILE_ID", ApiServer.addProfile("Bo"));
        bundle.putString(AppBundleKeys.moreAppApiUrlKey, "https://api.studio.example/api/ourapps");
        bundle.putString(AppBundleKeys.feedbackEmailKey, "feedback@mail.example");
        // codes and screens are parallel arrays, so codes[i] must open screens[i]. For example, 25
        // is expected to show UserProfileFragment. A new code needs its class at the same index in
        // screens.
        int[] codes = {10, 11, 12, 16, 17, 18, 19, 20, 25, 28, 29, 88};
        Class<?>[] screens = {LoginFragment.class, SubmitImagePostFragment.class, SubmitVideoPostFragment.class,
                SelectedUserIdeasFragment.class, SettingFragments.class, MoreAppInfoFragment.class,
                ReportbugFragment.class, ShareAppFragment.class, UserProfileFragment.class, AppTermsFragment.class,
                AppTermsConditionsFragment.class, NotificationFragments.class};
        for (int i = 0; i < codes.length; i++) {
            activity.loadFragment(codes[i], bundle);
            // Fragment transactions commit on the main looper, so it is idled before the container
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The test needs both the right class and a created view, so a fragment that was added
            // but never got a view fails, with its code in the message.
            assertTrue("screen " + codes[i], screens[i].isInstance(shown) && shown.getView() != null);
        }
        // Code 13 takes null arguments and is expected to return to the tabs rather than to put a
        // fragment in the container.
        activity.loadFragment(13, null);
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(View.GONE, MainActivity.fragmentContainer.getVisibility());
    }
}
