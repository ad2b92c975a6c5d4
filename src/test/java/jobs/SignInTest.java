/*
 * Runs each sign-in route from the login screen and checks what it leaves behind: the
 * UserAccountStore user, the ProfileID in the "pref" file, the profile on ApiServer and the screen
 * reached, which is read from AppConstants.currentScreen. For Google and Facebook, the sign-in
 * activity is built from the intent the button started. answer replies to the screen that activity
 * starts, and back passes the finished activity's result to MainActivity. Twitter's result goes
 * straight to MainActivity. StandIn gives the expected account values, and StandIn.nextResult is
 * set to make sign-ins fail. A ProfileID of "0", the default read here, means signed out.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalletia.Googleplus.GooglePlusSingInActivity;
import com.jalletia.Quotes.CreateQuotes;
import com.jalletia.facebook.NewFacebookActivity;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.AppConstants;
import device.PayloadStore;
import device.PolicyHandler;
import device.UserAccountStore;
import model.NotificationPayload;
import model.User;
import server.ApiServer;
import standin.StandIn;
import testing.AppTest;

/** Sign-in with Google, Facebook and Twitter from the login screen, and the action that was waiting for it. */
public class SignInTest extends AppTest {

    @Test
    public void googleSignInFromTheDrawer() {
        MainActivity main = launch();
        // The drawer's login row opens the login screen that holds the three sign-in buttons.
        main.findViewById(R.id.uLogin).performClick();
        Intent started = press(main, R.id.uGoogleLogin);
        // The sign-in activity is built from the exact intent the button started, so it receives
        // the same extras that MainActivity put in.
        Activity google = answer(Robolectric.buildActivity(GooglePlusSingInActivity.class, started).setup().get(), Activity.RESULT_OK);
        idleUntil(google::isFinishing);

        // The stored user is checked before back() runs, so it must have been saved by the sign-in
        // activity itself.
        User user = UserAccountStore.getUser(main);
        // StandIn.ID is not a String, while getUserId returns one, so the expected value is
        // converted.
        assertEquals(String.valueOf(StandIn.ID), user.getUserId());
        assertEquals(StandIn.NAME, user.getName());
        assertEquals(StandIn.EMAIL, user.getEmail());
        assertEquals(StandIn.PICTURE_URL, user.getImageUrl());
        back(main, started, google);
        assertSignedInHome(main);
        // After back(), a real ProfileID must name the server profile, and that profile must carry
        // the signed-in name and the google_plus account type.
        String profileId = main.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("ProfileID", "0");
        assertEquals(StandIn.NAME, ApiServer.profileFields(profileId).get("Name"));
        assertEquals("google_plus", ApiServer.profileFields(profileId).get("AccountType"));
    }

    @Test
    public void facebookSignInResumesTheFollow() {
        String ann = ApiServer.addProfile("Ann");
        MainActivity main = launch();
        // Screen 10 is the login screen; the bundle queues a follow of Ann that is to run once
        // sign-in succeeds.
        main.loadFragment(10, pending("FOLLOW", "PROFILE_ID", ann));
        Intent started = press(main, R.id.uFacebookLogin);
        Activity facebook = answer(Robolectric.buildActivity(NewFacebookActivity.class, started).setup().get(), Activity.RESULT_OK);
        idleUntil(facebook::isFinishing);

        User user = UserAccountStore.getUser(main);
        assertEquals(String.valueOf(StandIn.ID), user.getUserId());
        assertEquals(StandIn.EMAIL, user.getEmail());
        assertEquals("facebook", user.getAccountType());
        back(main, started, facebook);
        // Screen 16 must open for the very profile that was pending, as its PROFILE_ID argument
        // shows.
        assertEquals(16, AppConstants.currentScreen);
        assertEquals(ann, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getArguments().getString("PROFILE_ID"));
    }

    @Test
    public void twitterSignInFromTheWriteButton() {
        PolicyHandler.setConsentAccepted(context(), true);
        // Consent and a saved payload are set before launch, yet the notification icon must stay
        // hidden until the user is signed in.
        PayloadStore.savePayload(context(), new NotificationPayload());
        MainActivity main = launch();
        assertEquals(View.GONE, main.findViewById(R.id.uNotificationIcn).getVisibility());
        main.findViewById(R.id.uWriteQuotesBtn).performClick();
        // While signed out, the write button sends the user to the login screen (10) instead of
        // writing.
        assertEquals(10, AppConstants.currentScreen);
        // No Twitter activity is built: the intent that was started is answered with RESULT_OK
        // straight away, and the waiting is left to idleUntil.
        shadowOf(main).receiveResult(press(main, R.id.uTwitterLogin), Activity.RESULT_OK, new Intent());
        idleUntil(() -> AppConstants.currentScreen == 13);

        assertEquals(StandIn.SCREEN_NAME, UserAccountStore.getUser(main).getUserName());
        assertSignedInHome(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.uNotificationIcn).getVisibility());
        main.findViewById(R.id.uWriteQuotesBtn).performClick();
        // Once signed in, the same write button shows a dialog instead of the login screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Result 101 carries on the action that waited for the sign-in, each to its own screen. */
    @Test
    public void pendingActionsResumeAfterSignIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The video is registered so that the VIDEO case's URL points at a clip the server knows.
        ApiServer.putVideo("abc123", "Clip");
        String me = ApiServer.addProfile("Me");
        MainActivity main = launch();
        signIn(me);
        // Each row holds a POST_TYPE, the extra key, its value, and the expected outcome: a screen
        // number, or an activity class name when an activity is started. For example, a FOLLOW of
        // another profile lands on 16, while a FOLLOW of one's own id lands on 25.
        String[][] cases = {
                {"IMAGE", "POST_IMAGE_URL", StandIn.PICTURE_URL, "11"},
                {"VIDEO", "YOUTUBE_URL", "https://youtu.be/abc123", "12"},
                {"TEXT", "POST_Title", "", "13"},
                {"FOLLOW", "PROFILE_ID", ApiServer.addProfile("Ann"), "16"},
                {"FOLLOW", "PROFILE_ID", me, "25"},
                {"CREATE_QUOTES", "POST_Title", "", CreateQuotes.class.getName()}};
        for (String[] c : cases) {
            Bundle bundle = pending(c[0], c[1], c[2]);
            main.loadFragment(10, bundle);
            // Result code 101 with the pending bundle as extras is what makes the login screen
            // carry out the waiting action.
            shadowOf(main).receiveResult(press(main, R.id.uGoogleLogin), 101, new Intent().putExtras(bundle));
            shadowOf(Looper.getMainLooper()).idle();
            // press already took the sign-in intent off the queue, so this is only whatever the
            // resumed action started, or null.
            Intent next = shadowOf(main).getNextStartedActivity();
            // The case's type is the failure message. The screen number is turned into a String so
            // it can be compared with c[3] in the same way.
            assertEquals(c[0], c[3], next == null ? "" + AppConstants.currentScreen : next.getComponent().getClassName());
        }
    }

    @Test
    public void cancelledOrFailedSignInLeavesTheUserOut() {
        MainActivity main = launch();
        main.findViewById(R.id.uLogin).performClick();
        // A cancelled Google sign-in must still finish the sign-in activity.
        Activity google = answer(Robolectric.buildActivity(GooglePlusSingInActivity.class, press(main, R.id.uGoogleLogin)).setup().get(), Activity.RESULT_CANCELED);
        assertTrue(google.isFinishing());
        StandIn.nextResult = StandIn.Result.ERROR;
        // A result of OK with StandIn set to ERROR must also finish, and shows the plsTryagain
        // toast.
        google = answer(Robolectric.buildActivity(GooglePlusSingInActivity.class, press(main, R.id.uGoogleLogin)).setup().get(), Activity.RESULT_OK);
        assertTrue(google.isFinishing());
        assertEquals(main.getString(R.string.plsTryagain), ShadowToast.getTextOfLatestToast());
        // Every Result except OK is tried on Facebook, so adding a new failure value covers it
        // here as well.
        for (StandIn.Result result : StandIn.Result.values()) {
            if (result == StandIn.Result.OK) continue;
            StandIn.nextResult = result;
            Activity facebook = answer(Robolectric.buildActivity(NewFacebookActivity.class, press(main, R.id.uFacebookLogin)).setup().get(), Activity.RESULT_OK);
            assertTrue(facebook.isFinishing());
        }
        // back() is never called in this test, so no result from Google or Facebook reaches
        // MainActivity; only Twitter's cancel does.
        shadowOf(main).receiveResult(press(main, R.id.uTwitterLogin), Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        // After all these failures the app stays on the login screen, with no stored user and
        // ProfileID still at its signed-out default.
        assertEquals(10, AppConstants.currentScreen);
        assertNull(UserAccountStore.getUser(main));
        assertEquals("0", main.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("ProfileID", "0"));
    }

    private static Bundle pending(String type, String key, String value) {
        // The bundle has POST_TYPE plus one key for the action's target; the login screen takes it
        // as arguments and sign-in returns it as result extras.
        Bundle bundle = new Bundle();
        bundle.putString("POST_TYPE", type);
        bundle.putString(key, value);
        return bundle;
    }

    private Intent press(MainActivity main, int button) {
        // The looper is idled first so that any screen change still pending is done before the
        // button is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        // This also takes the intent off the shadow's queue, so a later getNextStartedActivity
        // only sees newer intents; it is null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Answers the sign-in screen the activity started. */
    private static <T extends Activity> T answer(T activity, int resultCode) {
        // The sign-in activity starts its own screen in onCreate, so by the time setup returns,
        // that intent is next in the queue.
        Intent screen = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(screen, resultCode, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the finished sign-in activity's result to the login screen that started it. */
    private static void back(MainActivity main, Intent started, Activity signIn) {
        // The result code and data are those the sign-in activity set before finishing, handed on
        // against the intent MainActivity started.
        shadowOf(main).receiveResult(started, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSignedInHome(MainActivity main) {
        assertEquals(13, AppConstants.currentScreen);
        assertNotEquals("0", main.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("ProfileID", "0"));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so that one idle is enough before its name view
        // is read.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StandIn.NAME, ((TextView) main.findViewById(R.id.uName)).getText().toString());
    }
}
