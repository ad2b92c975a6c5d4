/*
 * Displays another user's profile header and a paged, staggered grid of their posts, with follow,
 * unfollow and report actions. onCreateView reads the profile id from the arguments. When the
 * network is up, it starts one background task that fetches the first page of posts and another
 * that fetches the profile. When offline, it falls back to the name and image passed in the
 * arguments and to posts cached in shared preferences. Each task runs its request on a
 * single-thread executor and posts its result to the main looper, where it updates the views and
 * the shared fields posts, pageIndex, followerCount and isFollowing. Scrolling to the bottom of
 * the nested scroll view advances pageIndex and fetches the next page, which is appended to posts
 * before the adapter is notified.
 */
package com.jalletia.fragments;

import app.feed.FeedAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.database.PostDao;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.main.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import api.AppBarStateListener;
import api.ApiClient;
import api.AppHelper;
import api.CircleCropTransformation;
import api.JsonParser;
import api.ObjectSerializer;
import api.ProfileConstants;

import callback.FeedListener;

import device.FollowingStore;
import device.ScreenUtils;

import model.ImagePost;
import model.Post;
import model.UserProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows another user's profile and posts.
 */
public class SelectedUserIdeasFragment extends Fragment {

    /**
     * Set from the PROFILE_ID argument in onCreateView and read by the URL builder, the cache
     * check, the follow buttons and removeFromSavedUsers. Because it is static, a newer instance
     * of this fragment overwrites the value every other instance reads.
     */
    public static String profileId = "0";
    String initialProfileId = "0";

    UserProfile profileUser;

    View rootView;
    RecyclerView postList;
    FeedAdapter adapter;
    PostDao postStore;

    String pendingText = "";

    TextView noRecordText;
    LinearLayout noRecordLayout;
    Boolean isActive = true;

    /**
     * Stays null until the first page is parsed or the cache is restored. LoadPostsTask uses null
     * to decide that a page replaces the list, and non-null to decide that the page is appended.
     */
    ArrayList<Post> posts = null;
    SharedPreferences prefs;
    String feedUrl = "";
    /**
     * Zero-based page number sent in the feed URL. loadMorePosts raises it before each further
     * request. Zero also marks the first load, which is the only load where an empty response
     * shows the no-record views.
     */
    int pageIndex = 0;

    int pendingPostCount = 0;

    String feedTag = "";
    private boolean canLoadMore = true;

    ImageView userImageView;
    ImageView coverImage;
    TextView userNameText;
    TextView followersText;
    TextView followingText;
    TextView postCountText;
    TextView unfollowButton;
    TextView followButton;
    TextView reportButton;
    TextView taglineText;
    View taglineDivider;

    AppBarLayout appBar;
    NestedScrollView scrollView;
    CoordinatorLayout coordinatorLayout;
    Bundle arguments;

    /**
     * Set to true from the locally stored following list in setupFollowButtons, and flipped by
     * FollowActionTask after a successful request. The app bar listeners read it to pick which
     * button to show.
     */
    Boolean isFollowing = false;
    /**
     * Starts from the profile's follower count and is then moved by one on each successful follow
     * or unfollow, without asking the server again.
     */
    int followerCount = 0;
    String errorFeed = "";
    String userName;
    String userImageUrl;
    /**
     * Stored profile id of the viewer, or an empty string when none is stored. It is sent as
     * ByProfileId in follow and unfollow requests.
     */
    String currentUserId;
    int columnCount = 1;
    /**
     * The host activity is cast to FeedListener in onCreateView, so any activity hosting this
     * fragment must implement it or the cast throws ClassCastException.
     */
    FeedListener host;

    String imagePath = "";
    /**
     * Replaced by AppHelper.getApiBaseUrl in onCreateView before any request is built, so this
     * initial value is not used for requests made there.
     */
    String baseUrl = "https://api.service.example/api/v3/";
    Dialog reportDialog;
    ArrayList<UserProfile> savedUsers;

    /**
     * Rebuilt on each follow or unfollow click and handed to FollowActionTask as its request
     * parameters.
     */
    Bundle followRequestBundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_selected_user, container, false);

        // The shared preferences file holds the viewer's ProfileID and the serialized post cache
        // used when offline.
        prefs = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        this.baseUrl = AppHelper.getApiBaseUrl(getActivity());
        arguments = getArguments();

        // Arguments are required here; a fragment created without them fails on this call.
        profileId = arguments.getString("PROFILE_ID");
        imagePath = arguments.getString("ImagePath");
        // This is also the first use of host; the toolbar title is set through it right away.
        host  = (FeedListener) getActivity();
        host.setToolbarTitle(getResources().getString(R.string.userProfile));

        scrollView = (NestedScrollView) rootView.findViewById(R.id.uNestedScrollView);
        coordinatorLayout = rootView.findViewById(R.id.main_content);
        appBar =  rootView.findViewById(R.id.appbar);

        // setupToolbar must run before any profile result arrives, because it is where coverImage
        // is assigned, and LoadProfileTask loads the cover into that view.
        setupToolbar();
        postList = rootView.findViewById(R.id.uPostList);
        postList.setNestedScrollingEnabled(false);
        // Read once here, so a ProfileID saved while this fragment is shown is not picked up by
        // later follow requests.
        currentUserId = prefs.getString("ProfileID", "");


        noRecordText = rootView.findViewById(R.id.uNoRecordFound);
        taglineText = rootView.findViewById(R.id.uTaglineTxtView);
        taglineDivider = rootView.findViewById(R.id.uTagline_divider);
        noRecordLayout = rootView.findViewById(R.id.noRecordLayout);
        userImageView = rootView.findViewById(R.id.uUserImageView);
        userNameText = rootView.findViewById(R.id.uUserName);
        followersText = rootView.findViewById(R.id.uFollowers);
        followingText = rootView.findViewById(R.id.uFolllowingTxt);
        postCountText = rootView.findViewById(R.id.uPostCount);
        unfollowButton = rootView.findViewById(R.id.uUnFollowUs);
        followButton =  rootView.findViewById(R.id.uFollowUs);
        reportButton =  rootView.findViewById(R.id.uReportUser);

        if (AppHelper.isNetworkAvailable(getActivity())){
            // pageIndex is still 0 here, so the first request asks for page 0. The task's
            // constructor shows the progress dialog on this main thread.
            LoadPostsTask loadPostsTask = new LoadPostsTask(getActivity(), buildProfileFeedUrl(), baseUrl);
            ExecutorService postsExecutor = Executors.newSingleThreadExecutor();
            postsExecutor.execute(loadPostsTask);
            // shutdown lets the one queued task finish and then ends the executor's thread, so
            // each request gets a short-lived thread.
            postsExecutor.shutdown();
        }
        else{
            // Offline path: the header comes from the arguments and the grid comes from the
            // preferences cache.
            showCachedProfile();
        }

        if(AppHelper.isNetworkAvailable(getActivity())){
            // The profile request uses a full URL, for example base + "profile/" + appName + "/57"
            // for profile 57. It runs alongside the posts request, so the two results can reach
            // the main thread in either order.
            String uri = baseUrl+"profile/"+ProfileConstants.appName+"/"+ profileId;
            LoadProfileTask loadProfileTask = new LoadProfileTask(getActivity(), uri);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(loadProfileTask);
            executor.shutdown();
        }

        // The report view opens a popup menu rather than the dialog itself; the dialog opens from
        // the menu item.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOverflowMenu(view);
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment would not receive onOptionsItemSelected for the toolbar's up
        // arrow.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home or up item navigates. true is returned for every item, so no other handler
        // sees any menu selection.
        if (item.getItemId() == android.R.id.home) {
            host.loadFragment(13, null);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen is tracked again each time.
        AnalyticsApplication.trackScreen(getActivity(),"UserProfileQuotes");
    }

    /**
     * Build url for getting user's post from server.
     */
    private String buildProfileFeedUrl() {
        // Builds a path relative to baseUrl with a fixed page size of 20, for example
        // "profilefeed/" + appName + "/57/20/2" for profile 57 on page 2. The result is also kept
        // in feedUrl; if building fails, the empty string is returned.
        feedUrl = "";
        try{
            String userId = profileId;
            String appName = ProfileConstants.appName;
            String pageSize, startPage = "";
            pageSize = "20";
            // pageIndex is read at call time, so loadMorePosts must raise it before calling this
            // method.
            startPage =  "" + pageIndex;
            feedUrl = "profilefeed/" + appName + "/" + userId +"/"+pageSize+"/"+startPage;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return feedUrl;
    }

    /**
     * Clear cached post data from shared preferences.
     */
    public void clearCachedPosts() {
        // Removes the single cache key shared by every viewed profile. commit writes synchronously
        // before savePostsToPrefs runs.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("UserPostDataFeedArray");
        editor.commit();
    }

    /**
     * Save post data to shared preferences.
     */
    public void savePostsToPrefs(ArrayList<Post> feedPosts) {
        // The whole accumulated list is stored under one key. If serialization throws IOException,
        // nothing is put under that key, so after clearCachedPosts the cache is left empty.
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString("UserPostDataFeedArray", ObjectSerializer.serialize(feedPosts));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * Downloads the picked image once storage permission is granted (request 132).
     */
    public void releaseAdapter() {

        // Delegates to the adapter's download action, and does nothing until setupPostGrid has
        // created the adapter.
        if(adapter != null)
            adapter.downloadImage();
    }

    /**
     * Sets the picked image as wallpaper once storage permission is granted (request 567).
     */
    public void pauseAdapter() {

        // Delegates to the adapter's wallpaper action. It is a no-op while adapter is null.
        if(adapter != null)
            adapter.setAsWallpaper();
    }

    /**
     * Shares the picked image once storage permission is granted (request 460).
     */
    public void resumeAdapter(){

        // Delegates to the adapter's share action. It is a no-op while adapter is null.
        if(adapter != null)
            adapter.shareCurrentImage();
    }

    /**
     * Load more posts in recycle view from web service.
     */
    private void loadMorePosts() {
        // The page number advances before the network check, so buildProfileFeedUrl below sees the
        // next page. Example: after page 0 loads, the first bottom scroll requests page 1.
        ++pageIndex;
        if (AppHelper.isNetworkAvailable(getActivity())){
            // Each call starts its own task and executor. The constructor shows the progress
            // dialog on the calling thread.
            LoadPostsTask loadPostsTask = new LoadPostsTask(getActivity(), buildProfileFeedUrl(), baseUrl);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(loadPostsTask);
            executor.shutdown();
        }
    }

    /**
     * Background task to get specific user's posts.
     */
    private class LoadPostsTask implements Runnable
    {
        String response;
        Activity activity;
        String url;
        String baseUrl;
        public LoadPostsTask(Activity activity, String url, String baseUrl)
        {
            this.activity = activity;
            this.url = url;
            this.baseUrl = baseUrl;
            // The dialog is shown from the constructor, which runs on the main thread where the
            // task is created, and it is dismissed when the result is posted back.
            AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                // getWithPath joins baseUrl and the relative feed path. On any exception, response
                // stays null, and the result block treats that like an empty reply.
                response =  apiClient.getWithPath(baseUrl, url);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            // The views may only be touched on the main thread, so all handling of the result is
            // posted to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed before the destroyed check so that it is closed even
                    // when the result is then dropped.
                    AppHelper.dismissProgressDialog();

                    if (activity.isDestroyed()){
                        return;
                    }

                    // A reply of "[]" after trimming, in any case, means the server has no posts
                    // for this page.
                    if(response != null && !response.trim().equalsIgnoreCase("[]")) {

                        // Get favorite or liked posts from database
                        ArrayList<Post> favoritePosts = loadLocalPosts(activity);
                        // The parser receives profileId, which it may use to filter the items it
                        // returns.
                        ArrayList<Post> feedPosts = JsonParser.parseProfileFeedItems(response, activity, profileId);

                        if(feedPosts != null && feedPosts.size() != 0) {

                            if(favoritePosts != null && favoritePosts.size() > 0){

                                // Each fetched post whose id matches a locally stored liked or
                                // favorite post takes that post's favorite and like status, so the
                                // grid reflects local state. This is a nested scan, costing feed
                                // size times local size comparisons.
                                for (Post feedPost : feedPosts){
                                    for (Post fPost : favoritePosts){

                                        if(feedPost.getPostId() == fPost.getPostId()){
                                            feedPost.setFavoriteStatus(fPost.getFavoriteStatus());
                                            feedPost.setLikeStatus(fPost.getLikeStatus());
                                        }
                                    }
                                }
                            }

                            // An existing list means this is a later page, so it is appended.
                            // Otherwise the parsed page becomes the list.
                            if (posts != null) {
                                // We are here to load more posts
                                for (int index = 0; index < feedPosts.size(); index++) {
                                    // Appending keeps the posts object the adapter was built with,
                                    // so notifyDataSetChanged in setupPostGrid can show the new
                                    // page.
                                    posts.add(feedPosts.get(index));
                                }
                            } else {
                                try {
                                    posts = feedPosts;
                                }
                                catch (NullPointerException ex){
                                    ex.printStackTrace();
                                }
                            }
                            canLoadMore = true;

                            //Hide user's favorite posts
                            ArrayList<Post> favPstList = AppHelper.filterFavorites(getActivity(), posts);
                            // The filter runs over the whole accumulated list, not just the new
                            // page. removeAll drops every element that equals an entry the filter
                            // returned.
                            if (favPstList != null && favPstList.size() > 0) {
                                posts.removeAll(favPstList);
                            }
                            // On the first page this creates the adapter. On later pages it only
                            // notifies the existing adapter.
                            setupPostGrid(activity, posts);
                            // The cache is rewritten after every successful page, so an offline
                            // visit shows all pages loaded so far.
                            clearCachedPosts();
                            savePostsToPrefs(posts);
                        }
                        else{
                            // A page that parses to nothing keeps the grid visible if earlier
                            // pages exist, and shows the no-record views otherwise.
                            if(posts != null && posts.size() > 0){
                                noRecordText.setVisibility(View.GONE);
                                postList.setVisibility(View.VISIBLE);
                                noRecordLayout.setVisibility(View.GONE);
                            }
                            else{
                                noRecordText.setVisibility(View.VISIBLE);
                                postList.setVisibility(View.GONE);
                                noRecordLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else{
                        // This is the first try, so we show warning.
                        if(pageIndex == 0){
                            // A null or empty reply after page 0 leaves the grid as it is, which
                            // is how paging stops showing anything new at the end of the feed.
                            noRecordText.setVisibility(View.VISIBLE);
                            noRecordLayout.setVisibility(View.VISIBLE);
                            postList.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Background task to get specific user's profile data.
     */
    private class LoadProfileTask implements Runnable
    {
        String response;
        Activity activity;
        String url;

        public LoadProfileTask(Activity activity, String url)
        {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                // Unlike the posts request, this uses the full URL built in onCreateView. On
                // failure, response stays null and the result is ignored.
                response =  apiClient.get(url);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Background Task", e.toString());
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Log.e("CloseProgressDialog ", "CloseProgressDialog");
                    // getActivity is null once the fragment is detached, and the views below would
                    // then belong to a gone screen, so the result is dropped.
                    if (activity.isDestroyed() || getActivity() == null){
                        return;
                    }

                    if(response != null && activity != null) {
                        // A reply that does not parse to a user leaves the header as onCreateView
                        // left it.
                        profileUser = JsonParser.parseUser(response, getActivity());
                        if(profileUser != null)
                        {
                            followingText.setText(profileUser.getFollowingCount());

                            // An empty follower count keeps the previous value, which is 0 on
                            // first load. A non-empty value must be a decimal integer string for
                            // parseInt.
                            if(!profileUser.getFollowerCount().equalsIgnoreCase("")){
                                followerCount = Integer.parseInt(profileUser.getFollowerCount());
                            }
                            followersText.setText(String.valueOf(followerCount));

                            // userImageUrl must be set before loadCoverImage, because that method
                            // loads this field rather than taking a URL argument.
                            userImageUrl = profileUser.getImageUrl();
                            userName = profileUser.getUserName();
                            loadCoverImage(userImageView);

                            userNameText.setText(userName);
                            postCountText.setText(profileUser.getPostCount());

                            // Follow and unfollow listeners are attached only here, so they exist
                            // only after a profile reply has been parsed.
                            setupFollowButtons(getActivity(), profileId);

                            // Set remote cover image
                            if(profileUser.getCoverImageUrl() == null || profileUser.getCoverImageUrl().equalsIgnoreCase("")|| profileUser.getCoverImageUrl().equalsIgnoreCase("null")){
                                // With no usable cover URL, the app bar is partially collapsed by
                                // a fifth of the screen height, for example by 384 pixels on a
                                // 1920-pixel screen. Posting to appBar delays this until after the
                                // pending layout pass.
                                appBar.post(
                                        () -> scrollAppBarBy(MainActivity.screenHeight/5)
                                );
                            }
                            // coverImage was assigned in setupToolbar. This check skips null and
                            // empty URLs.
                            if (profileUser.getCoverImageUrl() != null && !profileUser.getCoverImageUrl().equalsIgnoreCase(""))
                                Glide.with(getActivity()).load(profileUser.getCoverImageUrl()).into(coverImage);

                            // The tagline and its divider are shown together, and only for a value
                            // that is non-null, non-empty and not the literal text "null".
                            if(profileUser.getTagline() != null && !profileUser.getTagline().equalsIgnoreCase("") && !profileUser.getTagline().equalsIgnoreCase("null")){
                                taglineText.setText(profileUser.getTagline());
                                taglineText.setVisibility(View.VISIBLE);
                                taglineDivider.setVisibility(View.VISIBLE);
                            }
                            else{
                                taglineText.setVisibility(View.GONE);
                                taglineDivider.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Load posts into the recycler view and attach the scroll listener for paging.
     */
    public void setupPostGrid(Activity activity, final ArrayList<Post> userProfileFeedPosts) {

        // If the local database read returns null, the method returns before any adapter or scroll
        // listener is set.
        ArrayList<Post> favoritePosts = loadLocalPosts(activity);
        if(favoritePosts == null)
            return;

        // The adapter is created once per fragment view. Later calls only signal that the list it
        // was given has changed.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
        else{
            // The column count depends on the device and is fixed when the adapter is first
            // created.
            columnCount = ScreenUtils.getColumnCount(activity);

            adapter = new FeedAdapter(activity, userProfileFeedPosts, favoritePosts, profileId, false);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
            postList.setLayoutManager(staggeredGridLayoutManager);
            postList.setAdapter(adapter);
            // With nested scrolling off, the NestedScrollView scrolls the whole page. This lets
            // its scroll listener detect when the bottom is reached.
            postList.setNestedScrollingEnabled(false);
        }
        // Each call replaces the previous listener, so only one paging listener is active at a
        // time.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // on scroll change we are checking when users scroll as bottom.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the content height minus the
                    // viewport height, for example 2000 for content of 3000 and a viewport of
                    // 1000. Moving further down past that point calls loadMorePosts on each
                    // qualifying scroll event.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        loadMorePosts();
                    }
                }
            }
        });

        noRecordText.setVisibility(View.GONE);
        postList.setVisibility(View.VISIBLE);
    }

    /**
     * Get favorite posts from local database.
     */
    public ArrayList<Post> loadLocalPosts(Activity activity) throws NullPointerException{
        // A new PostDao is made on every call and kept in postStore. If the read throws
        // NullPointerException, null is returned, and setupPostGrid then exits early.
        ArrayList<Post> favoritePosts = null;
        try{
            postStore = new PostDao(activity);
            favoritePosts = postStore.getLikedOrFavoritePosts();
        }
        catch (NullPointerException ex){
            ex.printStackTrace();
        }
        return favoritePosts;
    }

    /**
     * Show user profile when we are offline
     */
    public void showCachedProfile() {
        String imageUrl, userName;
        // The offline header uses the USER_Name and USER_Image arguments passed by the caller
        // instead of a profile reply.
        arguments = getArguments();
        userName = arguments.getString("USER_Name");
        imageUrl = arguments.getString("USER_Image");

        try {
            userNameText.setText(userName);
            RequestOptions options = new RequestOptions().clone()
                    .transforms(new CenterCrop(), new GranularRoundedCorners(0, 0,0, 0));

            // The image is circle-cropped, with a placeholder shown until it loads or when the
            // load fails.
            Glide.with(getActivity())
                    .load(imageUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity())))
                    .placeholder(R.drawable.fb_placeholder)
                    .into(userImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Boolean fUser = false;

        //Populate recycle view for post feeds
        try {
            // The cache holds whichever profile was last viewed online. An unreadable or absent
            // value is handled by the catch blocks or the size check below.
            posts = (ArrayList<Post>) ObjectSerializer.deserialize(prefs.getString("UserPostDataFeedArray", null));
            if(posts != null && posts.size() > 0){
                for (Post feedPost : posts) {
                    ImagePost imagePost = feedPost.getImagePost();
                    // Each cached post must carry an image post, because its profile id is
                    // compared with the profile shown here.
                    if(profileId.equalsIgnoreCase(imagePost.getProfileId())){
                        fUser = true;
                    }
                }

                // If no cached post belongs to this profile, an empty list is shown instead, so
                // another user's posts never appear under this header.
                if(fUser)
                    setupPostGrid(getActivity(), posts);
                else{
                    posts = new ArrayList<Post>();
                    setupPostGrid(getActivity(), posts);
                }
            }
            else{
                // With nothing cached at all, only a toast is shown and the grid is left unset.
                Toast.makeText(getActivity(), getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Show popup menu for the report button.
    */
    public void showOverflowMenu(View view) {
        // The popup is anchored to the report view. Only the report item acts, and true is
        // returned for every item.
        PopupMenu menu = new PopupMenu(getActivity(), view);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.menu_other_user_profile, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.uReportUserProfile) {
                    showReportDialog(getActivity());
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Remove user from the list of following users after unfollowing.
    */
    public void removeFromSavedUsers() {
        // Removes this profile from the locally stored following list and saves the list again.
        try{
            savedUsers = FollowingStore.getFollowingList(getActivity());
            if(savedUsers != null) {
                for (UserProfile user: savedUsers) {
                    if(profileId.equalsIgnoreCase(user.getProfileId())){
                        // The loop breaks right after removing, because continuing a for-each over
                        // a list just changed would throw ConcurrentModificationException. Only
                        // the first match is removed.
                        savedUsers.remove(user);
                        FollowingStore.saveFollowingList(getActivity(), savedUsers);
                        break;
                    }
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Post async task to follow or unfollow user.
    */
    private class FollowActionTask implements Runnable
    {
        String response;
        Activity activity;
        Bundle params;
        String action;
        public FollowActionTask(Activity activity, Bundle params, String action)
        {
            this.activity = activity;
            this.params = params;
            this.action = action;
            // The progress dialog is shown from the constructor, on the main thread that handles
            // the click.
            AppHelper.showProgressDialog(getActivity(), getResources().getString(R.string.pleaseWait));
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                // The bundle carries the target under "Url" and the JSON body under
                // "UrlParameters".
                response =  apiClient.postFromBundle(params);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AppHelper.dismissProgressDialog();
                    // The UI updates only when ProfileConstants.responseCode equals okCode. The
                    // response body is not read here.
                    if (ProfileConstants.responseCode == ProfileConstants.okCode) {
                        // The host refreshes its following list on every successful action,
                        // whether it was a follow or an unfollow.
                        host.refreshFollowingList();
                        // The action is compared without case, and any value other than follow is
                        // handled as an unfollow. Example: a follow with followerCount 10 shows 11
                        // and hides the follow button.
                        if(action.equalsIgnoreCase("follow")) {
                            followButton.setVisibility(View.GONE);
                            unfollowButton.setVisibility(View.VISIBLE);
                            followerCount++;
                            isFollowing = true;
                        }
                        else {
                            followButton.setVisibility(View.VISIBLE);
                            unfollowButton.setVisibility(View.GONE);
                            followerCount--;
                            isFollowing = false;
                        }
                        followersText.setText(String.valueOf(followerCount));

                        // Only an unfollow changes the locally stored list here; a follow relies
                        // on the host refresh above.
                        if(action.equalsIgnoreCase("Unfollow")) {
                            removeFromSavedUsers();
                        }
                    }
                }
            });
        }
    }

    /**
     * Setup follow and unfollow button of selected user
    */
    public void setupFollowButtons(Activity activity, String profileId){

        // The profileId parameter shadows the static field, so these listeners send the id passed
        // to this call.
        unfollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When no viewer ProfileID is stored, or it is "0", the host is sent to fragment
                // 10 with the post type and the target profile instead of making a request.
                if(prefs.getString("ProfileID", "0").equalsIgnoreCase("0")){
                    Bundle bundle = new Bundle();
                    bundle.putString("POST_TYPE", "FOLLOW");
                    bundle.putString("PROFILE_ID", profileId);
                    host.loadFragment(10, bundle);
                }
                else {
                    // The request body pairs the target profile with the viewer's id, for example
                    // {"ProfileId":"57","ByProfileId":"12"}.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProfileId", profileId);
                        jsonObject.put("ByProfileId", currentUserId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    followRequestBundle = new Bundle();
                    // The unfollow request goes to the secondary API base joined with the unfollow
                    // path, not to baseUrl.
                    followRequestBundle.putString("Url", AppHelper.getSecondaryApiUrl(activity)+ ProfileConstants.unfollowPath);
                    followRequestBundle.putString("UrlParameters", jsonObject.toString());

                    FollowActionTask followActionTask = new FollowActionTask(activity, followRequestBundle, "Unfollow");
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(followActionTask);
                    executor.shutdown();
                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same guard as for unfollow: with no stored viewer id, no request is sent.
                if(prefs.getString("ProfileID", "0").equalsIgnoreCase("0")){
                    Bundle bundle = new Bundle();
                    bundle.putString("POST_TYPE", "FOLLOW");
                    bundle.putString("PROFILE_ID", profileId);
                    host.loadFragment(10, bundle);
                }
                else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProfileId", profileId);
                        jsonObject.put("ByProfileId", currentUserId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    followRequestBundle = new Bundle();
                    // The follow request uses the follow path on the same secondary base.
                    followRequestBundle.putString("Url", AppHelper.getSecondaryApiUrl(activity)+ ProfileConstants.followPath);
                    followRequestBundle.putString("UrlParameters", jsonObject.toString());

                    FollowActionTask followActionTask = new FollowActionTask(activity, followRequestBundle, "follow");
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(followActionTask);
                    executor.shutdown();
                }
            }
        });

        // Without a stored viewer id, isFollowing is not read from storage, so the follow button
        // is the one shown at first.
        if(prefs.getString("ProfileID", "0").equalsIgnoreCase("0")){
            followButton.setVisibility(View.VISIBLE);
            unfollowButton.setVisibility(View.GONE);

            // While the app bar is collapsed, the follow button is hidden. When it is not
            // collapsed, the button matching isFollowing is shown, and the unfollow button is
            // hidden in every path except the following one.
            AppBarStateListener callback = new AppBarStateListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.COLLAPSED) {
                        followButton.setVisibility(View.GONE);
                    }
                    else {
                        if(isFollowing){
                            followButton.setVisibility(View.GONE);
                            unfollowButton.setVisibility(View.VISIBLE);
                            return;
                        }

                        followButton.setVisibility(View.VISIBLE);
                    }

                    unfollowButton.setVisibility(View.GONE);
                }
            };
            // A listener is added on each call, and this method runs once per profile reply.
            appBar.addOnOffsetChangedListener(callback);
        }
        else{
            try{
                // isFollowing is only ever set to true here, never reset, so a match in the stored
                // list keeps the unfollow button shown.
                savedUsers = FollowingStore.getFollowingList(getActivity());
                if(savedUsers != null) {
                    for (UserProfile user: savedUsers) {
                        if(profileId.equalsIgnoreCase(user.getProfileId())){
                            isFollowing = true;
                            break;
                        }
                    }
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

            if(isFollowing){
                followButton.setVisibility(View.GONE);
                unfollowButton.setVisibility(View.VISIBLE);
            }
            else{
                followButton.setVisibility(View.VISIBLE);
                unfollowButton.setVisibility(View.GONE);
            }

            // Same visibility rules as the listener above, driven by the isFollowing value current
            // when the app bar state changes.
            AppBarStateListener callback = new AppBarStateListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.COLLAPSED) {
                        followButton.setVisibility(View.GONE);
                    }
                    else {
                        if(isFollowing){
                            followButton.setVisibility(View.GONE);
                            unfollowButton.setVisibility(View.VISIBLE);
                            return;
                        }

                        followButton.setVisibility(View.VISIBLE);
                    }
                    unfollowButton.setVisibility(View.GONE);

                }
            };
            appBar.addOnOffsetChangedListener(callback);
        }

    }

    public void showReportDialog(final Activity activity) {
        // The dialog is kept in reportDialog so that SendFeedbackTask can dismiss it once the
        // request returns.
        reportDialog = new Dialog(activity);
        reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportDialog.setContentView(R.layout.report_user_dialog);
        reportDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        reportDialog.getWindow().getAttributes().windowAnimations = R.style.SlideRightDialogAnimation;
        ImageView closeDialogIcon = (ImageView) reportDialog.findViewById(R.id.uCloseIcon);

        final EditText suggestionInput = (EditText) reportDialog.findViewById(R.id.uSuggestion);
        final TextView submitButton = (TextView) reportDialog.findViewById(R.id.uSubmitBtn);
        // The keyboard is forced open so the suggestion field is ready to type in as soon as the
        // dialog appears.
        reportDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        closeDialogIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportDialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only message sets an error on the field, and nothing is
                // sent.
                if(suggestionInput.getText().toString().trim().length() == 0){
                    suggestionInput.setError(activity.getResources().getString(R.string.writeSuggestion));
                    return;
                }

                String userId = "";
                String feedId = "";
                // If the profile has not loaded, the report is sent with an empty id and an empty
                // user name.
                if (profileUser != null) {
                    userId = profileUser.getProfileId();
                    feedId = profileUser.getUserName();
                }

                // Each value is passed through Uri.encode before it is joined into the query
                // string, so spaces and ampersands in the message cannot break the parameters.
                String feedback = "Message:"+suggestionInput.getText().toString();
                String params = "?email_to=feedback@support.example&email_from=guest@mail.example&title=" + Uri.encode("Report about user: " +feedId)+
                        "&selected_option=" + Uri.encode("Inappropriate User Action Found: " + userId) + "&feedback=" + Uri.encode(feedback) +
                        "&app_name="+Uri.encode(getActivity().getResources().getString(R.string.app_name));
                // The query string is passed as the path argument of getWithPath, together with
                // the submit URL.
                SendFeedbackTask sendFeedbackTask = new SendFeedbackTask(params, activity, "https://submit.example/SubmitFeedback.php");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(sendFeedbackTask);
                executor.shutdown();
            }
        });

        reportDialog.show();
    }

    public void showReportSubmittedDialog(){

        // A non-cancelable confirmation that only its Ok button closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Report Submitted");
        builder.setMessage(R.string.report_submitted_msg);
        builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Send feedback api call.
     */
    public class SendFeedbackTask implements Runnable
    {
        String response, message;
        Activity activity;
        String url;
        ProgressDialog progressDialog;

        public SendFeedbackTask(String message, Activity activity, String url)
        {
            this.message = message;
            this.activity = activity;
            this.url = url;
            // This task uses its own ProgressDialog rather than AppHelper's shared one, and shows
            // it from the constructor on the main thread.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public void run() {
            try {
                ApiClient apiClient = new ApiClient();
                // The reply is stored but never read. The confirmation below is shown whether or
                // not the request succeeded.
                response =  apiClient.getWithPath(url, message);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // The report dialog closes and the confirmation opens inside the try, so
                        // an exception from a gone activity is only printed.
                        reportDialog.dismiss();
                        showReportSubmittedDialog();
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Scroll the app bar by the given offset through its layout behavior.
     */
    private void scrollAppBarBy(int offsetPx) {
        // The cast requires appBar to be a direct child of a CoordinatorLayout whose behavior is
        // an AppBarLayout.Behavior.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior != null) {
            try {
                // Feeding a pre-scroll of offsetPx to the behavior collapses the app bar by up to
                // that many pixels, as if the user had scrolled. The consumed array is discarded.
                behavior.onNestedPreScroll(coordinatorLayout, appBar, null, 0, offsetPx, new int[2]);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Load the user's image into the given image view.
     */
    public void loadCoverImage (ImageView profileImage) {

        // Returns when the fragment is detached or its activity is finishing, so Glide is never
        // started against an activity that is going away.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        RequestOptions options = new RequestOptions().clone()
                .transforms(new CenterCrop(), new GranularRoundedCorners(0, 0,0, 0));

        // Loads userImageUrl, not the cover URL, circle-cropped into the given view, with a
        // placeholder shown until the image arrives.
        Glide.with(getActivity())
                .load(userImageUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(getActivity())))
                .placeholder(R.drawable.fb_placeholder)
                .into(profileImage);
    }

    public void setupToolbar(){
        // Making this toolbar the support action bar is what routes its up arrow to
        // onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        // A title of two spaces keeps the collapsing toolbar from showing any visible title text.
        collapsingToolbarLayout.setTitle("  ");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbarLayout.setCollapsedTitleTextColor(AppHelper.getColorOrWhite(getActivity(), R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(android.R.style.TextAppearance_Medium);
        // coverImage is looked up here rather than with the other views, so it exists only after
        // this method has run.
        coverImage = rootView.findViewById(R.id.coverImage);
    }

}
