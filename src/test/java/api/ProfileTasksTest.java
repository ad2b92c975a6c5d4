/*
 * Runs ProfileLoadTask and ProfileSaveTask synchronously through run(). It then idles the main
 * looper so that work they post there finishes before the assertions. The first test starts the
 * local ApiServer and seeds a stored account for the load to merge into. The second test never
 * starts the server, so the save request has nothing to reach.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.UserAccountStore;
import model.User;
import server.ApiServer;

/**
 * The profile tasks against the stand-in server, as the startup and the sign-in screens run them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTasksTest {

    @After
    public void stopServer() {
        // Runs after both tests, including the one that started no server, so profiles added in
        // one test do not carry into the next.
        ApiServer.stop();
    }

    /** The startup reload (MainActivity) refreshes name and photo of the stored account and takes the server's id. */
    @Test
    public void serverProfileIsMergedIntoTheStoredUser() throws Exception {
        ApiServer.start();
        String profileId = ApiServer.addProfile("Ann Server");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        User stored = new User();
        stored.setUserId("google-123");
        stored.setName("Ann Old");
        stored.setImageUrl("https://cdn.example/old.png");
        UserAccountStore.saveUser(activity, stored);

        new ProfileLoadTask(activity, AppHelper.getApiBaseUrl(activity) + "profile/" + ProfileConstants.appName + "/" + profileId).run();
        // Without idling, work the task posted to the main thread, such as writing the merged user
        // or closing the dialog, would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();

        User merged = UserAccountStore.getUser(activity);
        assertEquals("Ann Server", merged.getName());
        // The server profile's empty image replaces the stored URL, so the merge overwrites old
        // values even when they are non-empty.
        assertEquals("", merged.getImageUrl());
        assertEquals(profileId, merged.getUserId());
        assertFalse(AppConstants.progressDialog.isShowing());
    }

    /** After Google or Facebook sign-in: no 101 when the server can't be reached. */
    @Test
    public void signInResultIsNot101WhenTheServerCantBeReached() throws Exception {
        Activity offline = Robolectric.buildActivity(Activity.class).setup().get();
        User user = new User();
        user.setName("Ann");
        user.setUserName("ann@mail.example");
        user.setAccountType("google_plus");
        UserAccountStore.saveUser(offline, user);
        String url = AppHelper.getSecondaryApiUrl(offline) + ProfileConstants.createPath;

        new ProfileSaveTask(offline, new Bundle(), url).run();
        shadowOf(Looper.getMainLooper()).idle();
        // RESULT_CANCELED is an activity's result code when none was set, so this shows the task
        // did not set 101.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(offline).getResultCode());
    }
}
