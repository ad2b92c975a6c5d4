/*
 * Robolectric tests of MainActivity's four feed tabs against ApiServer: first page, paging on
 * scroll, pull to refresh, the offline copy, empty states, the info window and local likes. Before
 * each test, two profiles are seeded and the second follows the first, so the following feed
 * carries the author's posts. Tests switch tabs with select. They measure each tab through tab,
 * list and rows, which count a tab as 0 rows while its fragment has no view or its list is hidden.
 * Paging is driven by scrolling the RecyclerView to its end and checked through the request lines
 * ApiServer records.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalletia.fragments.FavoriteIdeasFragments;
import com.jalletia.fragments.FollowingFragments;
import com.jalletia.fragments.InfoWindowDialogFragment;
import com.jalletia.fragments.LatestIdeasFragments;
import com.jalletia.fragments.MostLikedIdeasFragment;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.likeanimation.FavButtonView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;

import app.feed.PostFeedAdapter;
import server.ApiServer;
import testing.AppTest;

/** The four tabs: first page, paging, pull to refresh, the offline copy, empty states, the info window. */
public class FeedsTest extends AppTest {
    /**
     * Indexed by tab position, in the order select and the tests use: 0 latest, 1 most liked, 2
     * favourites, 3 following.
     */
    static final Class<?>[] TABS = {LatestIdeasFragments.class, MostLikedIdeasFragment.class,
            FavoriteIdeasFragments.class, FollowingFragments.class};
    MainActivity activity;
    String author, me;

    /**
     * Also called again by aPageThatFailedIsAskedAgainOnTheNextScroll after the server restarts,
     * which reassigns author and me to the new profiles.
     */
    @Before
    public void addProfiles() {
        author = ApiServer.addProfile("Ann");
        me = ApiServer.addProfile("Me");
        ApiServer.follow(me, author);
    }

    @Test
    public void homePagesOnScrollAndStopsAtTheLastPage() {
        // Each path ends before the page number; pagesOnScroll appends 2 and 3 to check which
        // pages were requested.
        pagesOnScroll(0, "feed/positive/20/");
    }

    @Test
    public void popularPagesOnScrollAndStopsAtTheLastPage() {
        pagesOnScroll(1, "like/positive/20/");
    }

    @Test
    public void followingPagesOnScrollAndStopsAtTheLastPage() {
        signIn(me);
        // The following path holds the signed-in profile's id, so signIn must come before the
        // pages are loaded.
        pagesOnScroll(3, "feed/positive/" + me + "/following/20/");
    }

    @Test
    public void pullToRefreshShowsNewPostsOnEveryTab() {
        for (int i = 0; i < 20; i++) ApiServer.addPost(author, "Quote " + i);
        signIn(me);
        activity = launch();
        // Tab 3 is selected so that the following fragment gets a view; rows() reports 0 for a tab
        // whose fragment has none.
        select(3);
        idleUntil(() -> rows(0) == 20 && rows(1) == 20 && rows(3) == 20);
        ApiServer.addPost(author, "New");
        for (int tab : new int[]{0, 1, 3}) pull(tab);
        // With 21 posts on the server, each refreshed list still holds 20 rows with "New" first,
        // so a refresh replaces the first page rather than appending to it; favourites (tab 2) is
        // not part of this check.
        idleUntil(() -> rows(0) == 20 && title(0).equals("New") && rows(1) == 20 && title(1).equals("New")
                && rows(3) == 20 && title(3).equals("New"));
    }

    @Test
    public void aScrollToTheEndOfflineSkipsNoPage() {
        for (int i = 0; i < 21; i++) ApiServer.addPost(author, "Quote " + i);
        signIn(me);
        activity = launch();
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline scroll.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        for (int tab : new int[]{0, 1, 3}) {
            select(tab);
            idleUntil(() -> rows(tab) == 20);
            // The scroll to the end happens with no active network, and that must not mark the
            // next page as fetched or skip it.
            connectivity.setActiveNetworkInfo(null);
            scrollToEnd(tab);
            connectivity.setActiveNetworkInfo(online);
            // Scrolling to the top first makes the second end scroll a new scroll, which is
            // expected to fetch the page missed offline and reach 21 rows.
            scrollTo(tab, 0);
            scrollToEnd(tab);
            idleUntil(() -> rows(tab) == 21);
        }
    }

    @Test
    public void aPageThatFailedIsAskedAgainOnTheNextScroll() throws Exception {
        for (int i = 0; i < 21; i++) ApiServer.addPost(author, "Quote " + i);
        signIn(me);
        activity = launch();
        for (int tab : new int[]{0, 1, 3}) {
            select(tab);
            idleUntil(() -> rows(tab) == 20);
            // With the server stopped, the request for the next page fails.
            ApiServer.stop();
            scrollToEnd(tab);
            settle();
            ApiServer.start();
            // The restarted server is seeded again with new profiles and the same 21 posts, so the
            // retried page has the 21st post to return.
            addProfiles();
            for (int i = 0; i < 21; i++) ApiServer.addPost(author, "Quote " + i);
            scrollTo(tab, 0);
            scrollToEnd(tab);
            idleUntil(() -> rows(tab) == 21);
        }
    }

    @Test
    public void emptyFeedsAndFollowingWhenLoggedOutShowTheEmptyView() {
        activity = launch();
        select(3);
        // Signed out, all four tabs are expected to show their empty view, and following shows the
        // noFollowerPost sub-line.
        idleUntil(() -> empty(0) && empty(1) && empty(2) && empty(3));
        assertEquals(activity.getString(R.string.noFollowerPost),
                ((TextView) tab(3).getView().findViewById(R.id.uNoRecordFoundSubLine)).getText().toString());
        // No request path may contain "/following/" while signed out.
        assertFalse(ApiServer.requests().stream().anyMatch(r -> r.contains("/following/")));
    }

    @Test
    public void offlineTheFeedsShowTheirSavedCopy() {
        ApiServer.addPost(author, "Be kind");
        signIn(me);
        activity = launch();
        select(3);
        idleUntil(() -> rows(0) == 1 && rows(1) == 1 && rows(3) == 1);
        // The first activity is torn down so the next launch builds fresh fragments, which must
        // come from the saved copy.
        controller.pause().stop().destroy();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The request count before the offline launch; an equal count afterwards shows the
        // relaunch asked the server nothing.
        int asked = ApiServer.requests().size();

        activity = launch();
        select(3);

        idleUntil(() -> rows(0) == 1 && rows(1) == 1 && rows(3) == 1);
        assertEquals("Be kind", title(3));
        assertEquals(asked, ApiServer.requests().size());
    }

    @Test
    public void infoWindowShowsOnceAndGotItClosesIt() {
        ApiServer.addPost(author, "Be kind");
        activity = launch();
        // The info window is awaited on the first launch, since it is shown only after the
        // activity starts.
        idleUntil(() -> infoWindow() != null);

        infoWindow().getView().findViewById(R.id.got_it_textview).performClick();

        idleUntil(() -> infoWindow() == null);
        controller.pause().stop().destroy();
        activity = launch();
        idleUntil(() -> rows(0) == 1);
        // One more idle after the row shows, so an info window posted late would already be
        // attached before assertNull runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(infoWindow());
    }

    @Test
    public void aFreshPageKeepsThisDevicesLikesAndFavourites() {
        ApiServer.addPost(author, "Be kind");
        signIn(me);
        activity = launch();
        View home = row(0);
        // The like and the favourite are made on the home row before the relaunch, on this device
        // only.
        home.findViewById(R.id.uLikeBlackImg).performClick();
        ((FavButtonView) home.findViewById(R.id.uFavAnimImg)).performClick();
        controller.pause().stop().destroy();

        activity = launch();
        select(3);

        for (int tab : new int[]{0, 3}) {
            // After the relaunch the rows come fresh from the server, yet both the home and
            // following rows must show the liked icon and a favourite item. The like count is
            // expected to read "1".
            idleUntil(() -> row(tab).findViewById(R.id.uLikeOrgImg).getVisibility() == View.VISIBLE && ((PostFeedAdapter) list(tab).getAdapter()).items.get(0).isFavorite());
            assertEquals("1", ((TextView) row(tab).findViewById(R.id.uLikeCountText)).getText().toString());
        }
    }

    /** 21 posts: the first page shows 20, the end of the list brings the 21st, and no page follows the empty one. */
    void pagesOnScroll(int tab, String path) {
        for (int i = 0; i < 21; i++) ApiServer.addPost(author, "Quote " + i);
        activity = launch();
        select(tab);
        idleUntil(() -> rows(tab) == 20);

        scrollToEnd(tab);
        idleUntil(() -> rows(tab) == 21);
        scrollToEnd(tab);
        idleUntil(() -> asked(path + 2));
        settle();
        scrollTo(tab, 0);
        scrollToEnd(tab);
        settle();

        assertEquals(21, rows(tab));
        assertFalse(asked(path + 3));
    }

    void select(int tab) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Tab selection takes effect through the main looper, so it is idled before the tab's
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment tab(int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }

    RecyclerView list(int tab) {
        // null while the tab's fragment has no view, so callers that dereference it rely on the
        // tab having been shown.
        return tab(tab) == null ? null : tab(tab).getView().findViewById(R.id.uPostList);
    }

    int rows(int tab) {
        RecyclerView list = list(tab);
        // A hidden list counts as 0, so a tab showing its empty view is not counted by rows its
        // adapter may still hold.
        return list == null || list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    boolean empty(int tab) {
        return tab(tab) != null && tab(tab).getView().findViewById(R.id.uNoRecordFoundLayout).getVisibility() == View.VISIBLE;
    }

    View row(int tab) {
        // Waits for both a row and a bound view holder at position 0, since the adapter count can
        // be ahead of layout.
        idleUntil(() -> rows(tab) > 0 && list(tab).findViewHolderForAdapterPosition(0) != null);
        return list(tab).findViewHolderForAdapterPosition(0).itemView;
    }

    String title(int tab) {
        return ((TextView) row(tab).findViewById(R.id.uPostTitleText)).getText().toString();
    }

    InfoWindowDialogFragment infoWindow() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InfoWindowDialogFragment) return (InfoWindowDialogFragment) f;
        }
        return null;
    }

    void scrollToEnd(int tab) {
        // Scrolls to the last row index, for example 19 when 20 rows show.
        scrollTo(tab, rows(tab) - 1);
    }

    void scrollTo(int tab, int position) {
        // scrollToPosition jumps without a smooth scroll; idling the looper lets the list lay out
        // and its scroll handling run.
        list(tab).scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's pull on that tab's list: the refresh layout calls its listener. */
    void pull(int tab) {
        try {
            SwipeRefreshLayout layout = tab(tab).getView().findViewById(R.id.swipeRefreshLayout);
            // The refresh listener is held in SwipeRefreshLayout's private mListener field, so it
            // is read by reflection; if that field is absent, the test fails with an
            // AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The layout is set refreshing before the listener is called, as a pull gesture would
            // leave it.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    boolean asked(String page) {
        // The whole request line must match "GET /api/v3/" and the page, with an optional trailing
        // slash.
        return ApiServer.requests().stream().anyMatch(r -> r.matches("GET /api/v3/" + page + "/?"));
    }

    /** Half a second for the server to answer and the main thread to apply it. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition depends only on wall time, so idleUntil keeps the main looper going until
        // 500 ms have passed.
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
