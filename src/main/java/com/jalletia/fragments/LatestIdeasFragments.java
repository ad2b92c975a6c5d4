/*
 * Shows the feed from the stored copy at once, then asks for page 0, and asks for the next page
 * when a scroll reaches the end of the list. loadPage starts a FetchTask on its own thread.
 * FetchTask posts the reply to the main thread, where it copies the local liked and favorite flags
 * onto the new posts, drops hidden posts, redraws through displayIdeas and saves the list. The
 * main-thread steps read and write the shared fields ideas, adapter, pageNumber and isLoading.
 * isLoading stays true while a page is pending, which stops further paging.
 */
package com.jalletia.fragments;

import app.feed.PostFeedAdapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.AppHelper;
import api.JsonParser;
import api.ObjectSerializer;
import api.ProfileConstants;

import callback.FeedListener;

import com.jalletia.gen.R;

import app.database.PostDao;

import device.ScreenUtils;

import model.Post;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Home tab: the latest posts, page by page from feed/<appName>/20/<page>, cached under
 * "LatestPostFeedArray". It also hosts the hide-post sheet that every feed tab opens through
 * MainActivity.showHidePostDialog.
 */
public class LatestIdeasFragments extends Fragment {
    RecyclerView recyclerView;
    LinearLayout noRecordLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences preferences;
    String baseUrl;
    ArrayList<Post> ideas;
    PostFeedAdapter adapter;
    /**
     * The last page asked for; FetchTask lowers it again when a later page fails.
     */
    int pageNumber = 0;
    /**
     * Starts true, so scroll paging stays off until a fetch result sets it to false.
     */
    Boolean isLoading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        preferences = getActivity().getSharedPreferences("pref", Activity.MODE_PRIVATE);
        recyclerView = rootView.findViewById(R.id.uPostList);
        noRecordLayout = rootView.findViewById(R.id.uNoRecordFoundLayout);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Read once per view, so FetchTask keeps using this host even if a different ApiConfig is
        // stored later.
        baseUrl = AppHelper.getApiBaseUrl(getActivity());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on the StaggeredGridLayoutManager that displayIdeas sets before
                // the list can scroll.
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // End of the list reached: fetch the next page unless one is pending.
                if (!isLoading && layoutManager.findFirstVisibleItemPositions(null)[0]
                        + recyclerView.getChildCount() == layoutManager.getItemCount()) {
                    // Only span 0's first visible position counts: with first item 12, 8 children
                    // laid out and 20 items, 12 + 8 = 20, so the next page is fetched.
                    loadPage(pageNumber + 1);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 0 makes FetchTask replace the whole list and rebuild the adapter.
                loadPage(0);
            }
        });
        // The stored list fills the screen while page 0 is still loading.
        loadSavedFeed();
        loadPage(0);
        return rootView;
    }

    public void loadPage(int page) {
        // When offline, nothing is fetched and pageNumber and isLoading are left as they were;
        // only the refresh spinner stops.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            pageNumber = page;
            isLoading = true;
            // For page 2 this gives "feed/" + appName + "/20/2".
            String path = "feed/" + ProfileConstants.appName + "/20/" + page;
            // Each call gets a new single-thread executor; shutdown lets the queued task finish
            // and the thread end.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new FetchTask(getActivity(), path));
            executor.shutdown();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void displayIdeas(Activity activity) {
        // notifyDataSetChanged only works while the adapter holds the same list object, which is
        // why FetchTask clears adapter whenever it replaces ideas.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new PostFeedAdapter(activity, ideas, null);
            // The column count is read only here, when a new adapter is built.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(ScreenUtils.getColumnCount(activity), StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
        // An empty list shows the no-record layout in place of the list.
        noRecordLayout.setVisibility(ideas.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(ideas.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void loadSavedFeed() {
        try {
            // ideas changes only when deserialize returns; a read or class error is logged and the
            // old list stays.
            ideas = (ArrayList<Post>) ObjectSerializer.deserialize(preferences.getString("LatestPostFeedArray", null));
            if (ideas != null)
                displayIdeas(getActivity());
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void saveFeed() {
        try {
            // commit writes at once on the calling thread, which is the main thread when FetchTask
            // calls it.
            preferences.edit().putString("LatestPostFeedArray", ObjectSerializer.serialize(ideas)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter from the list in memory, so a changed column count takes effect.
     */
    public void onReattach(Activity activity) {
        if (ideas != null) {
            // With no adapter, displayIdeas builds a new adapter and layout manager, which picks
            // up the current column count.
            adapter = null;
            displayIdeas(activity);
        }
    }

    public void showHidePostDialog(Post post) {
        // The child fragment manager ties the sheet's lifetime to this fragment.
        HidePostDialogFragment.newInstance(post).show(getChildFragmentManager(), "HidePostDialogFragment");
    }

    public void removePost(Post post) {
        // The removal matches by Post.equals, and it reaches the stored copy only at the next
        // saveFeed.
        ideas.remove(post);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void stopAdapterUpdates() {
        if (adapter != null)
            adapter.saveImage();
    }

    public void pauseAdapter() {
        if (adapter != null)
            adapter.shareFirstImage();
    }

    public void resumeAdapter() {
        if (adapter != null)
            adapter.setWallpaper();
    }

    /**
     * Fetches one page on a background thread and applies it on the main thread: page 0 replaces
     * the list and the cache, later pages are appended.
     */
    private class FetchTask implements Runnable {
        Activity activity;
        String path;
        String response;

        public FetchTask(Activity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public void run() {
            try {
                // On any exception response stays null, and the main-thread step treats that as a
                // failed request.
                response = new ApiClient().getWithPath(baseUrl, path);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Nothing is touched once the activity is destroyed, since its views may be
                    // gone.
                    if (activity.isDestroyed())
                        return;
                    swipeRefreshLayout.setRefreshing(false);
                    ArrayList<Post> fetched = response == null ? null : JsonParser.parseFeedItems(response, activity);
                    if (fetched == null || fetched.isEmpty()) {
                        // An empty page keeps the list on screen; with none, the empty view shows.
                        // Paging stays stopped (isLoading) after the last page; a failed request
                        // gives its page back, so the next scroll asks for it again.
                        if (response == null && pageNumber > 0) {
                            // If page 3 fails, pageNumber goes back to 2 and the next scroll end
                            // asks for page 3 again.
                            pageNumber--;
                            isLoading = false;
                        }
                        // With neither a stored nor a fetched list, the empty view is shown.
                        if (ideas == null) {
                            noRecordLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // Carry the locally stored liked/favorite state over to the fetched posts
                    ArrayList<Post> localIdeas = new PostDao(activity).getLikedOrFavoritePosts();
                    // Posts are matched by id against every locally stored post, so when several
                    // match, the last one's flags win.
                    for (Post fetchedPost : fetched) {
                        for (Post localPost : localIdeas) {
                            if (fetchedPost.getPostId() == localPost.getPostId()) {
                                fetchedPost.setLiked(localPost.isLiked());
                                fetchedPost.setFavorite(localPost.isFavorite());
                            }
                        }
                    }
                    // Page 0, or a first page while no list exists, replaces the list, and a null
                    // adapter makes displayIdeas bind a new adapter to the new list.
                    if (pageNumber == 0 || ideas == null) {
                        ideas = fetched;
                        adapter = null;
                    } else {
                        ideas.addAll(fetched);
                    }
                    // Scroll paging is allowed again once a page has arrived.
                    isLoading = false;
                    // Posts hidden on this device are left out.
                    ArrayList<Post> hiddenPosts = AppHelper.filterFavorites(activity, ideas);
                    // removeAll matches by Post.equals, so hidden posts from any page loaded so
                    // far are dropped.
                    if (hiddenPosts != null)
                        ideas.removeAll(hiddenPosts);
                    displayIdeas(activity);
                    // Saved after every page, so the stored copy holds every page loaded so far,
                    // without the hidden posts.
                    saveFeed();
                    ((FeedListener) activity).showInfoWindow(activity);
                }
            });
        }
    }
}
