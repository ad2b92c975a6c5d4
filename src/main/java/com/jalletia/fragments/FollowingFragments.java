/*
 * Shows a paged feed of posts from followed profiles in a staggered grid, with pull-to-refresh and
 * loading on scroll. refreshFeed is the entry point: it reads the profile id from the "pref"
 * preferences, shows the serialized feed saved there, and starts a FeedLoadTask for page 0 on a
 * one-thread executor. Each task fetches a page off the main thread and posts the result to the
 * main looper. There it copies locally stored liked and favorite flags onto the posts, appends
 * them to feedPosts, calls showFeed and saves the list. The scroll listener that showFeed installs
 * asks for later pages through fetchNextPage, with isLoading and pagingOff allowing only one
 * request at a time.
 */
package com.jalletia.fragments;

import app.feed.PostFeedAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.AppHelper;
import api.ApiClient;
import api.JsonParser;
import api.ObjectSerializer;
import api.ProfileConstants;

import com.jalletia.gen.R;

import app.database.PostDao;

import device.ScreenUtils;

import model.Post;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FollowingFragments extends Fragment {

    RecyclerView recyclerView;
    /**
     * Replaced by the ScreenUtils column count each time a new adapter and grid are built.
     */
    int spanCount = 1;
    PostFeedAdapter postAdapter;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page of the latest request. fetchNextPage increments it before building the path, so after
     * page 0 the first scroll load asks for page 1.
     */
    int pageNumber = 0;
    /**
     * Starts true, so no scroll load can begin before showFeed clears it.
     */
    Boolean isLoading = true;
    ArrayList<Post> feedPosts = new ArrayList<Post>();
    /**
     * Path relative to baseUrl, rebuilt by buildFeedUrl from profileId and pageNumber.
     */
    String feedUrl = "";
    int firstVisibleItem, visibleItemCount, totalItemCount;
    int previousFirstVisible = 0;

    SharedPreferences preferences;
    String profileId = "";    // Loggedin user Profile Id

    ProgressDialog progressDialog;     // Progress Dialog
    View rootView;     // Root View Of Current Fragment

    TextView noRecordTextView, noRecordSubTextView;
    LinearLayout noRecordLayout;
    /**
     * Replaced in onCreateView by AppHelper.getApiBaseUrl.
     */
    String baseUrl = "https://api.feedservice.example/api/v3/";
    PostDao postDatabase;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * While true the scroll listener never asks for pages; showFeed sets it from its refresh
     * argument.
     */
    Boolean pagingOff = true;

    /**
     * For profile id 42 on page 3 this gives "feed/<appName>/42/following/20/3". If building
     * throws, the empty path set first is returned.
     */
    private String buildFeedUrl() {
        feedUrl = "";
        try {
            String appName = ProfileConstants.appName;
            String followingList = profileId;
            String page = "" + pageNumber;
            feedUrl = "feed/" + appName + "/" + followingList + "/following/20/" + page;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedUrl;
    }

    /**
     * Without network only a toast is shown, and isLoading is cleared so a later scroll can try
     * again; pageNumber is then left unchanged.
     */
    private void fetchNextPage() {
        if (AppHelper.isNetworkAvailable(getActivity())) {
            pageNumber++;
            String url = buildFeedUrl();
            FeedLoadTask task = new FeedLoadTask(getActivity(), url, baseUrl);
            // Each request gets its own executor. shutdown only stops new tasks, so the queued
            // load still runs to the end.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(task);
            executor.shutdown();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
            isLoading = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only looks up views, preferences and the base URL; nothing loads here. refreshFeed reads
     * preferences and these views, so it has to run after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_main, container, false);
        recyclerView = rootView.findViewById(R.id.uPostList);
        this.noRecordLayout = rootView.findViewById(R.id.uNoRecordFoundLayout);
        this.noRecordTextView = rootView.findViewById(R.id.uNoRecordFound);
        this.noRecordSubTextView = rootView.findViewById(R.id.uNoRecordFoundSubLine);
        preferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        baseUrl = AppHelper.getApiBaseUrl(getActivity());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * commit writes the removal synchronously before returning.
     */
    public void clearSavedFeed() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("UserFollowingFeedArray");
        editor.commit();
    }

    /**
     * Forwards to the adapter's saveImage; does nothing before an adapter has been built.
     */
    public void refreshAdapter() {
        if (postAdapter != null) {
            postAdapter.saveImage();
        }
    }

    /**
     * Loads one feed page. The constructor runs on the calling thread and shows a progress dialog
     * for pages after 0 unless the swipe spinner is already showing.
     */
    private class FeedLoadTask implements Runnable {

        String feedUrl, responseBody;
        Activity context;
        String baseUrl;
        /**
         * Captured when the task is created, so the result is handled for the page it asked for
         * even if pageNumber changes meanwhile, e.g. when a pull-to-refresh resets it to 0.
         */
        int requestPage = pageNumber;

        public FeedLoadTask(Activity con, String url, String baseUrl) {
            this.context = con;
            this.feedUrl = url;
            this.baseUrl = baseUrl;
            if (pageNumber != 0 && !swipeRefreshLayout.isRefreshing()) {
                AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
            }
        }

        @Override
        public void run() {
            try {
                ApiClient connection = new ApiClient();
                // On any failure responseBody stays null, and the main-thread step stops the
                // refresh spinner and gives back the page number.
                responseBody = connection.getWithPath(baseUrl, feedUrl);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppHelper.dismissProgressDialog();
                    // Stops after closing the dialog once the activity is destroyed, so its views
                    // are not touched.
                    if (context.isDestroyed()) return;
                    swipeRefreshLayout.setRefreshing(false);

                    // A failed request gives its page back and lets the next scroll ask again; an
                    // empty page is the last one, so paging stays stopped after it.
                    if (responseBody == null) {
                        isLoading = false;
                        // For example a failed page 3 while pageNumber is still 3 leaves 2, so the
                        // next scroll at the end asks for page 3 again. A newer request that
                        // already changed pageNumber is left alone.
                        if (pageNumber == requestPage && requestPage > 0) {
                            pageNumber--;
                        }
                        return;
                    }

                    // A page-0 result replaces everything. The cache, list and adapter are
                    // dropped, so the posts below become the whole feed and showFeed builds a new
                    // adapter. An answer that is no feed (a server error) drops nothing.
                    ArrayList<Post> fetchedList = JsonParser.parseFeedItems(responseBody, context);
                    if (requestPage == 0 && fetchedList != null) {
                        clearSavedFeed();
                        feedPosts = null;
                        postAdapter = null;
                    }
                    // If the local store can't be read the page is dropped; isLoading is not
                    // cleared on this path.
                    ArrayList<Post> hiddenPostList = loadPostsFromDatabase(context);
                    if (hiddenPostList == null) {
                        return;
                    }
                    if (fetchedList != null && fetchedList.size() != 0) {
                        // Carry the locally stored liked/favorite state over to the fetched posts
                        for (Post servertFetchedPost : fetchedList) {
                            for (Post offlinePost : hiddenPostList) {
                                if (servertFetchedPost.getPostId() == offlinePost.getPostId()) {
                                    servertFetchedPost.setLiked(offlinePost.isLiked());
                                    servertFetchedPost.setFavorite(offlinePost.isFavorite());
                                }
                            }
                        }
                        // Appends when a list with posts is already shown. Otherwise, as after a
                        // page-0 reset, the fetched list itself becomes feedPosts.
                        if (feedPosts != null && feedPosts.size() > 0) {
                            for (int i = 0; i < fetchedList.size(); i++) {
                                feedPosts.add(fetchedList.get(i));
                            }
                        } else {
                            try {
                                feedPosts = fetchedList;
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        // Posts picked by AppHelper.filterFavorites are taken out of the feed
                        // before it is shown and saved.
                        ArrayList<Post> favPosts = AppHelper.filterFavorites(getActivity(), feedPosts);
                        if (favPosts != null && favPosts.size() > 0) {
                            feedPosts.removeAll(favPosts);
                        }
                        // refresh is false, so a list loaded from the network turns paging on.
                        showFeed(context, feedPosts, false);
                        // The whole merged list is saved, not only this page.
                        saveFeed(feedPosts);
                    } else {
                        // An empty or unreadable page shows the no-record message only when
                        // nothing is on screen; earlier posts stay visible.
                        if (feedPosts == null || feedPosts.size() <= 0) {
                            try {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                noRecordSubTextView.setText(getActivity().getResources().getString(R.string.noFollowerPost));
                                recyclerView.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            noRecordLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens a new PostDao on each call and returns its liked or favorite posts. A
     * NullPointerException gives null, and both callers stop on null.
     */
    public ArrayList<Post> loadPostsFromDatabase(Activity context) throws NullPointerException {
        ArrayList<Post> hiddenPostList = null;
        try {
            postDatabase = new PostDao(context);
            hiddenPostList = postDatabase.getLikedOrFavoritePosts();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return hiddenPostList;
    }

    /**
     * Reuses an existing adapter, or builds a new adapter and a vertical staggered grid sized by
     * ScreenUtils. When refresh is true and no list was shown before, the scroll listener never
     * requests more pages; cached lists are shown this way. isLoading is cleared last, so paging is only possible once
     * a feed is shown.
     */
    public void showFeed(Activity context, ArrayList<Post> feedPosts, final Boolean refresh) {
        // Runs for every page. When the store read gives null it returns before isLoading is
        // cleared, so paging stays blocked.
        ArrayList<Post> hiddenPosts = loadPostsFromDatabase(context);
        if (hiddenPosts == null) {
            return;
        }

        // An existing adapter is only notified; the posts passed in are not handed to it.
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        } else {
            try {
                spanCount = ScreenUtils.getColumnCount(context);
                postAdapter = new PostFeedAdapter(context, feedPosts, hiddenPosts);
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(postAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A list shown again from memory or the saved copy keeps the paging of the list before it,
        // so a list loaded from the network keeps paging.
        if (scrollListener == null || !refresh) {
            // Example: a cached list shown first with refresh true sets pagingOff to true. A
            // network page then passes false, which turns paging on. A later reattachAdapter call
            // passes true with a listener present, so paging stays on.
            pagingOff = refresh;
        }
        try {
            // The previous listener is removed first, so repeated calls don't stack listeners that
            // would each ask for pages.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    visibleItemCount = FollowingFragments.this.recyclerView.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    // Position of the first visible item in the first column.
                    firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0];
                    // With item 14 first, 6 children shown and 20 items, 14 + 6 = 20 counts as the
                    // end. The test is equality, so the sum has to match exactly.
                    boolean scrolledToEnd = (firstVisibleItem + visibleItemCount) == totalItemCount;

                    // isLoading is set on the main thread right before the request starts, before
                    // its result can be posted back. This stops further scroll events from
                    // starting duplicate requests until the result or a failed start clears it.
                    if (scrolledToEnd && !isLoading && !pagingOff) {
                        isLoading = true;
                        fetchNextPage();
                    }

                    previousFirstVisible = firstVisibleItem;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pull-to-refresh reloads page 0, which replaces the feed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    // Page 0 makes the new task show no progress dialog and makes its result
                    // replace the feed.
                    pageNumber = 0;
                    String url = buildFeedUrl();
                    FeedLoadTask task = new FeedLoadTask(getActivity(), url, baseUrl);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(task);
                    executor.shutdown();
                } else {
                    // Without network the spinner is only stopped; the feed stays as it is.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        this.isLoading = false;
        noRecordLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces feedPosts with the saved list and shows it with refresh true. If deserializing
     * throws, feedPosts keeps its earlier value. An empty or null result shows nothing.
     */
    public void restoreSavedFeed() {
        try {
            feedPosts = (ArrayList<Post>) ObjectSerializer.deserialize(preferences.getString("UserFollowingFeedArray", null));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (feedPosts != null && feedPosts.size() > 0) {
            showFeed(getActivity(), feedPosts, true);
        }
    }

    /**
     * Dropping the adapter makes showFeed build a new adapter and grid for the current list, with
     * preferences read again from the given context.
     */
    public void reattachAdapter(Context context) {
        if (feedPosts != null) {
            postAdapter = null;
            preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            showFeed(getActivity(), feedPosts, true);
        }
    }

    /**
     * Serializes the whole list under "UserFollowingFeedArray". If serializing throws, the commit
     * runs without changing that key.
     */
    public void saveFeed(ArrayList<Post> feedPosts) {
        SharedPreferences.Editor editor = preferences.edit();
        try {
            editor.putString("UserFollowingFeedArray", ObjectSerializer.serialize(feedPosts));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * Forwards to the adapter's setWallpaper; does nothing without an adapter.
     */
    public void updateAdapterImages() {
        if (postAdapter != null) {
            postAdapter.setWallpaper();
        }
    }

    /**
     * Forwards to the adapter's shareFirstImage; does nothing without an adapter.
     */
    public void releaseAdapterResources() {
        if (postAdapter != null) {
            postAdapter.shareFirstImage();
        }
    }

    /**
     * Removes the post by equals from the shown list only; the saved copy is rewritten only when
     * the next page is saved.
     */
    public void removePost(Post selectedPost) {
        feedPosts.remove(selectedPost);
        if (postAdapter != null) {
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * "0" is the default when no profile id is saved and leads to the empty state. With network,
     * feedPosts and postAdapter are cleared so the saved copy gets a new adapter. That copy is
     * shown without paging while page 0 loads, and page 0 then replaces it.
     */
    public void refreshFeed() {
        profileId = preferences.getString("ProfileID", "0");
        if (!profileId.equalsIgnoreCase("0")) {
            if (AppHelper.isNetworkAvailable(getActivity())) {
                pageNumber = 0;
                feedPosts = null;
                postAdapter = null;
                restoreSavedFeed();
                String url = buildFeedUrl();
                FeedLoadTask task = new FeedLoadTask(getActivity(), url, baseUrl);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(task);
                executor.shutdown();
            } else {
                restoreSavedFeed();
            }
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
            try {
                noRecordSubTextView.setText(getActivity().getResources().getString(R.string.noFollowerPost));
            } catch (Exception e) {
                e.printStackTrace();
            }
            recyclerView.setVisibility(View.GONE);
        }

        // Set here as well, so pull-to-refresh works even when showFeed has not run, e.g. while
        // the empty state is shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    pageNumber = 0;
                    String url = buildFeedUrl();
                    FeedLoadTask task = new FeedLoadTask(getActivity(), url, baseUrl);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(task);
                    executor.shutdown();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
