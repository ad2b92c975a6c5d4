package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jalletia.fragments.FavoriteIdeasFragments;
import com.jalletia.fragments.LatestIdeasFragments;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The feed rows (PostFeedAdapter on the home tab, PostAdapter on the favourites tab) as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdaptersTest {
    MainActivity activity;
    String author;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        author = ApiServer.addProfile("Ann");
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        Glide.tearDown();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static JSONObject serverPost(int index) throws Exception {
        URL url = new URL(ApiServer.BASE + "feed/positive/20/0");
        return new JSONArray(new String(url.openStream().readAllBytes(), "UTF-8")).getJSONObject(index);
    }

    /** The first row of the home tab, once the feed has arrived. */
    PostViewHolder2 firstHomeRow() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof LatestIdeasFragments && f.getView() != null) list[0] = f.getView().findViewById(R.id.uPostList);
            }
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return (PostViewHolder2) list[0].findViewHolderForAdapterPosition(0);
    }

    @Test
    public void likeReachesServer() throws Exception {
        ApiServer.addPost(author, "Be kind");
        PostViewHolder2 row = firstHomeRow();

        row.likeBlackIcon.performClick();

        assertEquals("1", row.likeCount.getText().toString());
        waitFor(() -> { try { return serverPost(0).getInt("Likes") == 1; } catch (Exception e) { return false; } });
    }

    @Test
    public void favouriteShowsOnFavouritesTab() throws Exception {
        ApiServer.addPost(author, "Be kind");
        PostViewHolder2 row = firstHomeRow();

        row.favButton.performClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);

        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof FavoriteIdeasFragments && f.getView() != null) list[0] = f.getView().findViewById(R.id.uPostList);
            }
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        PostViewHolder favourite = (PostViewHolder) list[0].findViewHolderForAdapterPosition(0);
        assertEquals("Be kind", favourite.titleText.getText().toString());
    }

    @Test
    public void videoRowShowsItsThumbnail() throws Exception {
        HttpURLConnection upload = (HttpURLConnection) new URL(ApiServer.BASE + "feed/positive/uploadvideofeed").openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(new JSONObject().put("ProfileId", author).put("Title", "Talk")
                    .put("ThumbnailUrl", "https://img.youtube.com/vi/abc/0.jpg")
                    .put("VideoUrl", "https://www.youtube.com/watch?v=abc").toString().getBytes("UTF-8"));
        }
        assertEquals(200, upload.getResponseCode());
        PostViewHolder2 row = firstHomeRow();

        waitFor(() -> row.urlImage.getDrawable() != null);
    }
}
