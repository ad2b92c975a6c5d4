/*
 * Shows one user's profile header and a paged staggered grid of that user's posts, with follow and
 * unfollow buttons. When the network is available, the inflating method a(...) starts FeedLoadTask
 * for page 0 and ProfileLoadTask for the header; offline, loadUserFromArguments fills the header
 * from the arguments and the posts from the "UserPostDataFeedArray" preference. Each loaded page
 * takes local state from PostDao, is appended to posts, is shown through showPosts and is written
 * back to that preference. Scrolling to the bottom calls loadNextPage, and hasMorePosts keeps
 * scrolling to one request until a page arrives. ProfileLoadTask ends with bindFollowState, whose
 * FollowTask sends the change and updates the buttons and follower count.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.h;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.callback.ActivityCallback;
import app.database.PostDao;
import app.feed.PostAdapter;
import app.core.model.FeedItem2;
import app.core.model.Post;
import app.core.model.UserProfile;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.main.MainActivity;
import com.jalletia.utils.ApiClient;
import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;
import com.jalletia.utils.HexSerializer;
import com.jalletia.utils.PostParser;
import com.jalletia.utils.prefs.FollowingPrefs;
import com.jalletia.utils.prefs.GridPrefs;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.util.ArrayList;

public class ProfileFragment extends h {

    /**
     * Static, so the value is shared by every instance; it is set from the "PROFILE_ID" argument
     * and read by the tasks, the feed URL and the id comparisons.
     */
    public static String profileId = "0";
    /**
     * Accumulates posts across pages; it stays null until the first non-empty page or the offline
     * cache assigns it.
     */
    ArrayList<FeedItem2> posts = null;
    PostAdapter adapter;
    PostDao postStore;
    RecyclerView postList;
    ArrayList<UserProfile> followedUsers;
    /**
     * Taken from the profile response and then moved by one on each successful follow or unfollow,
     * so the shown count changes without reloading the profile.
     */
    int followerCount = 0;

    CoordinatorLayout coordinatorLayout;
    LinearLayout noRecordLayout;
    View rootView, taglineDivider;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    String emptyKey = "";
    String loggedInProfileId;
    String defaultProfileId = "0";
    TextView followButton, unfollowButton;
    TextView followersView, followingView, postCountView, noRecordText;
    TextView userNameView, taglineView;
    ImageView userImageView;
    String userImage;
    String userName;
    AppBarLayout appBarLayout;
    ImageView coverImageView;
    NestedScrollView scrollView;

    String placeholderText ="";
    int columnCount = 1;
    Bundle savedBundle;
    ActivityCallback host;
    String feedUrl = "";
    String imagePath = "";
    Bundle arguments;
    Boolean firstLoad = true;

    Boolean isFollowing = false;
    /**
     * Zero-based page index placed at the end of the feed path; only loadNextPage increments it,
     * and page 0 is the only page that shows the empty state.
     */
    int page = 0;
    int loadCount = 0;
    String lastError = "";

    /**
     * The constructor value is replaced in a(...) by AppUtils.getBaseUrl before any request is
     * built.
     */
    String baseUrl ;

    public ProfileFragment() {
        baseUrl = "https://api.quotes.example/api/v3/";
    }
    /**
     * true to load more, false do not load
     */
    private boolean hasMorePosts = true;


    /**
     * Views are looked up before either task starts because both onPostExecute methods write to
     * them. The feed task gets the base URL as its execute argument and the relative path from
     * buildFeedUrl. Network availability is checked separately for each task.
     */
    @Override
    public View a(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_selected_user, container, false);

        preferences = e().getSharedPreferences("pref", 0);
        baseUrl = AppUtils.getBaseUrl(e());
        arguments = j();
        profileId = arguments.getString("PROFILE_ID");
        imagePath =  arguments.getString("ImagePath");

        host = (ActivityCallback) e();
        host.setToolbarTitle(x().getString(R.string.userProfile));

        scrollView = rootView.findViewById(R.id.uNestedScrollView);

        coordinatorLayout = rootView.findViewById(R.id.main_content);
        appBarLayout = rootView.findViewById(R.id.appbar);

         // Needs rootView to be inflated first, because setupToolbar looks up the toolbar and
         // cover image inside it.
         setupToolbar();

        postList = rootView.findViewById(R.id.uPostList);
        postList.setNestedScrollingEnabled(false);
        // An empty string when nothing is stored; it is sent as "profileUid" in the follow
        // requests.
        loggedInProfileId = preferences.getString("ProfileID", "");

        noRecordText = rootView.findViewById(R.id.uNoRecordFound);
        taglineView = rootView.findViewById(R.id.uTaglineTxtView);
        taglineDivider = rootView.findViewById(R.id.uTagline_divider);
        noRecordLayout = rootView.findViewById(R.id.noRecordLayout);

        userImageView = rootView.findViewById(R.id.uUserImageView);
        userNameView= rootView.findViewById(R.id.uUserName);
        followersView= rootView.findViewById(R.id.uFollowers);
        followingView= rootView.findViewById(R.id.uFolllowingTxt);
        postCountView= rootView.findViewById(R.id.uPostCount);
        unfollowButton= rootView.findViewById(R.id.uUnFollowUs);
        followButton= rootView.findViewById(R.id.uFollowUs);

        if(AppUtils.isNetworkAvailable(e())) {
            FeedLoadTask task01 = new FeedLoadTask(e(),buildFeedUrl());
            task01.execute(baseUrl);
        } else
            loadUserFromArguments();

//////load the user info in separate thread.

        if(AppUtils.isNetworkAvailable(e())) {
            // For example, brand "b1" and profile "42" give baseUrl + "profile/b1/42".
            String profilePath = baseUrl + "profile/" + AppConfig.brandName + "/" + profileId ;
            ProfileLoadTask profileTask = new ProfileLoadTask(e(), profilePath);
            profileTask.execute();
        }
        return rootView;
    }

    @Override
    public void a(int i, int j, Intent intent) {
        super.a(i, j, intent);
    }

    /**
     * Hands offsetPx, the coordinator layout and the app bar to the AppBarLayout.Behavior's
     * a(...). It is called only from ProfileLoadTask when the profile has no cover image.
     */
    private void setAppBarOffset(int offsetPx) {
        CoordinatorLayout.e_2 layoutParams = (CoordinatorLayout.e_2)
                appBarLayout.getLayoutParams();
        // The app bar's layout params must carry an AppBarLayout.Behavior, or this cast throws
        // ClassCastException.
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.d();
        behavior.a(coordinatorLayout, appBarLayout, null, 0, offsetPx, new int[]{0, 0});
    }

    /**
     * Builds a path relative to baseUrl and also stores it in feedUrl. For example, page 2 gives
     * "profilefeed/<brandName>/<profileId>/20/2", where 20 is the fixed page size sent in the
     * path.
     */
    private String buildFeedUrl() {
        feedUrl = "";

        try {
            String brandNO = AppConfig.brandName;
            String pageStr = "" + page;

            feedUrl =   "profilefeed" + "/" + brandNO + "/"+ profileId + "/20/" + pageStr;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return feedUrl;
    }

    final void loadNextPage() {
        // The page advances before the network check, so the next request asks for the following
        // page.
        page++;
        if(AppUtils.isNetworkAvailable(e())) {
            FeedLoadTask task01 = new FeedLoadTask(e(),buildFeedUrl());
            task01.execute(baseUrl);
        }
    }

    /**
     * Attaches both click listeners and picks the initial button visibility. The two requests
     * differ only in "Status" and in the action label that FollowTask.onPostExecute compares.
     * userName is read when the button is clicked, so it holds whatever ProfileLoadTask last set.
     */
    public void bindFollowState(final Activity activity, final String profileToFollowId ){
        unfollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                String urlStr = AppConfig.followUrl;
                params.putString("profileUid", loggedInProfileId);
                params.putString("followedProfileId", profileToFollowId);
                params.putString("userName", userName);
                params.putString("ProfileUrl", urlStr);

                // Status "0" is sent for unfollow and "2" for follow; the server reads these
                // values.
                String followStatus = "0";
                params.putString("Status", followStatus);
                String acitonStr = "Unfollow";
                FollowTask task01 = new FollowTask(activity, params, acitonStr);
                task01.execute("");
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                String urlStr = AppConfig.followUrl;
                params.putString("profileUid", loggedInProfileId);
                params.putString("followedProfileId", profileToFollowId);
                params.putString("userName", userName);
                params.putString("ProfileUrl", urlStr);

                String followStatus = "2";
                params.putString("Status", followStatus);
                String acitonStr = "follow";

                FollowTask task01 = new FollowTask(activity, params, acitonStr);
                task01.execute("");
            }
        });

        // A missing stored "ProfileID" defaults to "0", so both a missing id and a stored "0" take
        // this branch: the follow button is shown and AppBarVisibilityListener is attached.
        if(preferences.getString("ProfileID","0").equalsIgnoreCase("0")) {
            followButton.setVisibility(View.VISIBLE);
            unfollowButton.setVisibility(View.GONE);
            appBarLayout.a(new AppBarVisibilityListener(this));
        } else {
            try {
                // Case-insensitive scan of the stored following list; isFollowing stays false when
                // the list is null, has no match, or reading it throws.
                followedUsers = FollowingPrefs.getFollowingList(e());
                if (followedUsers != null) {
                    for (UserProfile user : followedUsers) {
                        if (profileToFollowId.equalsIgnoreCase(user.getProfileId())) {
                            isFollowing = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isFollowing) {
                followButton.setVisibility(View.GONE);
                unfollowButton.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                unfollowButton.setVisibility(View.GONE);
            }

            // This branch attaches AppBarVisibilityListenerAlt; the other branch attaches
            // AppBarVisibilityListener.
            appBarLayout.a(new AppBarVisibilityListenerAlt(this));
        }




    }
    /**
     * Removes the first stored entry whose id matches the static profileId and saves the shortened
     * list. The break right after remove stops the for-each loop before it advances over the
     * changed list, which would otherwise throw ConcurrentModificationException.
     */
    public void removeFollowedUser() {
        try {
            followedUsers = FollowingPrefs.getFollowingList(e());
            if (followedUsers != null) {
                for (UserProfile user : followedUsers) {
                    if (profileId.equalsIgnoreCase(user.getProfileId())) {
                        followedUsers.remove(user);
                        FollowingPrefs.setFollowingList(e(), followedUsers);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a follow or unfollow request off the UI thread. It shows and dismisses the fragment's
     * shared progressDialog field, which FeedLoadTask also uses.
     */
    class FollowTask  extends AsyncTask<String, Void, String> {
        Activity activity;
        Bundle params;
        String action;
        public FollowTask(Activity activity,
                         Bundle params,
                         String action) {
            this.activity = activity;
            this.params = params;
            this.action = action;
        }

        @Override
        protected String doInBackground(String... str1) {
            String rs = "";
            try {
                ApiClient service = new ApiClient();
                // Any exception is logged and the result stays "", so onPostExecute still runs.
                rs = service.postUrlParameters(params);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Continues only when AppConfig.createdStatus equals AppConfig.okStatus; otherwise
            // nothing changes except that the dialog is closed.
            if(AppConfig.createdStatus != AppConfig.okStatus)
                return;

                // The host is notified before the buttons and count are updated.
                host.onFollowStatusChanged();
                if( action.equalsIgnoreCase("follow")) {
                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);
                    isFollowing = true;
                    // For example, a count of 41 shows 42 after a follow and 40 after an unfollow.
                    ++followerCount;
                } else {
                    followButton.setVisibility(View.VISIBLE);
                    unfollowButton.setVisibility(View.GONE);
                    isFollowing = false;
                    --followerCount;
                }

                followersView.setText(String.valueOf(followerCount));
            // After an unfollow, the profile is also removed from the locally stored following
            // list, so bindFollowState sees the new state on a later load.
            if(action.equalsIgnoreCase("Unfollow"))
                removeFollowedUser();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }

    /**
     * Loads one feed page. The execute argument is the base URL and url is the relative path;
     * getFromPath receives both.
     */
    class FeedLoadTask  extends AsyncTask<String, Void, String> {
        Activity activity;
        String url;
        public FeedLoadTask(Activity activity,  String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        protected String doInBackground(String... str1) {
            String rs = "";
            try {
                ApiClient service = new ApiClient();
                Log.e("URL",str1[0] + url);
                rs = service.getFromPath(str1[0], url);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);

            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Activity.isDestroyed exists from API 17, so older devices skip this check. On newer
            // devices, a destroyed activity leaves every view untouched.
            if(android.os.Build.VERSION.SDK_INT>=17 && activity.isDestroyed())
                return;

            // A null or "[]" response ends loading. On page 0 it shows the empty state; on later
            // pages hasMorePosts stays false, because the scroll listener cleared it, so scrolling
            // sends no more requests.
            if( rs  == null || rs.trim().equalsIgnoreCase("[]")) {
                if(page == 0) {
                    noRecordText.setVisibility(View.VISIBLE);
                    postList.setVisibility(View.GONE);
                    noRecordLayout.setVisibility(View.VISIBLE);
                }
                return;
            }

                // Posts from PostDao are the local copies whose state is carried onto the matching
                // fresh posts below.
                ArrayList<FeedItem2> cachedPosts = loadCachedPosts(activity);
                ArrayList<FeedItem2> feedItems = PostParser.parseFeed(rs, activity, profileId);

                if(feedItems != null  && feedItems.size() != 0) {
                    // carry the locally stored state over to the freshly loaded posts
                    if (cachedPosts != null && cachedPosts.size() > 0) {
                        for (FeedItem2 posthController1 : feedItems) {
                            for (FeedItem2 posthController2 : cachedPosts) {
                                // Every fresh post is compared with every cached post by id, and
                                // the last matching cached post supplies the local state and
                                // value.
                                if (posthController1.getPostId() == posthController2.getPostId()) {
                                    posthController1.setLocalState(posthController2.getLocalState());
                                    posthController1.setLocalValue(posthController2.getLocalValue());
                                }
                            }
                        }
                    }
                    // Later pages are appended to the existing list and the first page replaces
                    // it. For example, two pages of 20 leave 40 posts in posts.
                    if (posts != null && posts.size() > 0) {
                        for (int i = 0; i < feedItems.size(); i++) {
                            posts.add(feedItems.get(i));
                        }
                    } else {
                        try {
                            posts = feedItems;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }
                    // Re-arms the scroll listener so reaching the bottom again loads the next
                    // page.
                    hasMorePosts = true;
                    // Posts returned by AppUtils.getPostsToRemove are taken out of the whole list,
                    // including posts from earlier pages.
                    ArrayList<FeedItem2> items = AppUtils.getPostsToRemove(e(), posts);
                    if (items != null && items.size() > 0)
                        posts.removeAll(items);

                    // The grid is shown first, then the preference key is cleared and the full
                    // accumulated list is saved, so the offline path reads the latest merged
                    // posts.
                    showPosts(activity, posts);
                    clearPostCache();
                    savePostsToPrefs(posts);
                } else {
                    // A response that parses to nothing keeps earlier pages visible and shows the
                    // empty state only when no posts are held.
                    if(posts !=null && posts.size() > 0) {
                        noRecordText.setVisibility(View.GONE);
                        postList.setVisibility(View.VISIBLE);
                        noRecordLayout.setVisibility(View.GONE);
                    } else {
                        noRecordText.setVisibility(View.VISIBLE);
                        postList.setVisibility(View.GONE);
                        noRecordLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }

    /**
     * Returns before touching the adapter or the scroll listener when PostDao yields null. The
     * adapter and its layout manager are created once; later calls only call adapter.c().
     */
    public void showPosts(Activity activity, ArrayList<FeedItem2> posts) {
        ArrayList<FeedItem2> cachedPosts = loadCachedPosts(activity);
        if(cachedPosts == null)
            return;
            if (adapter != null) {
                adapter.c();
            } else {
                // The column count is read only when the adapter is first created, so later
                // changes to the preference do not affect this grid.
                columnCount = GridPrefs.getGridColumnNumber(activity);
                adapter = new PostAdapter(activity, posts, cachedPosts, profileId, false);
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
                postList.setLayoutManager(manager);
                postList.setAdapter(adapter);
                postList.setNestedScrollingEnabled(false);

            }
            // Each call replaces the previous scroll listener with a new one.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //code to fetch more data for endless scrolling
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        if(hasMorePosts) {
                            // Cleared before the request so further scroll events at the bottom
                            // cannot start a second load.
                            hasMorePosts = false;
                            loadNextPage();
                        }
                    }
                }
            });

            noRecordText.setVisibility(View.GONE);
            postList.setVisibility(View.VISIBLE);
    }

    /**
     * Returns without a request when e().isFinishing() is true. Otherwise it requests userImage,
     * which ProfileLoadTask sets before calling this method, and passes profileImage twice to
     * RoundedBitmapTarget.
     */
    public void loadUserImage(ImageView profileImage) {
        if(e().isFinishing())
            return;

        c.c.a.c_2<String> request = c.c.a.l.a(e()).a(userImage).f();
        request.c();
        request.a_5(R.drawable.fb_placeholder);
        request.a(new RoundedBitmapTarget(this, profileImage, profileImage));
    }

    /**
     * Serializes the list to a hex string under "UserPostDataFeedArray" in the "pref" preferences.
     * If serialization throws, nothing is put, but commit still runs synchronously.
     */
    public void savePostsToPrefs( ArrayList<FeedItem2> posts) {

        SharedPreferences.Editor prefsEditor = preferences.edit();

        try {
            String str = HexSerializer.serializeToHex(posts);
            prefsEditor.putString("UserPostDataFeedArray", str);
        } catch (IOException e) {
            e.printStackTrace();
        }

        prefsEditor.commit();
    }

    /**
     * Creates a new PostDao on each call and stores it in postStore. A NullPointerException is
     * caught, so the caller gets null instead.
     */
    public ArrayList<FeedItem2> loadCachedPosts(Activity activity) throws NullPointerException {
        ArrayList<FeedItem2> postList = null;
        try {
            postStore = new PostDao(activity);
            postList = postStore.getAllPosts();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return postList;
    }

    @Override
    public boolean b(MenuItem menuItem) {
        // Home opens screen 13 through the host; true is returned for every item, whether or not
        // it is handled.
        if (menuItem.getItemId() == android.R.id.home) {
            host.openScreen(13, null);
        }
        return true;
    }

    @Override
    public void c(Bundle savedInstance) {
        super.c(savedInstance);
        f(true);
    }

    @Override
    public void ca() {
        super.ca();
        // Records the screen name "UserProfileQuotes" each time ca() runs.
        AnalyticsApplication.trackScreen(e(),"UserProfileQuotes");
    }

    /**
     * Synchronously removes the cached feed key; savePostsToPrefs writes it again right after this
     * in FeedLoadTask.
     */
    public void clearPostCache(){
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.remove("UserPostDataFeedArray");
        prefsEditor.commit();
    }

    public void updateAdapter(){
        if(adapter != null)
            adapter.update();
    }

    /**
     * Offline fallback. The name and image come from the arguments, and posts come from the
     * preference cache. The cache is shown only when it holds at least one post by this profileId;
     * otherwise an empty list is shown. An empty or missing cache shows the try-again toast.
     */
    public void loadUserFromArguments() {
        arguments = j();
        String tempUserId = arguments.getString("USER_Name");
        String tempUserImage = arguments.getString("USER_Image");

        try {
            userNameView.setText(tempUserId);
            c.c.a.c_2<String> request = c.c.a.l.a(e()).a(tempUserImage).f();
            request.c();
            request.a(new ProfileImageTarget(this, userImageView));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Boolean exists = false;
        try {
            // Unchecked cast of the deserialized object.
            posts = (ArrayList<FeedItem2>) HexSerializer.deserializeFromHex(preferences.getString("UserPostDataFeedArray", null));
            if(posts != null &&  posts.size() > 0) {
                Post model = null;
                // The loop does not stop at the first match; one matching post is enough, and the
                // whole cached list is then shown unchanged.
                for (FeedItem2 item:posts) {
                    model = item.getPost();
                    if(profileId.equalsIgnoreCase(model.getProfileId())) {
                        exists = true;
                    }
                }

                if(exists)
                    showPosts(e(), posts);
                else {
                    posts = new ArrayList<>();
                    showPosts(e(), posts);
                }
            } else {
                // Here posts keeps whatever the deserialization returned and showPosts is not
                // called.
                Toast.makeText(e(), x().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void resumeAdapter() {
        if(adapter != null)
            adapter.resume();
    }

    public void stopAdapter() {
        if(adapter != null)
            adapter.stop();
    }

    /**
     * Sets the toolbar on the activity, blanks the collapsing title with two spaces so no title
     * text shows, and finds coverImageView for ProfileLoadTask to fill.
     */
    public void setupToolbar() {
        Toolbar topToolBar =  rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity)e()).a(topToolBar);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("  ");
        ((AppCompatActivity)e()).m().d(true);
        int collapsedColor = AppUtils.getColor(e(), R.color.white);
        collapsingToolbarLayout.setCollapsedTitleTextColor(collapsedColor);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(android.R.style.TextAppearance_Medium);
        coverImageView = rootView.findViewById(R.id.coverImage);
    }

    /**
     * Loads the profile header. Its own progressDialog field hides the fragment's field, so this
     * dialog does not interfere with the one FeedLoadTask and FollowTask share.
     */
    class ProfileLoadTask  extends AsyncTask<String, Void, String> {
        Activity activity;
        String url;
        ProgressDialog progressDialog;
        public ProfileLoadTask(Activity activity,  String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        protected String doInBackground(String... str1) {
            String rs = "";
            try {
                ApiClient service = new ApiClient();
                rs = service.getJson(url);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Background Task", e.toString());
            }
            return rs;
        }

        @Override
        protected void onPostExecute(String rs) {
            super.onPostExecute(rs);
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if(android.os.Build.VERSION.SDK_INT>=17 && activity.isDestroyed())
                return;
            // Parses the response into a UserProfile; when parsing yields null, the header stays
            // empty.
            if(rs != null && (activity != null)) {
                UserProfile profile = PostParser.parseUserProfile(rs, ProfileFragment.this.e());
                if(profile != null) {
                    followingView.setText(profile.getFollowing());
                    // An empty follower string keeps the previous followerCount, 0 on a first
                    // load. A non-numeric string makes parseInt throw NumberFormatException.
                    if(!profile.getFollowers().equalsIgnoreCase(""))
                        followerCount = Integer.parseInt(profile.getFollowers());
                    followersView.setText(String.valueOf(followerCount));
                    userImage = profile.getImage();
                    userName = profile.getName();
                    loadUserImage(userImageView);
                    userNameView.setText(userName);
                    postCountView.setText(profile.getPostCount());
                    // Runs after userImage and userName are set, so the follow buttons are bound
                    // with the loaded profile.
                    bindFollowState(e(), profileId );

                    // A null, empty or literal "null" cover moves the app bar by one fifth of the
                    // screen height, for example 384 px on a 1920 px screen. Posting the Runnable
                    // delays the move until the app bar's current work on the UI thread finishes.
                    if(profile.getCoverImage() == null || profile.getCoverImage().equalsIgnoreCase("") || profile.getCoverImage().equalsIgnoreCase("null") ) {
                        appBarLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                setAppBarOffset(MainActivity.screenHeight / 5);
                            }
                        });

                    }

                    // Requests the cover into coverImageView whenever the value is non-null and
                    // non-empty.
                    if(profile.getCoverImage() != null && !profile.getCoverImage().equalsIgnoreCase("")) {
                        c.c.a.l.a(ProfileFragment.this.e()).a(profile.getCoverImage()).a(coverImageView);
                    }
                    // The tagline and its divider are shown together only for a non-empty value
                    // that is not the literal "null"; otherwise both are hidden.
                    if((profile.getTagline() != null   && !profile.getTagline().equalsIgnoreCase("")) && !profile.getTagline().equalsIgnoreCase("null")) {
                        taglineView.setText(profile.getTagline());
                        taglineView.setVisibility(View.VISIBLE);
                        taglineDivider.setVisibility(View.VISIBLE);
                    } else {
                        taglineView.setVisibility(View.GONE);
                        taglineDivider.setVisibility(View.GONE);
                    }
                        }
                    }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }
    }
}
