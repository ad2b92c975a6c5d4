/*
 * Drives the settings screen through MainActivity. Each test launches the app, opens settings from
 * the drawer and clicks a row, then checks what that left behind: started intents, toasts,
 * dialogs, the "pref" file, UserAccountStore or the ApiServer profiles. Tests that need a
 * signed-in user call signInAs before openSettings, because openSettings is what launches the
 * activity, so the sign-in data must already be on the device. The activity field, and so view(),
 * is only set once openSettings has run. Waits go through idleUntil, which idles the main looper
 * and polls until its condition holds.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalletia.fragments.AppTermsConditionsFragment;
import com.jalletia.fragments.AppTermsFragment;
import com.jalletia.fragments.SettingFragments;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.NetworkUtils;
import device.UserAccountStore;
import model.User;
import server.ApiServer;
import standin.StandIn;
import testing.AppTest;

/** The settings screen (17), opened from the drawer. */
public class SettingsTest extends AppTest {

    /**
     * Set by openSettings and read by view(); it stays null until openSettings runs, so view()
     * cannot be used before that.
     */
    MainActivity activity;

    @Test
    public void reminderSwitchTurnsTheReminderOff() {
        // Sign in first so the screen opens for a signed-in user; after one click the notification
        // setting is expected to read as disabled.
        signInAs("Ann");
        openSettings();
        view(R.id.uNotificationSwitch).performClick();
        assertFalse(NetworkUtils.isNotificationEnabled(activity));
    }

    /** When the consent library requires privacy options, the row shows and opens the form, which comes back. */
    @Test
    public void privacyOptionsRowOpensTheFormAndComesBack() {
        // Set before openSettings launches the activity, because the row's visibility is asserted
        // right after the screen opens.
        StandIn.privacyOptionsRequired = true;
        openSettings();
        assertEquals(View.VISIBLE, view(R.id.uPrivacySettings).getVisibility());

        view(R.id.uPrivacySettings).performClick();
        // Clicking the row shows the form as the most recent dialog, which the shadow hands back
        // here.
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.cancel();
        // The cancel is handled through the main looper, so it has to idle before the screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling the form must leave settings in the fragment container and must not raise any
        // toast.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragments);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void versionUpdateLinkAndPermissions() {
        openSettings();
        // The label holds the app's version name after the "Current version" prefix.
        assertEquals("Current version 1.0", ((TextView) view(R.id.uCurrentVersion)).getText().toString());
        view(R.id.uCheckUpdateLayout).performClick();
        assertEquals("market://details?id=com.jalletia.gen", shadowOf(activity).getNextStartedActivity().getDataString());
        view(R.id.uAppPermissions).performClick();
        // The first click with nothing granted must request exactly these two permissions, in this
        // order.
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granting through the shadow does not refresh the open screen, so settings (screen 17) is
        // loaded again and built with both permissions held.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES");
        activity.loadFragment(17, null);
        // With a condition that is already true, idleUntil idles the looper once and returns at
        // once.
        idleUntil(() -> true);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be present once
        // both permissions are held.
        assertNotNull(((TextView) view(R.id.uAppPermissions)).getCompoundDrawables()[2]);
        view(R.id.uAppPermissions).performClick();
        // With both permissions held, the click shows the all-enabled toast instead of a request.
        assertEquals(activity.getString(R.string.allPermissonsEnable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndTermsPages() {
        openSettings();
        view(R.id.uPrivacyPolicy).performClick();
        assertEquals("https://policy.example/privacy_policy.html", shownPage(AppTermsFragment.class));
        // The privacy page replaced settings in the fragment container, so settings is loaded
        // again before the terms row can be clicked.
        activity.loadFragment(17, null);
        idleUntil(() -> true);
        view(R.id.uTermsAndConditions).performClick();
        assertEquals("https://www.app-privacy-policy.com/live.php?token=YOUR_POLICY_TOKEN", shownPage(AppTermsConditionsFragment.class));
    }

    @Test
    public void closeAccountDeletesItOnTheServerAndWipesTheDevice() {
        String profileId = signInAs("Ann");
        openSettings();
        confirmCloseAccount();
        // Success is taken to be the moment the tab layout of the home screen becomes visible.
        idleUntil(() -> view(R.id.tabLayout).getVisibility() == View.VISIBLE);
        assertFalse(ApiServer.hasProfile(profileId));
        // All three checks must hold: the server profile is gone, ProfileID is removed from "pref"
        // and no stored user is left.
        assertFalse(prefs().contains("ProfileID"));
        assertNull(UserAccountStore.getUser(activity));
    }

    /** With no answer from the server nothing is wiped, and the user is asked to try again. */
    @Test
    public void closeAccountWithoutAnAnswerKeepsTheData() {
        String profileId = signInAs("Ann");
        openSettings();
        // The server is stopped after settings has opened, so only the close-account request goes
        // unanswered.
        ApiServer.stop();
        confirmCloseAccount();
        // The tryAgain toast is what signals the failure; idleUntil gives it up to 15 s before the
        // test fails.
        idleUntil(() -> activity.getString(R.string.tryAgain).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(profileId, prefs().getString("ProfileID", null));
        assertNotNull(UserAccountStore.getUser(activity));
    }

    /** Signs in as a new server profile, as sign-in leaves the device: ProfileID and the stored user. */
    private String signInAs(String name) {
        // The profile is made on ApiServer first so that the ProfileID written by signIn names a
        // real server profile.
        String profileId = ApiServer.addProfile(name);
        signIn(profileId);
        User user = new User();
        user.setUserId("google-1");
        user.setName(name);
        // The stored user is written separately from ProfileID; the close-account tests check each
        // of them on its own.
        UserAccountStore.saveUser(context(), user);
        return profileId;
    }

    private void openSettings() {
        // launch also sets AppTest's controller, so the tearDown pauses, stops and destroys this
        // activity.
        activity = launch();
        idleUntil(() -> true);
        view(R.id.uSettings).performClick();
        // The click only starts the change of screen, so the looper idles until SettingFragments
        // is in the container.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragments);
    }

    private void confirmCloseAccount() {
        view(R.id.uCloseAccount).performClick();
        // Closing the account asks first; pressing the positive button of the latest alert dialog
        // confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private String shownPage(Class<?> screen) {
        // Waits until a fragment of the given class holds the container, then returns the URL its
        // uWebView last loaded.
        idleUntil(() -> screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return shadowOf((WebView) view(R.id.uWebView)).getLastLoadedUrl();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private SharedPreferences prefs() {
        // This is the same "pref" file that AppTest.signIn writes ProfileID into.
        return context().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }
}
