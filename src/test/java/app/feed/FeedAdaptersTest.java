package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalletia.fragments.FavoriteIdeasFragments;
import com.jalletia.fragments.LatestIdeasFragments;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.database.DatabaseHelper;
import app.database.PostDao;
import server.ApiServer;
import testing.AppTest;

/** The feed rows (PostFeedAdapter on the home tab, PostAdapter on the favourites tab) as a user taps them. */
public class FeedAdaptersTest extends AppTest {
    MainActivity activity;
    String author;

    @Before
    public void addAuthor() {
        // the app keeps one database handle per process: drop the one an earlier test opened
        DatabaseHelper.getInstance(context()).close();
        author = ApiServer.addProfile("Ann");
    }

    static JSONObject serverPost(int index) throws Exception {
        URL url = new URL(ApiServer.BASE + "feed/positive/20/0");
        return new JSONArray(new String(url.openStream().readAllBytes(), "UTF-8")).getJSONObject(index);
    }

    /** The first row of that tab's list, once it is shown. */
    RecyclerView.ViewHolder firstRow(Class<? extends Fragment> tab) {
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) list[0] = f.getView().findViewById(R.id.uPostList);
            }
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return list[0].findViewHolderForAdapterPosition(0);
    }

    PostViewHolder2 firstHomeRow() {
        activity = launch();
        return (PostViewHolder2) firstRow(LatestIdeasFragments.class);
    }

    @Test
    public void likeAndUnlikeReachServerAndLocalStore() throws Exception {
        ApiServer.addPost(author, "Be kind");
        PostViewHolder2 row = firstHomeRow();

        row.likeBlackIcon.performClick();

        assertEquals(View.VISIBLE, row.likeOrangeIcon.getVisibility());
        assertEquals("1", row.likeCount.getText().toString());
        assertTrue(new PostDao(activity).getLikedOrFavoritePosts().get(0).isLiked());
        idleUntil(() -> { try { return serverPost(0).getInt("Likes") == 1; } catch (Exception e) { return false; } });

        row.likeOrangeIcon.performClick();

        assertEquals(View.VISIBLE, row.likeBlackIcon.getVisibility());
        assertEquals("0", row.likeCount.getText().toString());
        assertTrue(new PostDao(activity).getLikedOrFavoritePosts().isEmpty());
        idleUntil(() -> { try { return serverPost(0).getInt("Likes") == 0; } catch (Exception e) { return false; } });
    }

    @Test
    public void favouriteShowsOnFavouritesTab() throws Exception {
        ApiServer.addPost(author, "Be kind");
        PostViewHolder2 row = firstHomeRow();

        row.favButton.performClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);

        PostViewHolder favourite = (PostViewHolder) firstRow(FavoriteIdeasFragments.class);
        assertEquals("Be kind", favourite.titleText.getText().toString());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(0);
        ((PostViewHolder2) firstRow(LatestIdeasFragments.class)).favButton.performClick();
        pager.setCurrentItem(2);
        Fragment tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavoriteIdeasFragments).findFirst().get();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.uNoRecordFoundLayout).getVisibility());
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

        idleUntil(() -> row.urlImage.getDrawable() != null);
    }
}
