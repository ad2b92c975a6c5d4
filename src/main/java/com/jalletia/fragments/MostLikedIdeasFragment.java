/*
 * Shows a paged feed of most-liked posts in a staggered grid, fetched from a remote API on
 * background threads and kept as a serialized list in shared preferences. refreshIdeas, run from
 * onCreateView, first shows the saved copy through loadSavedFeed and then starts a FetchTask for
 * page 0. Each FetchTask fetches on its own thread and hands the result to the main thread, where
 * it copies media fields from the local post store, replaces or extends the shared ideas list,
 * calls displayIdeas and saves the list. displayIdeas builds the adapter once and attaches a
 * scroll listener that calls loadNextPage at the end of the list, guarded by the shared isLoading
 * and pagingOff flags. pageNumber is shared too: loadNextPage raises it, a swipe or refresh resets
 * it to 0, and a failed later page lowers it again.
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

import api.ApiClient;
import api.AppHelper;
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

public class MostLikedIdeasFragment extends Fragment {
    RecyclerView recyclerView;
    TextView noRecordText;
    LinearLayout noRecordLayout;

    SharedPreferences preferences;
    ProgressDialog progressDialog;
    int visibleThreshold = 10;
    int startIndex=0;
    int pageSize=10;
    /**
     * Updated by the scroll listener on every scroll event; the end is reached when
     * firstVisibleItem plus visibleItemCount equals totalItemCount, for example 14 + 6 == 20.
     */
    int totalItemCount, visibleItemCount, firstVisibleItem;
    /**
     * Replaced in onCreateView by AppHelper.getApiBaseUrl, so this value holds only until the view
     * is created.
     */
    String baseUrl = "https://service.example/api/v3/";
    /**
     * Starts true, so scrolling can request no page before the first displayIdeas call clears it.
     */
    Boolean isLoading = true;
    int lastFirstVisible;
    String requestPath = "";
    /**
     * The list the adapter is built with; later pages are added to this same list, and it is null
     * between refreshIdeas or a non-empty page 0 and the next assignment.
     */
    ArrayList<Post> ideas = new ArrayList<>();
    PostFeedAdapter adapter;
    int columnCount = 1;
    /**
     * Page index placed in the request path, 0 being the first page.
     */
    int pageNumber = 0;
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;
    PostDao localStore;
    RecyclerView.OnScrollListener scrollListener;
    /**
     * While true, reaching the end of the list requests no page; displayIdeas sets it.
     */
    Boolean pagingOff = true;

    /**
     * pageNumber is raised before the path is built, so the request asks for the next page.
     * Without a network only isLoading is cleared, so a later scroll can try again. shutdown lets
     * the one queued task finish and then frees the thread.
     */
    private void loadNextPage() {
        if(AppHelper.isNetworkAvailable(getActivity())) {
            pageNumber++;
            FetchTask fetchTask = new FetchTask(getActivity(), buildLikedPath(), baseUrl);
            ExecutorService fetchService = Executors.newSingleThreadExecutor();
            fetchService.execute(fetchTask);
            fetchService.shutdown();
        } else {
            isLoading = false;
        }
    }

    /**
     * Builds a path of the form like/<appName>/20/<page>/, for example "like/<appName>/20/2/" for
     * page 2; if building throws, the empty string is returned.
     */
    private String buildLikedPath(){
        requestPath = "";
        try {
            requestPath = "like/" + ProfileConstants.appName + "/20/" + pageNumber + "/";
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return requestPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        this.rootView = rootView;
        preferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        recyclerView = rootView.findViewById(R.id.uPostList);
        noRecordLayout = rootView.findViewById(R.id.uNoRecordFoundLayout);
        noRecordText = rootView.findViewById(R.id.uNoRecordFound);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        baseUrl = AppHelper.getApiBaseUrl(getActivity());

        // Must run after the views and preferences above are set, since refreshIdeas and
        // loadSavedFeed use swipeRefreshLayout and preferences.
        refreshIdeas();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(progressDialog != null) {
            if(progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * commit writes the removal at once, before the caller goes on.
     */
    public void clearSavedFeed(){
        if(preferences!=null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("MostLikedPostFeedArray");
            editor.commit();
        }
    }

    /**
     * Does nothing until displayIdeas has built an adapter.
     */
    public void resetAdapter(){
        if(adapter!=null)
            adapter.saveImage();
    }

    /**
     * Returns without any change when the local post store gives null. An existing adapter is only
     * notified, so it keeps showing the list it was built with and the ideas argument is not used;
     * otherwise a new adapter is built from the list and the local posts, in a grid of columnCount
     * columns.
     */
    public void displayIdeas(final Activity activity, final ArrayList<Post> ideas, final Boolean isCacheData){
        ArrayList<Post> localIdeas = loadLocalIdeas(activity);
        if(localIdeas == null) return;
        
        if(adapter != null){
            adapter.notifyDataSetChanged();
        } else {
            try {
                columnCount = ScreenUtils.getColumnCount(activity);
                adapter = new PostFeedAdapter(activity, ideas, localIdeas);
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                recyclerView.setAdapter(adapter);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // A list shown again from memory or the saved copy keeps the paging of the list before it,
        // so a list loaded from the network keeps paging.
        if(scrollListener == null || !isCacheData)
            pagingOff = isCacheData;
        try {
            // The old listener is removed first, so only one stays attached and a single scroll
            // event starts at most one load.
            if(scrollListener != null)
                recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    visibleItemCount = MostLikedIdeasFragment.this.recyclerView.getChildCount();
                    totalItemCount = staggeredLayoutManager.getItemCount();
                    // Takes the first visible position of the first span.
                    firstVisibleItem = staggeredLayoutManager.findFirstVisibleItemPositions(null)[0];

                    // End of the list reached: fetch the next page unless showing cached data
                    if ((firstVisibleItem) + visibleItemCount == totalItemCount) {
                        // isLoading stops a second request while one is pending. It is cleared
                        // again when displayIdeas runs or no page could be fetched.
                        if (!isLoading && !pagingOff) {
                            isLoading = true;
                            loadNextPage();
                        }
                    }
                    lastFirstVisible = firstVisibleItem;
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } catch(Exception ex){

        }
        // Clearing isLoading here lets the next scroll to the end of the list request another
        // page.
        isLoading = false;
        noRecordLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Installs the same swipe handler as refreshIdeas, replacing it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                if(AppHelper.isNetworkAvailable(getActivity())) {
                    pageNumber = 0;
                    FetchTask fetchTask = new FetchTask(getActivity(), buildLikedPath(), baseUrl);
                    ExecutorService fetchService = Executors.newSingleThreadExecutor();
                    fetchService.execute(fetchTask);
                    fetchService.shutdown();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Returns null when the store throws NullPointerException, and displayIdeas then does nothing.
     * A new PostDao is created and kept in localStore on every call.
     */
    public ArrayList<Post> loadLocalIdeas(Activity activity) throws NullPointerException {
        ArrayList<Post> ideas = null;
        try {
            localStore = new PostDao(activity);
            ideas = localStore.getLikedOrFavoritePosts();
        } catch(NullPointerException ex) {
            ex.printStackTrace();
        }
        return ideas;
    }

    /**
     * A non-empty saved list is shown as cached data; an empty or missing one only leads to a
     * try-again toast, and only when offline. Deserialization errors are printed and nothing is
     * shown.
     */
    public void loadSavedFeed(){
        try {
            ideas = (ArrayList<Post>) ObjectSerializer.deserialize(preferences.getString("MostLikedPostFeedArray", null));
            // Cached data is shown with isCacheData true, so scrolling it requests no more pages
            // unless a list from the network was shown before.
            if(ideas!=null && ideas.size()>0)
                displayIdeas(getActivity(), ideas, true);
            else if (!AppHelper.isNetworkAvailable(getActivity())){
                Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the adapter so that displayIdeas builds a new one around the current list, after
     * preferences are read again from the given context; does nothing when ideas is null.
     */
    public void reloadFromPrefs(Context context){
        if(ideas != null) {
            adapter = null;
            preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            displayIdeas(getActivity(), ideas, true);
        }
    }

    /**
     * If serialization fails, the commit still runs but writes no new value, so the earlier saved
     * copy stays.
     */
    public void saveFeed(ArrayList<Post> ideas){
        SharedPreferences.Editor editor = preferences.edit();
        try {
            editor.putString("MostLikedPostFeedArray",ObjectSerializer.serialize(ideas));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    public void pauseAdapter(){
        if(adapter!=null)
            adapter.setWallpaper();
    }

    public void resumeAdapter(){
        if(adapter!=null)
            adapter.shareFirstImage();
    }

    /**
     * Removes by equals from the shown list; the adapter is notified so the grid redraws without
     * that post.
     */
    public void removeIdea(Post idea) {
        ideas.remove(idea);
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Online, the page index, list and adapter are reset, the saved copy is shown at once as
     * cached data, and page 0 is fetched; a non-empty response later replaces that display.
     * Offline, only the saved copy is shown.
     */
    public void refreshIdeas(){
        if(AppHelper.isNetworkAvailable(getActivity())) {
            pageNumber = 0;
            ideas = null;
            adapter = null;
            loadSavedFeed();
            FetchTask fetchTask = new FetchTask(getActivity(), buildLikedPath(), baseUrl);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(fetchTask);
            executor.shutdown();
        }else {
            loadSavedFeed();
        }

        // Installed here so that a swipe works even when nothing has been displayed yet.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    // A swipe reloads page 0.
                    pageNumber = 0;
                    FetchTask fetchTask = new FetchTask(getActivity(), buildLikedPath(), baseUrl);
                    ExecutorService fetchService = Executors.newSingleThreadExecutor();
                    fetchService.execute(fetchTask);
                    fetchService.shutdown();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Captures pageNumber as page when it is built, so a response is judged against the page it
     * asked for even if pageNumber changes in the meantime. The constructor runs on the caller's
     * thread and shows a wait dialog for later pages unless the swipe spinner is already showing.
     */
    private class FetchTask implements Runnable {
        Activity activity;
        String url;
        String baseUrl;
        String response;
        int page;
        public FetchTask(Activity activity, String url, String baseUrl) {
            this.activity = activity;
            this.url = url;
            this.baseUrl = baseUrl;
            this.page = pageNumber;
            if(pageNumber != 0 && !swipeRefreshLayout.isRefreshing())
                AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }
        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                // Any exception leaves response null, which is handled as a failure below.
                response = apiClient.getWithPath(baseUrl, url);
            } catch(Exception e) {
                Log.d("Background Task", e.toString());
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Skips all view work if the activity was destroyed while the request ran.
                    if(activity.isDestroyed())
                        return;
                    AppHelper.dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    if(response!=null && !response.equalsIgnoreCase("")) {
                        ArrayList<Post> ideasFromServer = JsonParser.parseFeedItems(response, activity);
                        // A non-empty page 0 replaces the feed: the saved copy, the list and the
                        // adapter are dropped so that displayIdeas builds a fresh adapter from this
                        // response alone.
                        if(page == 0 && ideasFromServer != null && ideasFromServer.size() > 0) {
                            clearSavedFeed();
                            ideas = null;
                            adapter = null;
                        }
                        ArrayList<Post> localIdeas = getOuterFragment().loadLocalIdeas(activity);

                        // An empty page returns before displayIdeas and saveFeed, so isLoading
                        // keeps its value and the saved copy is not changed.
                        if(ideasFromServer == null || ideasFromServer.size() == 0) {
                            if(ideas != null && ideas.size() > 0) {
                                noRecordLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                noRecordLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // Carry the locally stored media fields over to matching server posts
                        if(localIdeas!=null && localIdeas.size()>0){
                            for (Post ideaFromServer : ideasFromServer) {
                                for (Post localIdea : localIdeas) {
                                    // For each server post with the same id as a local post, the
                                    // local thumbnail becomes its image URL and the local video
                                    // URL is copied.
                                    if(ideaFromServer.getId() == localIdea.getId()) {
                                        ideaFromServer.setImageUrl(localIdea.getThumbnail());
                                        ideaFromServer.setVideoUrl(localIdea.getVideoUrl());
                                    }
                                }
                            }
                        }

                        // Later pages are added to the list the adapter already holds, so
                        // displayIdeas only has to notify it; for example, 20 posts plus a page of
                        // 20 gives 40. After a non-empty page 0 the list is null, so the response
                        // becomes the list.
                        if(ideas != null && ideas.size() > 0) {
                            for (int i = 0; i < ideasFromServer.size(); i++)
                                ideas.add(ideasFromServer.get(i));
                        } else {
                            try {
                                ideas = ideasFromServer;
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // isCacheData false turns paging on.
                        getOuterFragment().displayIdeas(activity, ideas, false);
                        saveFeed(ideas);
                    } else {
                        // Rolls back the increment from loadNextPage only if no newer request has
                        // moved pageNumber since. For example, page 3 failing while pageNumber is
                        // still 3 sets it to 2, so the next scroll asks for page 3 again.
                        if(page > 0 && pageNumber == page)
                            pageNumber--;
                        isLoading = false;
                        Toast.makeText(activity, activity.getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        final MostLikedIdeasFragment getOuterFragment() {
            return MostLikedIdeasFragment.this;
        }
    }
}
