/*
 * Robolectric tests of what a user does with a single post, mostly on the home tab's list, checked
 * against ApiServer's records, PostDao and the intents the activity starts. row launches
 * MainActivity lazily, so each test seeds posts before its first call to row, and rows show the
 * newest post first. Permission flows go through grantStorage, which accepts the app's explanation
 * dialog, checks the request code and delivers a granted result by hand. chooser then skips queued
 * non-chooser intents until a chooser is found and returns the intent it wraps. Popup menus are
 * found as the topmost window, and the hide sheet as a tagged child fragment of the latest tab.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalletia.fragments.FavoriteIdeasFragments;
import com.jalletia.fragments.LatestIdeasFragments;
import com.jalletia.fragments.SelectedUserIdeasFragment;
import com.jalletia.fragments.UserProfileFragment;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.likeanimation.FavButtonView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import api.AppConstants;
import app.database.PostDao;
import server.ApiServer;
import testing.AppTest;

/** What a user does with a post, mostly on the home tab (PostFeedAdapter, as popular and following; favourites has PostAdapter). */
public class PostActionsTest extends AppTest {
    /**
     * The one permission that grantStorage grants, and that the download test denies again before
     * the set-as step.
     */
    static final String STORAGE = Manifest.permission.READ_MEDIA_IMAGES;
    MainActivity activity;
    String author;

    /**
     * Runs before each test, so every test starts with a freshly seeded author profile.
     */
    @Before
    public void addAuthor() throws Exception {
        author = ApiServer.addProfile("Ann");
    }

    @Test
    public void shareTextOpensTheChooserAndCountsTheShareOnTheServer() throws Exception {
        // The post id from addPost is expected back as the share's request code, which ties the
        // result to its post.
        int id = ApiServer.addPost(author, "Be kind");
        row(0).findViewById(R.id.uShareImg).performClick();

        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Be kind", ((Intent) share.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(id, share.requestCode);
        // An OK result for the share is expected to raise the post's share count on the server,
        // read back through serverShares.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        idleUntil(() -> serverShares() == 1);
    }

    @Test
    public void shareImageAsksForStorageThenCode460SharesTheFirstImage() {
        ApiServer.addImagePost(author, "Sunrise", 1);
        row(0).findViewById(R.id.uShareImg).performClick();

        // 460 is the request code the row's image share is expected to ask for storage with.
        grantStorage(460);

        Uri image = chooser().getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image must come through the app's FileProvider authority as a content URI.
        assertTrue(image.toString(), image.toString().startsWith("content://com.jalletia.gen.provider/"));
    }

    @Test
    public void favouritesTabSharesItsImageAfter460() {
        ApiServer.addImagePost(author, "Sunrise", 1);
        ((FavButtonView) row(0).findViewById(R.id.uFavAnimImg)).performClick();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idleUntil(() -> list(FavoriteIdeasFragments.class).findViewHolderForAdapterPosition(0) != null);

        list(FavoriteIdeasFragments.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.uShareImg).performClick();
        grantStorage(460);

        assertTrue(chooser().getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void moreMenuDownloadAfter132AndSetAsAfter567() {
        int id = ApiServer.addImagePost(author, "Sunrise", 1);
        // as on a device, public pictures lie under the external storage root the FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        View row = row(0);

        row.findViewById(R.id.uMoreLayout).performClick();
        clickMenuItem(R.id.uDownload);
        grantStorage(132);
        // The download is expected at Pictures/JalleTia/<post id>.jpg.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JalleTia/" + id + ".jpg");
        idleUntil(saved::exists);

        // Storage is denied again so that set-as must ask anew, going through the dialog with
        // request code 567.
        shadowOf(activity.getApplication()).denyPermissions(STORAGE);
        row.findViewById(R.id.uMoreLayout).performClick();
        clickMenuItem(R.id.uSetWallaper);
        grantStorage(567);
        // Set-as is offered through a chooser wrapping an ATTACH_DATA intent.
        assertEquals(Intent.ACTION_ATTACH_DATA, chooser().getAction());
    }

    @Test
    public void hiddenPostLeavesTheListAndStaysOutOfFreshPages() {
        ApiServer.addPost(author, "Keep");
        int id = ApiServer.addPost(author, "Hide me");
        row(0).findViewById(R.id.uHidePostIcon).performClick();

        sheet().findViewById(R.id.uHidePostTextview).performClick();
        // The sheet's hide item asks for confirmation in an alert dialog, and its positive button
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        idleUntil(() -> rows() == 1);
        // The hidden post is kept in PostDao as a pending post, and it is the first one.
        assertEquals(id, new PostDao(context()).getPendingPosts().get(0).getPostId());
        controller.pause().stop().destroy();
        activity = launch();
        // After a relaunch, the fresh page from the server must still leave out the hidden post,
        // so "Keep" is the only row.
        idleUntil(() -> rows() == 1 && title(row(0)).equals("Keep"));
    }

    @Test
    public void reportGoesToTheReportHostAndHidesThePost() {
        int id = ApiServer.addImagePost(author, "Sunrise", 1);
        row(0).findViewById(R.id.uHidePostIcon).performClick();

        sheet().findViewById(R.id.uflag_inappropriate_Textview).performClick();

        // A report both removes the row and sends one report to ApiServer, so the test waits for
        // both at once.
        idleUntil(() -> rows() == 0 && ApiServer.reports().size() == 1);
        Map<String, String> report = ApiServer.reports().get(0);
        assertEquals("" + id, report.get("post_id"));
        // The reported url points at the post's image icon path, ending in post<id>.png.
        assertTrue(report.get("url").endsWith("/icons/post" + id + ".png"));
        assertEquals(id, new PostDao(context()).getPendingPosts().get(0).getPostId());
    }

    @Test
    public void videoOpensItsYouTubeLink() {
        ApiServer.addVideoPost(author, "Talk", "abc");
        // The video post is the only post, so it is row 0.
        row(0).findViewById(R.id.uUrlImgView).performClick();

        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc", open.getDataString());
    }

    @Test
    public void imageOnARowThatShowedAVideoOpensNoVideo() {
        ApiServer.addImagePost(author, "Sunrise", 1);
        ApiServer.addVideoPost(author, "Talk", "abc");
        // The video was added last, so it is row 0, and the image post is at adapter position 1.
        View row = row(0);
        // the video row's holder is reused for the image post, as scrolling does
        ((RecyclerView.Adapter) list().getAdapter()).bindViewHolder(list().getChildViewHolder(row), 1);

        row.findViewById(R.id.uUrlImgView).performClick();
        // No activity may start: the rebound row must not keep the video link of its earlier post.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void authorOpensTheirIdeasOrOwnProfile() {
        String me = ApiServer.addProfile("Me");
        ApiServer.addPost(me, "Mine");
        ApiServer.addPost(author, "Theirs");
        signIn(me);
        // Row 0 is the author's newer post, which is expected to open the ideas screen with the
        // author's PROFILE_ID.
        row(0).findViewById(R.id.uUserInfoLayout).performClick();
        idleUntil(() -> screen() instanceof SelectedUserIdeasFragment);
        assertEquals(author, screen().getArguments().getString("PROFILE_ID"));

        // Row 1 is the signed-in user's own post, which opens their profile; 25 is also the code
        // MainActivityTest pairs with UserProfileFragment.
        row(1).findViewById(R.id.uUserInfoLayout).performClick();
        idleUntil(() -> screen() instanceof UserProfileFragment);
        assertEquals(25, AppConstants.currentScreen);
    }

    @Test
    public void imageStripShowsOnARecycledRowAndItsArrowsScroll() {
        // The image post with three images is added before six text posts, so it lands at position
        // 6, below the first screen of rows.
        ApiServer.addImagePost(author, "Sunrise", 3);
        for (int i = 0; i < 6; i++) ApiServer.addPost(author, "Quote " + i);
        row(0);
        // scrolled a little at a time, so the rows that leave the screen are reused for the next ones
        idleUntil(() -> {
            list().scrollBy(0, 100);
            return list().findViewHolderForAdapterPosition(6) != null;
        });
        View row = row(6);
        assertEquals(View.VISIBLE, row.findViewById(R.id.uImageHolder).getVisibility());
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.uImageHolder)).getChildCount());
        // At the strip's start, the left arrow is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.uLeftArrowIcon).getVisibility());

        row.findViewById(R.id.uRightArrowIcon).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.uLeftArrowIcon).getVisibility());
        // The strip is scrolled back to its start before the left arrow is clicked, so that click
        // is expected to hide the arrow again.
        row.findViewById(R.id.uHorizontallScrollView).scrollTo(0, 0);
        row.findViewById(R.id.uLeftArrowIcon).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.uLeftArrowIcon).getVisibility());
    }

    @Test
    public void houseAdInstallsFromTheStoreAndShares() {
        ApiServer.addAd("Daily Yoga", "com.example.yoga");
        View ad = row(0);

        ad.findViewById(R.id.uInstallBtn).performClick();
        // The install link carries a URL-encoded referrer query naming the ad source and medium.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.yoga&referrer=utm_source%3DJalleTiaAdsSource%26utm_medium%3Dfeedads",
                shadowOf(activity).getNextStartedActivity().getDataString());
        ad.findViewById(R.id.shareiconImageview).performClick();
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\nTry Daily Yoga\n\nhttps://play.google.com/store/apps/details?id=com.example.yoga\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Launches the app and returns that home-tab row once it shows. */
    View row(int position) {
        // The launch is lazy, so posts seeded before the first row call are on the server when the
        // activity loads.
        if (activity == null) activity = launch();
        // Waits for a bound holder at that position, not just an item count.
        idleUntil(() -> list() != null && list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    RecyclerView list() {
        return list(LatestIdeasFragments.class);
    }

    RecyclerView list(Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.uPostList);
        }
        return null;
    }

    int rows() {
        // Reads the latest tab's adapter directly, so it needs that tab's list to exist, as it
        // does after row().
        return list().getAdapter().getItemCount();
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.uPostTitleText)).getText().toString();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The hide/report sheet the row's hide icon opened. */
    View sheet() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LatestIdeasFragments) {
                // The hide/report sheet is a child fragment of the latest tab, tagged
                // "HidePostDialogFragment", and it appears only after the click is handled.
                idleUntil(() -> f.getChildFragmentManager().findFragmentByTag("HidePostDialogFragment") != null);
                return f.getChildFragmentManager().findFragmentByTag("HidePostDialogFragment").getView();
            }
        }
        // null if no latest tab fragment exists.
        return null;
    }

    /** The user agrees in the app's explanation, the system grants storage, and the result comes back. */
    void grantStorage(int code) {
        // The app's own explanation dialog comes first; its positive button leads to the system
        // permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission request must carry the code given, such as 460, 132 or 567.
        assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The result is delivered by calling the activity's callback directly with a granted
        // result.
        activity.onRequestPermissionsResult(code, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The clock moves on 700 ms so that delayed work posted after the grant runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** What the next chooser the app starts offers (permission requests are started activities too). */
    Intent chooser() {
        idleUntil(() -> {
            Intent next;
            // Peeks first so the chooser itself stays queued, and drops every other started
            // intent, such as a permission request, until it finds one.
            while ((next = shadowOf(activity).peekNextStartedActivity()) != null && !Intent.ACTION_CHOOSER.equals(next.getAction())) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null;
        });
        // Returns the intent the chooser wraps, not the chooser itself.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps that item of the popup menu now showing. */
    void clickMenuItem(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // The popup menu is the last window in the list, so its ListView is searched for there.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks by position with a null view; the position is passed as the item id too.
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == id) menu.performItemClick(null, i, i);
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        // Depth-first search in child order, so the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static int serverShares() {
        try {
            // Reads the first post of page 0 straight from the server, and returns -1 on any
            // failure, so a waiting idleUntil keeps trying instead of throwing.
            return new JSONArray(new String(new URL(ApiServer.BASE + "feed/positive/20/0").openStream().readAllBytes(), "UTF-8"))
                    .getJSONObject(0).getInt("Shares");
        } catch (Exception e) {
            return -1;
        }
    }
}
