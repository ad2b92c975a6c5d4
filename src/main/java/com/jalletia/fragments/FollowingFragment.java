/*
 * Shows the posts of followed profiles in a paged staggered grid. refreshFeed reads the profile id
 * from preferences, shows the feed saved last time and, when online, starts a FeedLoadTask for
 * page 0; scrolling to the end and swipe-to-refresh start later tasks through
 * PaginationScrollListener and the two refresh listeners. Each task fetches one page, copies local
 * like and favorite state onto it, appends it to items, drops entries returned by
 * AppUtils.filterMatchingItems, redraws through showFeed and saves the list to preferences as a
 * hex string. pageIndex, items, adapter and hasMore are shared with those listeners and the task,
 * so they must change together.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.PostDao;
import app.feed.PostAdapter3;
import app.core.model.FeedItem2;
import com.jalletia.gen.R;
import com.jalletia.utils.ApiClient;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;
import com.jalletia.utils.HexSerializer;
import com.jalletia.utils.PostParser;
import com.jalletia.utils.prefs.GridPrefs;

import java.io.IOException;
import java.util.ArrayList;

public class FollowingFragment extends androidx.fragment.app.h {

    /**
     * Zero-based page number at the end of the request path; page 0 is a fresh load that replaces
     * the shown and saved feed.
     */
    int pageIndex = 0;
    int spanCount = 1;

    PostAdapter3 adapter;
    ProgressDialog progressDialog;
    PostDao favoriteDb;
    SharedPreferences prefs;
    TextView noRecordFound, noRecordSubLine;

    /**
     * Written by PaginationScrollListener on each scroll to detect the end of the grid.
     */
    int firstVisible, visibleCount, totalCount;
    /**
     * Guard against repeated page loads: PaginationScrollListener starts a load only while this is
     * false and then sets it true; showFeed sets it false again.
     */
    Boolean hasMore = true;
    LinearLayout noRecordLayout;
    RecyclerView postList;
    View rootView;

    /**
     * Feed shown in the grid; nulled before a page-0 load and rebuilt from the response or from
     * the saved hex string.
     */
    ArrayList<FeedItem2> items = new ArrayList<>();
    String requestUrl = "";

    SwipeRefreshLayout swipeRefresh;
    int lastVisible = 0;
    /**
     * Set from the ProfileID preference by refreshFeed, where "0" means no profile.
     */
    String profileId = "";

    /**
     * Replaced in a() by AppUtils.getPrimaryApiUrl; every FeedLoadTask receives it as its execute
     * argument.
     */
    String baseUrl = "https://api.example/api/v3/";

    /**
     * Builds, stores and returns the path for the current pageIndex, so callers set pageIndex
     * first; for example brand B, profile 42 and page 3 give feed/B/42/following/20/3.
     */
    final String buildFeedUrl() {
        requestUrl = "";
        try {
            requestUrl = "feed/" + AppConfig.brandName + "/" + profileId + "/following/20/" + pageIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestUrl;
    }

    /**
     * pageIndex is raised only when a network is available, so an offline attempt skips no page.
     */
    final void loadNextPage() {
        if (AppUtils.isNetworkAvailable(e())) {
            pageIndex = pageIndex + 1;
            // The task checks pageIndex again in onPreExecute, so a page after the first gets the
            // progress dialog.
            new FeedLoadTask(e(), buildFeedUrl()).execute(baseUrl);
        } else {
            Toast.makeText(e(), e().getResources().getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_main, container, false);

        postList = rootView.findViewById(R.id.uPostList);
        noRecordLayout = rootView.findViewById(R.id.uNoRecordFoundLayout);
        noRecordFound = rootView.findViewById(R.id.uNoRecordFound);
        noRecordSubLine = rootView.findViewById(R.id.uNoRecordFoundSubLine);
        prefs = e().getSharedPreferences("pref", 0);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        baseUrl = AppUtils.getPrimaryApiUrl(e());

        return rootView;
    }


    /**
     * Returns without touching the views when the liked posts can't be read. An existing adapter
     * is kept and only has c() called on it, so feedItems reaches an adapter only when one is
     * created here; page-0 loads and restoreFromPrefs null the adapter first for this reason.
     */
    public void showFeed(Activity activity, ArrayList<FeedItem2> feedItems, Boolean isOfflineMode) {
        ArrayList<FeedItem2> favoriteItems = loadLocalList(activity);
        if (favoriteItems == null) {
            return;
        }
        if (adapter != null) {
            adapter.c();
        } else {
            try {
                spanCount = GridPrefs.getGridColumnNumber(activity);
                adapter = new PostAdapter3(activity, feedItems, favoriteItems);
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                postList.setLayoutManager(layoutManager);
                postList.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Old listeners are removed so only one pagination listener, carrying the current
            // isOfflineMode, stays attached.
            postList.clearOnScrollListeners();
            postList.a(new PaginationScrollListener(this, isOfflineMode));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Replaces the listener set by refreshFeed; both restart the feed from page 0.
        swipeRefresh.setOnRefreshListener(new FeedRefreshListener(this));
        // Lets the pagination listener start the next load now that this page is shown.
        hasMore = false;
        noRecordLayout.setVisibility(View.GONE);
        postList.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the post by equals and calls c() on the adapter if there is one; the saved copy
     * changes only at the next saveFeed.
     */
    public void removeItem(FeedItem2 feedItem2) {
        items.remove(feedItem2);
        if (adapter != null) {
            adapter.c();
        }
    }

    /**
     * Stores the list as a hex string under UserFollowingFeedArray; if serializing throws
     * IOException the key keeps its old value, though commit still runs.
     */
    public void saveFeed(ArrayList<FeedItem2> items) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            String hexString = HexSerializer.serializeToHex(items);
            editor.putString("UserFollowingFeedArray", hexString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    @Override
    public void aa() {
        super.aa();

        // Any progress dialog still showing when aa() runs is dismissed and dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Fetches one feed page on a background thread and merges it into items on the UI thread. The
     * request path is fixed at construction, while the base URL arrives as the first execute
     * argument.
     */
    class FeedLoadTask extends AsyncTask<String, Void, String> {

        Activity activity;
        String url;

        public FeedLoadTask(Activity activity, String requestUrl) {
            this.activity = activity;
            url = requestUrl;
        }

        @Override
        protected String doInBackground(String... params) {
            // Failures return an empty string, which onPostExecute treats like a missing result.
            String returnString = "";
            try {
                returnString = new ApiClient().getFromPath(params[0], url);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return returnString;
        }

        @Override
        protected void onPostExecute(String item) {
            super.onPostExecute(item);

            // Dismissed before any early return, so a failed or empty response never leaves the
            // dialog up.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                // The destroy method was introduced in API 17
                return;
            }

            // Stopped even for an empty response, so a failed swipe still ends.
            swipeRefresh.setRefreshing(false);

            // Empty means the request threw or returned nothing; the shown list and the saved copy
            // are then kept.
            if (item == null || item.isEmpty()) {
                return;
            }

            // A first-page result replaces everything: the saved copy is removed, and items and
            // adapter are nulled so showFeed builds a new adapter.
            if (pageIndex == 0) {
                clearSavedFeed();
                items = null;
                adapter = null;
            }

            // Liked posts from the local database; a null result drops this response.
            ArrayList<FeedItem2> favoriteItems = loadLocalList(activity);
            if (favoriteItems == null) {
                return;
            }

            ArrayList<FeedItem2> loadedFeed = PostParser.parseMixedFeed(item, activity);

            // Nothing parsed: keep the current list if there is one, otherwise show the empty
            // layout with the no-follower text.
            if (loadedFeed == null || loadedFeed.size() == 0) {
                if (items != null && items.size() > 0) {
                    noRecordLayout.setVisibility(View.GONE);
                    postList.setVisibility(View.VISIBLE);
                } else {
                    try {
                        noRecordLayout.setVisibility(View.VISIBLE);
                        noRecordSubLine.setText(e().getResources().getString(R.string.noFollowerPost));
                        postList.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {

                // copy the locally stored state onto the matching loaded posts
                for (FeedItem2 loadedItem : loadedFeed) {
                    for (FeedItem2 localItem : favoriteItems) {
                        // A loaded post whose id matches a local post, say both 7, takes that
                        // post's like and favorite state; unmatched posts keep their parsed
                        // values.
                        if (loadedItem.getId() == localItem.getId()) {
                            loadedItem.setLikeState(localItem.getLikeState());
                            loadedItem.setFavoriteState(localItem.getFavoriteState());
                        }
                    }
                }

                // Later pages are appended to the existing list; when items is null or empty the
                // parsed list itself becomes items.
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < loadedFeed.size(); i++) {
                        items.add(loadedFeed.get(i));
                    }
                } else {
                    try {
                        items = loadedFeed;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Entries returned by AppUtils.filterMatchingItems are removed before the list is
                // shown and saved.
                ArrayList<FeedItem2> duplicateItems = AppUtils.filterMatchingItems(e(), items);
                if (duplicateItems != null && duplicateItems.size() > 0) {
                    items.removeAll(duplicateItems);
                }

                showFeed(activity, items, false);
                saveFeed(items);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking dialog appears only for pages after the first, and only while
            // swipeRefresh.b() is false.
            if (pageIndex != 0 && !swipeRefresh.b()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    // Load locally stored feeds
    public ArrayList<FeedItem2> loadLocalList(Activity mContext) throws NullPointerException {
        ArrayList<FeedItem2> localItems = null;
        try {
            favoriteDb = new PostDao(mContext);
            localItems = favoriteDb.getLikedPosts();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return localItems;
    }

    /**
     * Redraws the current items with a new adapter in offline mode, so the pagination listener
     * loads no more pages; does nothing when items is null.
     */
    public void restoreFromPrefs(Context mContext) {
        if (items != null) {
            adapter = null;
            prefs = mContext.getSharedPreferences("pref", 0);
            showFeed(e(), items, true);
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        i(true);
    }


    /**
     * Called when page 0 arrives, before the new list is saved.
     */
    public void clearSavedFeed() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("UserFollowingFeedArray");
        editor.commit();
    }

    public void pauseImages() {
        if (adapter != null)
            adapter.refreshAsync();
    }

    public void loadSavedFeed() {
        try {
            // With a read error the assignment is skipped and items keeps its value from before
            // the call.
            items = (ArrayList<FeedItem2>) HexSerializer.deserializeFromHex(prefs.getString("UserFollowingFeedArray", null));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // A non-empty saved list is shown in offline mode, so scrolling does not page it.
        if (items != null && items.size() > 0) {
            showFeed(e(), items, true);
        }
    }

    public void resumeImages() {
        if (adapter != null)
            adapter.loadImages();
    }

    public void releaseImages() {
        if (adapter != null)
            adapter.sharePost();
    }

    /**
     * Reads ProfileID with "0" as default. With a profile and a network it resets to page 0, drops
     * items and adapter, shows the saved copy at once and fetches page 0 to replace it; offline it
     * shows only the saved copy. Without a profile it shows the empty layout.
     */
    public void refreshFeed() {
        profileId = prefs.getString("ProfileID", "0");
        if (!profileId.equalsIgnoreCase("0")) {
            if (AppUtils.isNetworkAvailable(e())) {
                pageIndex = 0;
                items = null;
                adapter = null;
                loadSavedFeed();
                new FeedLoadTask(e(), buildFeedUrl()).execute(baseUrl);
            } else {
                loadSavedFeed();
            }
        }
        // Show no follower post layout
        else {
            noRecordLayout.setVisibility(View.VISIBLE);
            try {
                noRecordSubLine.setText(e().getResources().getString(R.string.noFollowerPost));
            } catch (Exception e) {
                e.printStackTrace();
            }
            postList.setVisibility(View.GONE);
        }

        // Attached in every branch, so a swipe can start a load even after the empty layout was
        // shown.
        swipeRefresh.setOnRefreshListener(new FollowingRefreshListener(this));
    }
}
