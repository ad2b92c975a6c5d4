/*
 * Runs the launched MainActivity against the local ApiServer and acts on feed rows the way a user
 * would: like, favourite, open an author, show a video thumbnail and unfollow from a list. Each
 * test seeds the server first and finds the first shown row of a tab through firstRow. After
 * acting on the row, it waits with idleUntil until the UI, the local store or the server reflects
 * the change. Server state is read back over plain HTTP by serverLikes and written by post,
 * without going through the app.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalletia.fragments.FavoriteIdeasFragments;
import com.jalletia.fragments.LatestIdeasFragments;
import com.jalletia.fragments.SelectedUserIdeasFragment;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.FollowingStore;
import model.UserProfile;

import app.database.PostDao;
import server.ApiServer;
import testing.AppTest;

/** The feed adapters as a user taps their rows: home tab, favourites tab, an author's profile, the following list. */
public class FeedAdaptersTest extends AppTest {
    /**
     * firstRow reads fragments from this activity, so it must be assigned, by firstHomeRow or by
     * the test itself, before firstRow is called.
     */
    MainActivity activity;
    String author;

    @Before
    public void addAuthor() {
        // Every test gets a fresh author profile id, used as the owner of the posts it seeds.
        author = ApiServer.addProfile("Ann");
    }

    /** The likes the server counts for the newest post, or -1 while it can't be read. */
    static int serverLikes() {
        try {
            URL url = new URL(ApiServer.BASE + "feed/positive/20/0");
            // Reads the Likes count of the first element in the feed response.
            return new JSONArray(new String(url.openStream().readAllBytes(), "UTF-8")).getJSONObject(0).getInt("Likes");
        } catch (Exception e) {
            // Any failure, including an empty array or a server that does not answer yet, gives
            // -1, so the idleUntil conditions stay false instead of the test throwing.
            return -1;
        }
    }

    static void post(String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiServer.BASE + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Reading the response code makes the request complete before the test continues, and the
        // assertion requires status 200.
        assertEquals(200, connection.getResponseCode());
    }

    /** The first row of that tab's list, once it is shown. */
    RecyclerView.ViewHolder firstRow(Class<? extends Fragment> tab) {
        // A one-element array lets the lambda assign the found list, since a captured local
        // variable must be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // More than one fragment can be attached at once; the loop keeps the last matching
                // fragment that has a view.
                if (tab.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.uPostList);
            }
            // Waits until row 0 has a bound view holder, not just until the list exists, because
            // an empty or not yet laid-out list returns null here.
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return list[0].findViewHolderForAdapterPosition(0);
    }

    PostCardViewHolder firstHomeRow() {
        activity = launch();
        return (PostCardViewHolder) firstRow(LatestIdeasFragments.class);
    }

    @Test
    public void likeAndUnlikeReachServerAndLocalStore() throws Exception {
        ApiServer.addPost(author, "Be kind");
        PostCardViewHolder row = firstHomeRow();

        row.likeBlackIcon.performClick();

        // Icon, count and local store change at once on the click, while the server count arrives
        // later; that is why only serverLikes is waited for.
        assertEquals(View.VISIBLE, row.likeOrangeIcon.getVisibility());
        assertEquals("1", row.likeCount.getText().toString());
        assertTrue(new PostDao(activity).getLikedOrFavoritePosts().get(0).isLiked());
        idleUntil(() -> serverLikes() == 1);

        row.likeOrangeIcon.performClick();

        assertEquals(View.VISIBLE, row.likeBlackIcon.getVisibility());
        assertEquals("0", row.likeCount.getText().toString());
        // Unliking a post that was never made a favourite removes it from getLikedOrFavoritePosts
        // entirely.
        assertTrue(new PostDao(activity).getLikedOrFavoritePosts().isEmpty());
        idleUntil(() -> serverLikes() == 0);
    }

    /** A tap on the avatar of a text row, as a finger gives it: down and up at its centre. */
    @Test
    public void avatarOfATextRowOpensTheAuthorAndALikeThereReachesServer() throws Exception {
        ApiServer.addPost(author, "Be kind");
        View avatar = firstHomeRow().userImage;
        int[] at = new int[2];
        avatar.getLocationInWindow(at);
        // The avatar's centre in window coordinates. Sending the touch to the decor view makes it
        // pass through the normal view hierarchy, unlike a direct performClick.
        float x = at[0] + avatar.getWidth() / 2f, y = at[1] + avatar.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The avatar tap opened the author's screen, whose list also uses PostCardViewHolder rows.
        PostCardViewHolder row = (PostCardViewHolder) firstRow(SelectedUserIdeasFragment.class);

        row.likeBlackIcon.performClick();

        // A like given on the author's screen must reach the same server post that the home tab
        // shows.
        idleUntil(() -> serverLikes() == 1);
    }

    @Test
    public void favouriteShowsOnAndUnfavouriteLeavesTheFavouritesTab() throws Exception {
        ApiServer.addPost(author, "Be kind");
        PostCardViewHolder row = firstHomeRow();

        row.favButton.performClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);

        // The row in the favourites tab is a PostViewHolder, not the home tab's
        // PostCardViewHolder.
        PostViewHolder favourite = (PostViewHolder) firstRow(FavoriteIdeasFragments.class);
        assertEquals("Be kind", favourite.titleText.getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        ((PostCardViewHolder) firstRow(LatestIdeasFragments.class)).favButton.performClick();
        pager.setCurrentItem(2);
        Fragment tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteIdeasFragments).findFirst().get();
        // Unfavouriting on the home tab empties the favourites tab, which then shows its no-record
        // layout.
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.uNoRecordFoundLayout).getVisibility());
    }

    @Test
    public void favouritesTabShowsTheDescription() throws Exception {
        // The upload body uses the same keys as VideoPostData.toJson; its Description is the text
        // the favourites row must show.
        post("feed/positive/uploadvideofeed", new JSONObject().put("ProfileId", author).put("Title", "Talk").put("Description", "Ten minutes")
                .put("ThumbnailUrl", "https://img.youtube.com/vi/abc/0.jpg").put("VideoUrl", "https://www.youtube.com/watch?v=abc"));
        firstHomeRow().favButton.performClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);

        PostViewHolder favourite = (PostViewHolder) firstRow(FavoriteIdeasFragments.class);
        assertEquals("Ten minutes", favourite.descriptionText.getText().toString());
    }

    @Test
    public void videoRowShowsItsThumbnail() throws Exception {
        post("feed/positive/uploadvideofeed", new JSONObject().put("ProfileId", author).put("Title", "Talk")
                .put("ThumbnailUrl", "https://img.youtube.com/vi/abc/0.jpg")
                .put("VideoUrl", "https://www.youtube.com/watch?v=abc"));
        PostCardViewHolder row = firstHomeRow();

        // The only check is that the row's image view gets a drawable.
        idleUntil(() -> row.urlImage.getDrawable() != null);
    }

    @Test
    public void unfollowFromTheFollowingListKeepsTheOthersInOrder() throws Exception {
        String me = ApiServer.addProfile("Me"), bob = ApiServer.addProfile("Bob"), cy = ApiServer.addProfile("Cy");
        for (String followed : new String[]{author, bob, cy}) {
            // Me follows author, bob and cy, in that order, before signing in.
            post("profile/positive/follow", new JSONObject().put("ProfileId", followed).put("ByProfileId", me));
        }
        signIn(me);
        activity = launch();
        // After loadFragment(25), the test waits until the following count reads 3 before opening
        // the list.
        activity.loadFragment(25, null);
        idleUntil(() -> activity.findViewById(R.id.uFolllowingTxt) != null
                && "3".contentEquals(((TextView) activity.findViewById(R.id.uFolllowingTxt)).getText()));

        activity.findViewById(R.id.uFollowingLayout).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.uFollow) != null);
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.uListView);
        // Unfollowing the row at index 2 must leave exactly bob then cy in the stored list, so the
        // removed row is the author's.
        rows.getChildAt(2).findViewById(R.id.uFollow).performClick();

        // The dialog's adapter count drops from 3 to 2 once the unfollow has been applied.
        idleUntil(() -> rows.getAdapter().getCount() == 2);
        List<String> kept = new ArrayList<>();
        for (UserProfile p : FollowingStore.getFollowingList(activity)) kept.add(p.getProfileId());
        assertEquals(Arrays.asList(bob, cy), kept);
    }
}
