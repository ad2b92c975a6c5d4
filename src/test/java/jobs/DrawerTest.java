/*
 * Robolectric tests of MainActivity's navigation drawer, its ad slot and the ad-free entry. Most
 * tests launch the activity, after seeding ApiServer, a saved user or preferences where they need
 * to. They open the drawer without animation, click an entry, and check the fragment shown in the
 * fragment container, the next started intent, the latest toast or a view's visibility. Every
 * helper reads the activity field, so each test assigns it from launch() before using them. click
 * returns the container's fragment after a click, and assertMail consumes the next started intent
 * and checks it as a mail to the feedback address.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixtera.Fragments.MoreAppInfoFragment;
import com.ixtera.Fragments.ReportbugFragment;
import com.ixtera.Fragments.ShareAppFragment;
import com.jalletia.fragments.LoginFragment;
import com.jalletia.fragments.UserProfileFragment;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingManager;
import device.UserAccountStore;
import model.User;
import server.ApiServer;
import testing.AppTest;

/** The drawer: its header, the side screens it opens with their arguments, its links, ads and the ad-free entry. */
public class DrawerTest extends AppTest {

    /**
     * Assigned by each test from launch(), or from recreate() when the activity is rebuilt; view,
     * click and assertMail all read it.
     */
    MainActivity activity;

    @Test
    public void signedOutHeaderOffersLogin() {
        activity = launch();
        openDrawer();
        assertEquals("Guest", ((TextView) view(R.id.uName)).getText().toString());
        assertEquals(View.GONE, view(R.id.view_profile).getVisibility());
        Fragment login = click(R.id.uLogin);
        assertTrue(login instanceof LoginFragment);
        assertEquals("TEXT", login.getArguments().getString("POST_TYPE"));
    }

    @Test
    public void signedInHeaderShowsTheUserAndOpensTheProfile() {
        signIn(ApiServer.addProfile("Ann"));
        // The header is expected to show the name of the user saved through UserAccountStore;
        // signIn alone is not what this test relies on for the name.
        User user = new User();
        user.setUserId("google-1");
        user.setName("Ann");
        UserAccountStore.saveUser(context(), user);
        activity = launch();
        openDrawer();
        assertEquals("Ann", ((TextView) view(R.id.uName)).getText().toString());
        assertEquals(View.GONE, view(R.id.uLogin).getVisibility());
        assertTrue(click(R.id.view_profile) instanceof UserProfileFragment);
    }

    @Test
    public void shareAppSharesTheStoreLink() {
        activity = launch();
        openDrawer();
        assertTrue(click(R.id.uTellFriends) instanceof ShareAppFragment);
        view(R.id.shareButton).performClick();
        // Sharing starts a chooser, and the actual share intent travels inside it as EXTRA_INTENT,
        // so that inner intent is read.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected text layout: a newline, the tellFriendMsg string, two newlines, the store link
        // for this package, then two more newlines.
        assertEquals("\n" + activity.getString(R.string.tellFriendMsg) + "\n\nhttps://play.google.com/store/apps/details?id=com.jalletia.gen\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Kept: this store's apps and "Others", but not this app itself nor other stores' apps. */
    @Test
    public void moreAppsListsTheFilteredAppsAndOpensOne() {
        // Of these four apps, only two are expected to stay listed, with the "Others" entry at
        // adapter position 1.
        ApiServer.addApp("Daily Calm", "com.example.calm", "GooglePlay");
        ApiServer.addApp("Always Positive", "com.example.self", "GooglePlay");
        ApiServer.addApp("Amazon Quotes", "com.example.amazon", "Amazon");
        ApiServer.addApp("Web Notes", "com.example.notes", "Others");
        activity = launch();
        openDrawer();
        assertTrue(click(R.id.uMore) instanceof MoreAppInfoFragment);
        ListView list = (ListView) view(R.id.listView);
        // The list carries footer views, so only the adapter entries beyond the footer count are
        // apps; the wait ends once at least one app row exists.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Web Notes", ((TextView) row.findViewById(R.id.uAppTitle)).getText().toString());
        // The click goes to the row's parent layout, where the handler sits, rather than to the
        // row view itself.
        row.findViewById(R.id.uParentLayout).performClick();
        // Opening a listed app starts a market: URI built from that app's package name.
        assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportBugWritesAnEmailToFeedback() {
        activity = launch();
        openDrawer();
        assertTrue(click(R.id.uReportBug) instanceof ReportbugFragment);
        view(R.id.sendButton).performClick();
        assertMail(activity.getString(R.string.feedback));
    }

    @Test
    public void reportBugWithoutAnEmailAppSaysSo() {
        activity = launch();
        openDrawer();
        click(R.id.uReportBug);
        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // resolves the intent, so the mail intent finds no handler and the app shows its
        // no_email_client toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.sendButton).performClick();
        assertEquals(activity.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackAndSocialLinksOpenTheirApps() {
        activity = launch();
        openDrawer();
        click(R.id.uFeedback);
        // The feedback entry sends its mail straight from the drawer with the subject "Feedback",
        // so its click result is not checked as a screen.
        assertMail("Feedback");
        // links and ids are parallel: the click on ids[i] must start an intent whose data is
        // links[i].
        String[] links = {"https://www.facebook.com/example.page", "twitter://user?screen_name=example_user",
                "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"};
        int[] ids = {R.id.uFbJoinUs, R.id.uTwitterFollow, R.id.uYoutubeIcon};
        for (int i = 0; i < ids.length; i++) {
            view(ids[i]).performClick();
            assertEquals(links[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /** AdMob never fills here, so the house ad shows in the banner slot and opens its store page. */
    @Test
    public void bannerSlotShowsTheHouseAd() {
        activity = launch();
        // The house ad becomes visible only after the banner request has ended unfilled, so the
        // test waits for it rather than checking at once.
        idleUntil(() -> view(R.id.uCustomAds).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.uAdsLayout).getVisibility());
        // The network banner container stays hidden while the house ad fills the ads layout.
        assertEquals(View.GONE, view(R.id.mAdsLinearLayout).getVisibility());
        view(R.id.uCustomAds).performClick();
        assertEquals("market://details?id=com.example.promo", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** No Play Store here: billing answers unavailable, the purchase does not start and the flag stays off. */
    @Test
    public void adFreeEntryFindsBillingUnavailable() {
        activity = launch();
        openDrawer();
        click(R.id.uAdFree);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        // The billing failure must leave the stored flag at "OFF" in the "pref" file, and the ads
        // layout must stay visible.
        assertEquals("OFF", prefs().getString("GET_ADSFREE", null));
        assertEquals(View.VISIBLE, view(R.id.uAdsLayout).getVisibility());
    }

    @Test
    public void adFreeFlagHidesTheAdsAndTheDrawerEntry() {
        activity = launch();
        // Saving the state "ON" is expected to hide the ads layout at once, in the running
        // activity, without a relaunch.
        new BillingManager(activity, 101).savePurchaseState("ON");
        assertEquals(View.GONE, view(R.id.uAdsLayout).getVisibility());
        // Returning to the tabs and reloading the ads must not bring the hidden ads layout back
        // while the flag is on.
        activity.loadFragment(13, null);
        activity.loadAds();
        assertEquals(View.GONE, view(R.id.uAdsLayout).getVisibility());
        // recreate() builds a new activity instance, so the field is reassigned; the ad-free
        // drawer entry is checked in that rebuilt activity.
        activity = controller.recreate().get();
        assertEquals(View.GONE, view(R.id.uAdFree).getVisibility());
    }

    private void openDrawer() {
        ((DrawerLayout) view(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idleUntil(() -> true);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** Clicks a view and returns the screen then shown. */
    private Fragment click(int id) {
        view(id).performClick();
        idleUntil(() -> true);
        // The result is whatever fragment_container holds after the click, and it can be null if
        // the click opened no screen there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void assertMail(String subject) {
        // getNextStartedActivity removes the intent from the queue, so each assertMail call needs
        // its own started mail.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the first recipient of EXTRA_EMAIL is checked.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private android.content.SharedPreferences prefs() {
        // The preferences file these tests read the GET_ADSFREE flag from.
        return context().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }
}
