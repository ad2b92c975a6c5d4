/*
 * Binds a list of posts into a RecyclerView and fills one shared card layout according to each
 * post's type: 0 text, 1 image, 2 video and 3 ad. Each bind method resets the visibility of the
 * card's views, loads pictures with Glide, and attaches click handlers that change the Post in
 * memory, store it through PostDao and send like requests in the background without waiting for an
 * answer. Share, download and wallpaper actions first store their target in adapter fields
 * (currentHolder, sharePost, shareImage, selectedPost), so shareCurrentImage, downloadImage and
 * setAsWallpaper can run once storage permission is present. A profile-header branch loads a
 * profile through ProfileLoader and changes the follow state through FollowTask, and both report
 * back to the main thread. Navigation and follow-list refreshes go through a FeedListener obtained
 * by casting the hosting Activity.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import api.AppHelper;
import api.ApiClient;
import api.CircleCropTransformation;
import api.JsonParser;
import api.ProfileConstants;
import api.ShareHelper;

import callback.FeedListener;
import device.FollowingStore;
import device.ScreenUtils;
import com.likeanimation.OnFavoriteListener;
import model.AdItem;
import model.ImagePost;
import model.Post;
import model.PostImage;
import model.UserProfile;
import model.VideoPost;
import app.database.PostDao;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.main.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.analytics.HitBuilders;
import com.likeanimation.FavButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View changes happen on the main thread. Network and bitmap work (profile load, like, follow,
 * download, wallpaper) runs on a new single-thread executor or a new Thread for each action.
 * Results come back through a main-looper Handler or runOnUiThread, so views are only touched from
 * the UI thread.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts false in the constructor and is only ever set to true, by the header bind when
     * profileId appears in the stored following list; it decides which of the follow and unfollow
     * buttons is shown.
     */
    Boolean followed;
    Activity context;
    /**
     * The signed-in profile ID, read again from prefs on every bind, with "" when none is stored;
     * it is sent as ByProfileId in follow and unfollow requests.
     */
    String userId;
    /**
     * Card whose share count shareCurrentImage updates; set together with sharePost and shareImage
     * by an image post's share click.
     */
    PostCardViewHolder currentHolder;
    String profileId;
    /**
     * Post chosen from the more-options menu; downloadImage and setAsWallpaper read its images, so
     * it must be set before either runs.
     */
    ImagePost selectedPost;
    /**
     * Backing list for getItemCount and onBindViewHolder; the constructor replaces this initial
     * empty list with the caller's list, so the two share the same instance.
     */
    public ArrayList<Post> items = new ArrayList<>();
    public ArrayList<Post> pendingItems;
    /**
     * Loaded once on the first post-card bind and shared by every like icon; the like click
     * handlers only run after a bind, so the animation is ready before any click.
     */
    Animation zoomAnimation;
    /**
     * Scroll position seen on the last arrow click, with -1 meaning the strip is at the start. One
     * value serves every card's image strip.
     */
    int lastScrollX;
    Post sharePost;
    ImagePost shareImage;
    /**
     * Number of columns from ScreenUtils, refreshed on each bind; a single sized image in
     * bindImagePost takes screenWidth / columnCount pixels of width.
     */
    int columnCount;
    /**
     * Typefaces passed to setTypeface on titles: bold for text posts, body for image, video and ad
     * posts.
     */
    Typeface boldTypeface;
    Typeface bodyTypeface;
    /**
     * API prefix for the profile and like URLs; the constructor sets it from
     * AppHelper.getApiBaseUrl.
     */
    String baseUrl;
    Boolean isProfileView;
    /**
     * Replaced by a new PostDao on each favorite or like action and released right after that one
     * write, so no DAO stays open between clicks.
     */
    PostDao postDao;
    SharedPreferences prefs;
    /**
     * Host callbacks for fragment navigation (loadFragment), follow lists and following-list
     * refresh; assigned in onBindViewHolder, so click handlers can only use it after at least one
     * bind.
     */
    FeedListener listener;
    /**
     * Images of selectedPost used by downloadImage and setAsWallpaper; the bind methods use local
     * lists of the same name instead.
     */
    ArrayList<PostImage> images;
    /**
     * Follower count shown in the header's titleText; ProfileLoader sets it from the server and
     * FollowTask adds or subtracts one after a successful request.
     */
    int followerCount;
    /**
     * Request bundle for follow and unfollow, with the endpoint under "Url" and the JSON body
     * under "UrlParameters", which FollowTask passes to ApiClient.postFromBundle.
     */
    Bundle requestParams;

    /**
     * Keeps the caller's lists by reference rather than copying them, so posts added to that list
     * show up after the usual RecyclerView notify call. profileId is the profile shown in the
     * header, and isProfileView switches the header between the own-profile layout (counter clicks
     * open lists) and a follow or unfollow button.
     */
    public FeedAdapter(Activity context, ArrayList<Post> posts, ArrayList<Post> pendingItems, String profileId,Boolean isProfileView) {
        this.context = context;
        this.items = posts;
        this.pendingItems = pendingItems;
        lastScrollX = -1;
        adList = null;
        images = null;
        followed = false;
        baseUrl = "";
        followerCount = 0;
        this.profileId = profileId;
        columnCount = 1;
        this.isProfileView = isProfileView;
        // Replaces the empty default set a few lines above; every request URL here is this prefix
        // plus a path, e.g. baseUrl + "like/" + appName + "/".
        baseUrl = AppHelper.getApiBaseUrl(context);
        // Private "pref" store; its "ProfileID" key tells the signed-in user, and a missing key
        // reads as "0" in the sign-in checks.
        prefs = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then only reuses
        // a holder for the same position, so state left on a card (visibilities, listeners, child
        // views) does not carry over to another post.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // The post_view layout is inflated whatever viewType is, so every holder created here is a
        // PostCardViewHolder.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_view, parent, false);
        return new PostCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the current backing list on each call, so changes to the shared list
        // are seen here at once.
        return items.size();
    }

    /**
     * Fetches the header profile on a worker thread and fills the header on the main thread. It
     * writes followerCount, which FollowTask later adjusts.
     */
    private class ProfileLoader implements Runnable {

        Activity activity;
        LegacyItemHolder holder;
        String url, body;

        public ProfileLoader(Activity context, String url, LegacyItemHolder holder) {
            this.holder = holder;
            this.activity = context;
            this.url = url;
        }

        public void run() {
            ApiClient client = new ApiClient();
            // A failed request is only logged; body then stays null and the main-thread step below
            // returns without touching the header.
            try {
                body = client.get(url);
            } catch (Exception e) {
                e.printStackTrace();
                android.util.Log.d("Background Task", e.toString());
            }
            // Views may only be changed on the UI thread, so the parsed result is handed to a
            // Handler on the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    // No response (network error or exception above) leaves the header as it was,
                    // including the old followerCount.
                    if (body == null) {
                        return;
                    }

                    UserProfile userProfile = JsonParser.parseUser(body, activity);
                    holder.subtitleText.setText(userProfile.getName());
                    // An empty follower count from the server leaves followerCount unchanged, e.g.
                    // still 0 on the first load, instead of parsing "".
                    if (!userProfile.getFollowerCount().equalsIgnoreCase("")) {
                        followerCount = Integer.parseInt(userProfile.getFollowerCount());
                    }
                    // titleText shows the follower number, while subtitleText (set above) holds
                    // the profile name.
                    holder.titleText.setText(String.valueOf(followerCount));
                    String imageUrl = userProfile.getImageUrl();
                    String status = userProfile.getStatus();
                    loadImage(activity, holder.iconView, imageUrl);
                   holder.statusText.setText(status);
                    holder.countText.setText(userProfile.getPostCount());
                }
            });
        }
    }

    /**
     * Following list read from FollowingStore during the header bind; it is kept in a field but
     * only used inside that bind.
     */
    ArrayList<UserProfile> adList = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast only works when the hosting Activity implements FeedListener. A failure is
            // caught and logged, and listener keeps whatever value it had before, null on the
            // first bind.
            prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
            listener = (FeedListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The default here is "", while the sign-in checks below use "0" as their default, so with
        // no stored ID userId is empty and those checks see "not signed in".
        userId = prefs.getString("ProfileID", "");
        if (holder instanceof LegacyItemHolder) {
            final LegacyItemHolder itemHolder = (LegacyItemHolder) holder;
            // Offline, no request is made and the header keeps the texts it already has.
            if (AppHelper.isNetworkAvailable(context)) {
                String url = baseUrl + "profile/" + ProfileConstants.appName + "/" + profileId;
                ProfileLoader loader = new ProfileLoader(context, url, itemHolder);
                // Each request gets its own executor. shutdown() stops it from accepting more
                // tasks but lets the submitted one finish, after which the thread ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(loader);
                executor.shutdown();
            }
            // dateText works as the unfollow button here and nameText as the follow button; which
            // one is visible is decided at the end of the header bind.
            itemHolder.dateText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A stored ID of "0", or no ID at all, means not signed in. In that case
                    // fragment 10 opens with POST_TYPE "FOLLOW" and the profile ID instead of
                    // sending a request.
                    if (prefs.getString("ProfileID", "0").equalsIgnoreCase("0")) {
                        Bundle extra = new Bundle();
                        extra.putString("POST_TYPE", "FOLLOW");
                        extra.putString("PROFILE_ID", profileId);
                        listener.loadFragment(10, extra);
                    } else {
                        // Request body: ProfileId is the profile shown in the header and
                        // ByProfileId the signed-in user. A JSONException from put is only logged,
                        // and the object is sent with whatever keys were added.
                        JSONObject details = new JSONObject();
                        try {
                            details.put("ProfileId", profileId);
                            details.put("ByProfileId", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams = new Bundle();
                        String url = AppHelper.getSecondaryApiUrl(context) + ProfileConstants.unfollowPath;
                        requestParams.putString("Url", url);
                        requestParams.putString("UrlParameters", details.toString());
                        // FollowTask shows a progress dialog in its constructor, so the dialog
                        // appears on the UI thread before the request starts; the "Unfollow"
                        // action makes the task subtract one from followerCount on success.
                        FollowTask task = new FollowTask(context, requestParams, "Unfollow", itemHolder);
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(task);
                        executor.shutdown();
                    }
                }
            });
            itemHolder.nameText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Same sign-in check as the unfollow button; a signed-out user is sent to
                    // fragment 10 instead of following.
                    if (prefs.getString("ProfileID", "0").equalsIgnoreCase("0")) {
                        Bundle extra = new Bundle();
                        extra.putString("POST_TYPE", "FOLLOW");
                        extra.putString("PROFILE_ID", profileId);
                        listener.loadFragment(10, extra);
                    } else {
                        JSONObject details = new JSONObject();
                        try {
                            details.put("ProfileId", profileId);
                            details.put("ByProfileId", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams = new Bundle();
                        String url = AppHelper.getSecondaryApiUrl(context) + ProfileConstants.followPath;
                        requestParams.putString("Url", url);
                        requestParams.putString("UrlParameters", details.toString());
                        // The action "follow" is the one FollowTask treats as a follow: on success
                        // it swaps the buttons and adds one to followerCount.
                        FollowTask task = new FollowTask(context, requestParams, "follow", itemHolder);
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(task);
                        executor.shutdown();
                    }
                }
            });
            // On the user's own profile the counters open the follower and following lists and
            // both follow buttons are hidden.
            if (isProfileView) {
                itemHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Compares the shown text with "0" case-insensitively; any other text
                        // opens the list, even before the profile has loaded.
                        if (itemHolder.subtitleText.getText().toString().equalsIgnoreCase("0")) {
                            Toast.makeText(context, "No Following", Toast.LENGTH_SHORT).show();
                        } else {
                            listener.openFollowList("following");
                        }
                    }
                });
                itemHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (itemHolder.titleText.getText().toString().equalsIgnoreCase("0")) {
                            Toast.makeText(context, "No Followers", Toast.LENGTH_SHORT).show();
                        } else {
                            listener.openFollowList("followers");
                        }
                    }
                });
                itemHolder.dateText.setVisibility(View.GONE);
                itemHolder.nameText.setVisibility(View.GONE);
            } else {
                // A signed-in user sees the unfollow button if profileId is in the stored
                // following list, and the follow button otherwise.
                if (!prefs.getString("ProfileID", "0").equalsIgnoreCase("0")) {
                    try {
                        // Any failure reading the list is logged and leaves followed as it was; an
                        // empty or null list finds no match.
                        adList = FollowingStore.getFollowingList(context);
                        if (null != adList) {
                            for (UserProfile p : adList) {
                                if (profileId.equalsIgnoreCase(p.getProfileId())) {
                                    followed = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (followed) {
                        itemHolder.nameText.setVisibility(View.GONE);
                        itemHolder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.nameText.setVisibility(View.VISIBLE);
                        itemHolder.dateText.setVisibility(View.GONE);
                    }
                } else {
                    // Signed-out users always see the follow button, which sends them to sign-in.
                    itemHolder.nameText.setVisibility(View.VISIBLE);
                    itemHolder.dateText.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof PostCardViewHolder) {
            final PostCardViewHolder postHolder = (PostCardViewHolder) holder;
            // Loaded only once, on the first post-card bind, then reused by every card's like
            // animation.
            if (zoomAnimation == null) {
                zoomAnimation = AnimationUtils.loadAnimation(context,
                        R.anim.zoom_in_out);
            }
            columnCount = ScreenUtils.getColumnCount(context);
            final Post item = items.get(position);
            // A status of "-1" shows the waiting label; a null or any other status hides it. The
            // label is set before the type switch, so a post of any other type still gets it.
            if (item.getStatus() != null && item.getStatus().equalsIgnoreCase("-1")) {
                postHolder.waitingText.setVisibility(View.VISIBLE);
            } else {
                postHolder.waitingText.setVisibility(View.GONE);
            }
            // Type codes: 1 image, 2 video, 3 ad, 0 text. For types 1 to 3 the image area is shown
            // and the bind method decides what fills it; any other value leaves the rest of the
            // card as it was.
            if (item.getType() == 1) {
                postHolder.postImageLayout.setVisibility(View.VISIBLE);
                bindImagePost(postHolder, item.getImagePost(), item, position);
            } else if (item.getType() == 2) {
                postHolder.postImageLayout.setVisibility(View.VISIBLE);
                bindVideoPost(postHolder, item.getVideoPost(), item);
            } else if (item.getType() == 3) {
                postHolder.postImageLayout.setVisibility(View.VISIBLE);
                bindAdPost(postHolder, item.getAdItem(), item);
            } else if (item.getType() == 0) {
                postHolder.postImageLayout.setVisibility(View.GONE);
                postHolder.postImageLayout.setVisibility(View.GONE);
                // Text posts also carry their data in an ImagePost; position is passed as the
                // layoutType argument.
                bindTextPost(postHolder, item.getImagePost(), item, position);
            }
        }
    }

    /**
     * Like request body shared by every like handler; each click overwrites it just before
     * creating its LikeTask.
     */
    String likeJson = "";

    /**
     * Loads a profile picture as a circle with the placeholder shown while loading. Glide and the
     * placeholder use the adapter's Activity, not the Context passed in as c.
     */
    public void loadImage(Context c, ImageView iconView, String url) {
        RequestOptions options = new RequestOptions().clone().transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));
        // A URL that contains the text "null" anywhere, e.g. when a missing image was turned into
        // a string, gets the placeholder drawable without any request.
        if (url.contains("null")) {
            iconView.setImageDrawable(AppHelper.getDrawableCompat(context, R.drawable.fb_placeholder));
        } else {
            Glide.with(context).load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(context)))
                    .placeholder(R.drawable.fb_placeholder)
                    .timeout(6000)
                    .into(iconView);
        }
    }

    /**
     * Fills a card for a text-only post. The title is shown large and bold between quote icons,
     * and the image strip, video icon, ad views and more menu are hidden. It also attaches the
     * favorite, like, share and profile handlers, which keep a reference to this post and item.
     */
    public void bindTextPost(final PostCardViewHolder holder,
                             final ImagePost post, final Post item, int layoutType) {
        // The card layout is shared by all post types, so views that other types show are hidden
        // here explicitly.
        holder.adsTopLayout.setVisibility(View.GONE);
        holder.install.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);
        columnCount = ScreenUtils.getColumnCount(context);
        if (post.getTitle() != null && !post.getTitle().equalsIgnoreCase("")) {
            // Before API 23 only the deprecated setTextAppearance(Context, int) overload exists,
            // so the call depends on the SDK level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(context,
                        android.R.style.TextAppearance_Large);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Large);
            }
            holder.postTitle.setTypeface(boldTypeface);
            holder.startQuoteIcon.setVisibility(View.VISIBLE);
            holder.endQuoteIcon.setVisibility(View.VISIBLE);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(post.getTitle().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
        }
        // An empty user name hides the whole author row and its border line; a name shows the row
        // and loads the avatar with the same "null" rule as loadImage.
        if (!post.getUserName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(post.getUserName());
            RequestOptions options = new RequestOptions().clone().transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));
            if (post.getUserImage().contains("null")) {
                holder.userImage.setImageDrawable(AppHelper.getDrawableCompat(context, R.drawable.fb_placeholder));
            } else {
                Glide.with(context).load(post.getUserImage())
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(context)))
                        .placeholder(R.drawable.fb_placeholder)
                        .timeout(6000)
                        .into(holder.userImage);
            }
            holder.profileBorderLine.setVisibility(View.VISIBLE);
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
            holder.profileBorderLine.setVisibility(View.GONE);
        }
        holder.likeCount.setText(post.getLikeCount() + "");
        holder.description.setText(post.getDescription());
        // The text is always set, but the view is shown only when the description is not empty.
        if (!post.getDescription().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // The favorite button is set from the stored flag on every bind, because the holder may
        // still show the state of an earlier bind.
        if (item.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }
        holder.likeCount.setText(post.getLikeCount() + "");
        holder.shareCount.setText(post.getShareCount() + "");
        // The orange icon means liked and the black icon not liked; exactly one of them is
        // visible, and a click on it switches the state.
        if (item.isLiked()) {
            holder.likeOrangeIcon.setVisibility(View.VISIBLE);
            holder.likeBlackIcon.setVisibility(View.GONE);
        } else {
            holder.likeOrangeIcon.setVisibility(View.GONE);
            holder.likeBlackIcon.setVisibility(View.VISIBLE);
        }
        holder.favLayout.setVisibility(View.VISIBLE);
        holder.shadowText.setVisibility(View.VISIBLE);
        holder.bottomBar.setVisibility(View.VISIBLE);
        holder.videoPlayIcon.setVisibility(View.GONE);
        holder.imageHolder.setVisibility(View.GONE);
        // Favoriting inserts the whole post through PostDao, and unfavoriting only updates its
        // favorite flag. The Post object is changed first, so a rebind shows the new state.
        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onUnfavorite(FavButtonView view) {
                item.setFavorite(false);
                postDao = new PostDao(context);
                postDao.updateFavorite(item);
                postDao.release();
            }

            @Override
            public void onFavorite(FavButtonView view) {
                item.setFavorite(true);
                postDao = new PostDao(context);
                postDao.insertPost(item);
                postDao.release();
            }
        });
        // Like: the icon, count and stored post change at once, before any server reply. The
        // request result is never checked, so the local state stays even when the request fails.
        // Unlike the video card, this handler does not check the network first.
        holder.likeBlackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.VISIBLE);
                holder.likeBlackIcon.setVisibility(View.GONE);
                post.setLikeCount(post.getLikeCount() + 1);
                item.setLiked(true);
                postDao = new PostDao(context);
                postDao.insertPost(item);
                postDao.release();
                holder.likeOrangeIcon.startAnimation(zoomAnimation);
                holder.likeCount.setText(post.getLikeCount() + "");
                try {
                    // For item ID 42 the body is {'postid':42,'liked':true}, built by joining
                    // strings with single-quoted keys rather than through JSONObject.
                    likeJson = "{'postid':" + item.getId() + ",'liked':true}";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeTask task = new LikeTask(item, holder, likeJson, url);

                // A new executor for each click, shut down at once; the single like request still
                // finishes before its thread ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(task);
                executor.shutdown();
            }
        });
        // Unlike: the reverse of the like click. The count drops by one and only the liked flag is
        // updated in the database, instead of inserting the post.
        holder.likeOrangeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.GONE);
                holder.likeBlackIcon.setVisibility(View.VISIBLE);
                item.setLiked(false);
                post.setLikeCount(post.getLikeCount() - 1);
                postDao = new PostDao(context);
                postDao.updateLiked(item);
                postDao.release();
                holder.likeCount.setText(post.getLikeCount() + "");
                try {
                    likeJson = "{'postid':" + item.getId() + ",'liked':false}";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String url = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeTask task = new LikeTask(item, holder, likeJson, url);

                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(task);
                executor.shutdown();
            }
        });

        // Sharing adds one to the local count only. The server count is not updated here, and the
        // shared content is the title text plus the post ID.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                post.setShareCount(post.getShareCount() + 1);
                holder.shareCount.setText(post.getShareCount() + "");
                ImagePost imgPost = item.getImagePost();
                ShareHelper.shareText(context, imgPost.getTitle(), item.getId());
            }
        });
        holder.shareImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                post.setShareCount(post.getShareCount() + 1);
                holder.shareCount.setText(post.getShareCount() + "");
                ImagePost imgPost = item.getImagePost();
                ShareHelper.shareText(context, imgPost.getTitle(), item.getId());
            }
        });
        // Tapping the avatar or the author row opens fragment 25 when the author is the signed-in
        // user, otherwise fragment 16, passing the author's ID, name and image.
        holder.userImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("PROFILE_ID", post.getProfileId());
                extra.putString("USER_Name", post.getUserName());
                extra.putString("USER_Image", post.getUserImage());
                // The default "0" does not match a real author ID, so signed-out users always go
                // to fragment 16.
                if (prefs.getString("ProfileID", "0").equalsIgnoreCase(post.getProfileId()))
                    listener.loadFragment(25, extra);
                else
                    listener.loadFragment(16, extra);
            }
        });
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("PROFILE_ID", post.getProfileId());
                extra.putString("USER_Name", post.getUserName());
                extra.putString("USER_Image", post.getUserImage());
                if (prefs.getString("ProfileID", "0").equalsIgnoreCase(post.getProfileId()))
                    listener.loadFragment(25, extra);
                else
                    listener.loadFragment(16, extra);
            }
        });

    }

    /**
     * Fills a card for a video post: a medium body-font title without quote icons, the thumbnail
     * in urlImage with the play icon, and a tap that opens the video. Like clicks here only send a
     * request when the network is available, and sharing sends the title followed by the video
     * link.
     */
    public void bindVideoPost(final PostCardViewHolder holder,
                              final VideoPost post, final Post item) {
        holder.adsTopLayout.setVisibility(View.GONE);
        holder.install.setVisibility(View.GONE);
        // Video cards have no image strip, so the arrows from an earlier image bind of this holder
        // are hidden.
        holder.rightArrowIcon.setVisibility(View.GONE);
        holder.leftArrowIcon.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);
        if (post.getTitle() != null && !post.getTitle().equalsIgnoreCase("")) {
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(context,
                        android.R.style.TextAppearance_Medium);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
            }

            holder.postTitle.setTypeface(bodyTypeface);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(post.getTitle().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
        }
        if (!post.getUserName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(post.getUserName());
            RequestOptions options = new RequestOptions().clone().transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));
            if (post.getUserImage().contains("null")) {
                holder.userImage.setImageDrawable(AppHelper.getDrawableCompat(context, R.drawable.fb_placeholder));
            } else {
                Glide.with(context).load(post.getUserImage())
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(context)))
                        .placeholder(R.drawable.fb_placeholder)
                        .timeout(6000)
                        .into(holder.userImage);
            }
            holder.profileBorderLine.setVisibility(View.VISIBLE);
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
            holder.profileBorderLine.setVisibility(View.GONE);
        }
        holder.likeCount.setText(post.getLikeCount() + "");
        holder.description.setText(post.getDescription());
        if (!post.getDescription().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        if (item.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }
        holder.likeCount.setText(post.getLikeCount() + "");
        holder.shareCount.setText(post.getShareCount() + "");
        if (item.isLiked()) {
            holder.likeOrangeIcon.setVisibility(View.VISIBLE);
            holder.likeBlackIcon.setVisibility(View.GONE);
        } else {
            holder.likeOrangeIcon.setVisibility(View.GONE);
            holder.likeBlackIcon.setVisibility(View.VISIBLE);
        }
        holder.favLayout.setVisibility(View.VISIBLE);
        holder.urlImage.setVisibility(View.VISIBLE);
        holder.shadowText.setVisibility(View.VISIBLE);
        holder.bottomBar.setVisibility(View.VISIBLE);
        holder.urlImage.setVisibility(View.VISIBLE);
        // Glide errors are reported to its own callbacks rather than thrown, so this catch only
        // covers failures while starting the load; the play icon and the strip hiding run only if
        // no exception is thrown.
        try {
            String url = post.getThumbnailUrl();
            Glide.with(context)
                    .load(url)
                    .timeout(6000)
                    .into(holder.urlImage);
            holder.videoPlayIcon.setVisibility(View.VISIBLE);
            holder.imageScroll.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onUnfavorite(FavButtonView view) {
                item.setFavorite(false);
                postDao = new PostDao(context);
                postDao.updateFavorite(item);
                postDao.release();
            }

            @Override
            public void onFavorite(FavButtonView view) {
                item.setFavorite(true);
                postDao = new PostDao(context);
                postDao.insertPost(item);
                postDao.release();
            }
        });
        // getYoutubeUrl's value is passed unchanged to AppHelper.openYoutubeUrl, and an analytics
        // event is sent with category "ViewType"; tracker failures are logged and do not stop the
        // video from opening.
        holder.urlImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String videoId = post.getYoutubeUrl();
                AppHelper.openYoutubeUrl(context, videoId);
                try {
                    AnalyticsApplication.getDefaultTracker(context).send(new HitBuilders.EventBuilder()
                            .setCategory("ViewType")
                            .setAction("YouTube Video").build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.likeBlackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.VISIBLE);
                holder.likeBlackIcon.setVisibility(View.GONE);
                post.setLikeCount(post.getLikeCount() + 1);
                item.setLiked(true);
                postDao = new PostDao(context);
                postDao.insertPost(item);
                postDao.release();
                holder.likeOrangeIcon.startAnimation(zoomAnimation);
                holder.likeCount.setText(post.getLikeCount() + "");
                try {
                    likeJson = "{'postid':" + item.getId() + ",'liked':true}";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Offline, the like is still shown and stored locally, but no request is sent, so
                // the server count can differ from the local one.
                if (AppHelper.isNetworkAvailable(context)) {
                    String url = baseUrl + "like/" + ProfileConstants.appName + "/";
                    LikeTask task = new LikeTask(item, holder, likeJson, url);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(task);
                    executor.shutdown();
                }
            }
        });
        holder.likeOrangeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.GONE);
                holder.likeBlackIcon.setVisibility(View.VISIBLE);
                item.setLiked(false);
                post.setLikeCount(post.getLikeCount() - 1);
                postDao = new PostDao(context);
                postDao.updateLiked(item);
                postDao.release();
                holder.likeCount.setText(post.getLikeCount() + "");
                try {
                    likeJson = "{'postid':" + item.getId() + ",'liked':false}";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (AppHelper.isNetworkAvailable(context)) {
                    String url = baseUrl + "like/" + ProfileConstants.appName + "/";
                    LikeTask task = new LikeTask(item, holder, likeJson, url);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(task);
                    executor.shutdown();
                }
            }
        });

        holder.shareImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The share count is worked out once and used for both the label and the post,
                // e.g. 4 becomes 5 in both.
                int sc = post.getShareCount() + 1;
                holder.shareCount.setText(sc + "");
                post.setShareCount(sc);
                // The text is the title, a line break and a space, then the video link, e.g. title
                // "Clip" becomes "Clip\n " followed by the link.
                final String mediaUrl = post.getTitle() + "\n "
                        + post.getYoutubeUrl();
                ShareHelper.shareText(context, mediaUrl, item.getId());

            }
        });

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int sc = post.getShareCount() + 1;
                holder.shareCount.setText(sc + "");
                post.setShareCount(sc);
                final String mediaUrl = post.getTitle() + "\n "
                        + post.getYoutubeUrl();
                ShareHelper.shareText(context, mediaUrl, item.getId());

            }
        });
        holder.userImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("PROFILE_ID", post.getProfileId());
                extra.putString("USER_Name", post.getUserName());
                extra.putString("USER_Image", post.getUserImage());
                if (prefs.getString("ProfileID", "0").equalsIgnoreCase(post.getProfileId()))
                    listener.loadFragment(25, extra);
                else
                    listener.loadFragment(16, extra);
            }
        });
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("PROFILE_ID", post.getProfileId());
                extra.putString("USER_Name", post.getUserName());
                extra.putString("USER_Image", post.getUserImage());
                if (prefs.getString("ProfileID", "0").equalsIgnoreCase(post.getProfileId()))
                    listener.loadFragment(25, extra);
                else
                    listener.loadFragment(16, extra);
            }
        });
    }

    /**
     * Fills a card for an ad: the description acts as the title, the app name and icon act as the
     * author row, and the ad images go into the scrolling strip with an install button. Like,
     * favorite, bottom bar and more menu are hidden. Tapping the install button or the strip opens
     * the ad link and sends an analytics event.
     */
    public void bindAdPost(final PostCardViewHolder holder, final AdItem post,
                           final Post item) {
        // A null or empty description hides the title. The later check calls
        // getDescription().equalsIgnoreCase without a null check, so this method expects a
        // non-null description.
        if (post.getDescription() != null && !post.getDescription().equalsIgnoreCase("")) {
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(context,
                        android.R.style.TextAppearance_Medium);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            holder.postTitle.setTypeface(bodyTypeface);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(post.getDescription().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
        }
        if (!post.getAppName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(post.getAppName());
            // The icon is only loaded when its URL is non-empty; otherwise userImage keeps
            // whatever drawable it already had.
            if (post.getIconUrl() != null && !post.getIconUrl().equalsIgnoreCase("")) {
                RequestOptions options = new RequestOptions().clone().transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));
                if (post.getIconUrl().contains("null")) {
                    holder.userImage.setImageDrawable(AppHelper.getDrawableCompat(context, R.drawable.fb_placeholder));
                } else {
                    Glide.with(context).load(post.getIconUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(context)))
                            .placeholder(R.drawable.fb_placeholder)
                            .timeout(6000)
                            .into(holder.userImage);
                }
            }
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
        }
        holder.profileBorderLine.setVisibility(View.GONE);
        if (!post.getDescription().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // Ads cannot be liked or favorited, so both like icons are hidden and the favorite button
        // is reset to unchecked.
        holder.likeBlackIcon.setVisibility(View.GONE);
        holder.likeOrangeIcon.setVisibility(View.GONE);
        holder.favButton.setChecked(false);
        holder.moreLayout.setVisibility(View.GONE);
        holder.bottomBar.setVisibility(View.GONE);
        holder.install.setVisibility(View.VISIBLE);
        try {
            holder.shadowText.setVisibility(View.GONE);
            // The outer try keeps a failure in the steps below from stopping the bind; the inner
            // try lets the final visibility changes still run when image handling fails.
            holder.imageScroll.setVisibility(View.VISIBLE);
            try {
                try {
                    // Old ad or image items are removed before adding new ones, so rebinding does
                    // not duplicate items in the strip.
                    holder.imageHolder.removeAllViews();
                    holder.imageHolder.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayList<PostImage> images = post.getImages();
                if (images != null && images.size() > 0) {
                    for (PostImage target : images) {
                        // Each ad image is half the screen height tall. For screen height 1920
                        // that is 960 px, and the width works out to about 1706 px.
                        double height = MainActivity.screenHeight / 2;
                        // ad images are sized to roughly a 16:9 aspect ratio
                        int width = (int) (height / 0.5627198124267292);
                        // Inflated without a parent, so the item's root layout params from XML are
                        // not applied until it is added to imageHolder.
                        View convertView = context.getLayoutInflater().inflate(R.layout.adview, null);
                        ImageView adImage = (ImageView) convertView.findViewById(R.id.uAdsImage);
                        ((TextView) convertView.findViewById(R.id.uAdsText)).setText(target.getCaption());
                        if (target.getUrl() != null && !target.getUrl().equalsIgnoreCase("")) {
                            // A zero size would be an invalid Glide override, so the image is then
                            // loaded at its own size.
                            if (width != 0 && height != 0.0) {
                                Glide.with(context)
                                        .load(target.getUrl())
                                        .override(width, (int) height)
                                        .timeout(6000)
                                        .into(adImage);
                            } else {
                                Glide.with(context)
                                        .load(target.getUrl())
                                        .timeout(6000)
                                        .into(adImage);
                            }
                        }
                        holder.imageHolder.addView(convertView);
                        holder.imageHolder.setClickable(false);
                    }
                    // The install button and strip tap handlers are only attached when the ad has
                    // at least one image; without images they keep the handlers from this holder's
                    // last ad bind, if any.
                    holder.install.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The referrer is appended with "&", so the link is expected to
                            // already contain a query string, e.g. a store link ending in ?id=...
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(post.getLinkUrl()
                                            + "&referrer=utm_source%3DBrightFeedAdsSource%26utm_medium%3Dfeedads")));
                            try {
                                AnalyticsApplication.getDefaultTracker(context).send(new HitBuilders.EventBuilder()
                                        .setCategory("APP")
                                        .setAction(post.getAppName()).build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    holder.imageHolder.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(post.getLinkUrl()
                                            + "&referrer=utm_source%3DBrightFeedAdsSource%26utm_medium%3Dfeedads")));
                            try {
                                AnalyticsApplication.getDefaultTracker(context).send(new HitBuilders.EventBuilder()
                                        .setCategory("APP")
                                        .setAction(post.getAppName()).build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    setupImageNav(images, holder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The description view is hidden here whatever the earlier check decided, since the ad
            // text is already shown as the title.
            holder.description.setVisibility(View.GONE);
            holder.adsTopLayout.setVisibility(View.VISIBLE);
            holder.imageScroll.setVisibility(View.VISIBLE);
            holder.videoPlayIcon.setVisibility(View.GONE);
            holder.urlImage.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one like or unlike body as a JSON POST in the background. The response is stored but
     * not read, and a failure is only logged, so the card keeps the state the click already set.
     */
    public class LikeTask implements Runnable {
        Post item;
        PostCardViewHolder holder;
        String json, url, response;

        public LikeTask(Post item, PostCardViewHolder holder, String json, String url) {
            this.item = item;
            this.holder = holder;
            this.json = json;
            this.url = url;
        }

        public void run() {
            ApiClient client = new ApiClient();
            try {
                response = client.postJson(url, json);
            } catch (Exception e) {
                android.util.Log.d("Background Task", e.toString());
            }
            // The main-thread step does nothing, so no view changes after the request.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {

                }
            });
        }
    }

    /**
     * Uses the targets stored by the last image-post share click, so it must run after such a
     * click. The local share count always goes up by one, but the share sheet only opens when the
     * post has at least one image, and only the first image is shared with the title and post ID.
     */
    public void shareCurrentImage() {
        int sc = shareImage.getShareCount() + 1;
        currentHolder.shareCount.setText(sc + "");
        shareImage.setShareCount(sc);
        ImagePost imgPost = sharePost.getImagePost();
        ArrayList<PostImage> imagesList = imgPost.getImages();
        if (imagesList != null && imagesList.size() > 0) {
            ShareHelper.shareImage(context, imagesList.get(0).getUrl(), imgPost.getTitle(), sharePost.getId());
        }
    }

    /** The stored size, or the original size when the image has no stored width or height. */
    static int requestSize(PostImage image, int value) {
        // For an 800 by 600 image requestSize returns 800 for the width and 600 for the height; if
        // either stored size is 0, both calls return Target.SIZE_ORIGINAL, so Glide decodes at the
        // source size.
        return image.getWidth() > 0 && image.getHeight() > 0 ? value : Target.SIZE_ORIGINAL;
    }

    /**
     * Saves the first image of selectedPost to the pictures folder, named by its post ID, and then
     * shows a toast. Glide's submit().get() blocks until the bitmap is decoded, so all of this
     * runs on a new thread.
     */
    public void downloadImage() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null list does nothing; an empty list throws on get(0), and that is caught
                    // and logged like any decode or save error, with no toast.
                    images = selectedPost.getImages();
                    if (images != null) {
                        Bitmap bitmap = Glide.with(context)
                                .asBitmap()
                                .load(images.get(0).getUrl())
                                .submit(requestSize(images.get(0), images.get(0).getWidth()), requestSize(images.get(0), images.get(0).getHeight())).get();
                        AppHelper.saveBitmapToPictures(bitmap, selectedPost.getPostId() + "");
                        // Toasts must be shown on the UI thread, so the message is posted back
                        // with runOnUiThread.
                        context.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, context.getResources().getString(R.string.downloadMsg), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Decodes the first image of selectedPost on a new thread, saves it, and opens a "Set as:"
     * chooser with an ACTION_ATTACH_DATA intent for the saved JPEG. The image list is read on the
     * calling thread before the thread starts.
     */
    public void setAsWallpaper() {
        images = selectedPost.getImages();
        if (images != null) {
            try {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = Glide.with(context)
                                    .asBitmap()
                                    .load(images.get(0).getUrl())
                                    .submit(requestSize(images.get(0), images.get(0).getWidth()), requestSize(images.get(0), images.get(0).getHeight()))
                                    .get();
                            String path = AppHelper.saveBitmapToPictures(bitmap,
                                    selectedPost.getPostId() + "");
                            // A null path means the save failed, so no chooser is shown.
                            if (path == null)
                                return;
                            File sourceFile = new File(path);
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                uri = FileProvider.getUriForFile(context,
                                        "com.jalletia.gen.provider", sourceFile);
                            } else {
                                uri = Uri.fromFile(sourceFile);
                            }
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/jpeg");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("mimeType", "image/jpeg");
                            context.startActivity(Intent.createChooser(intent, "Set as:"));
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                });
                thread.start();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Fills a card for an image post. The title is shown in medium body font, the more menu
     * (download, wallpaper) is shown, and the images go either into the scrolling strip or, for
     * one sized image, into urlImage alone. Share clicks here store their target and need storage
     * permission before shareCurrentImage runs.
     */
    public void bindImagePost(final PostCardViewHolder holder, final ImagePost post,
                              final Post item, int layoutType) {
        holder.adsTopLayout.setVisibility(View.GONE);
        holder.install.setVisibility(View.GONE);
        holder.startQuoteIcon.setVisibility(View.GONE);
        holder.endQuoteIcon.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.VISIBLE);
        columnCount = ScreenUtils.getColumnCount(context);
        if (post.getTitle() != null && !post.getTitle().equalsIgnoreCase("")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(context,
                        android.R.style.TextAppearance_Medium);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
            }

            holder.postTitle.setTypeface(bodyTypeface);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(post.getTitle().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
        }
        if (!post.getUserName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(post.getUserName());
            RequestOptions options = new RequestOptions().clone().transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));
            if (post.getUserImage().contains("null")) {
                holder.userImage.setImageDrawable(AppHelper.getDrawableCompat(context, R.drawable.fb_placeholder));
            } else {
                Glide.with(context).load(post.getUserImage())
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(context)))
                        .placeholder(R.drawable.fb_placeholder)
                        .timeout(6000)
                        .into(holder.userImage);
            }
            holder.profileBorderLine.setVisibility(View.VISIBLE);
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
            holder.profileBorderLine.setVisibility(View.GONE);
        }
        holder.likeCount.setText(post.getLikeCount() + "");
        holder.description.setText(post.getDescription());
        if (!post.getDescription().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        if (item.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }
        holder.likeCount.setText(post.getLikeCount() + "");
        holder.shareCount.setText(post.getShareCount() + "");
        if (item.isLiked()) {
            holder.likeOrangeIcon.setVisibility(View.VISIBLE);
            holder.likeBlackIcon.setVisibility(View.GONE);
        } else {
            holder.likeOrangeIcon.setVisibility(View.GONE);
            holder.likeBlackIcon.setVisibility(View.VISIBLE);
        }
        holder.favLayout.setVisibility(View.VISIBLE);
        holder.bottomBar.setVisibility(View.VISIBLE);
        holder.shadowText.setVisibility(View.VISIBLE);
        holder.videoPlayIcon.setVisibility(View.GONE);
        // Clears any YouTube handler that an earlier video bind left on urlImage, since image
        // posts use urlImage only for display.
        holder.urlImage.setOnClickListener(null);
        try {
            try {
                // Old strip items are removed first, so each bind builds the strip from this
                // post's images alone.
                holder.imageHolder.removeAllViews();
                holder.imageHolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<PostImage> images = post.getImages();
            if (images != null) {
                for (PostImage target : images) {
                    TextView tv;
                    View convertView = context.getLayoutInflater().inflate(
                            R.layout.postfeedview, null);
                    final View loadingView = convertView
                            .findViewById(R.id.uLoadingView);
                    final ImageView imgView = (ImageView) convertView
                            .findViewById(R.id.uPostImage);
                    tv = (TextView) convertView.findViewById(R.id.uImgDesc);
                    // width stays 0 unless a sized image is shown in the strip; the caption below
                    // uses it for its width.
                    double width = 0.0;
                    // Without a stored size the image is loaded at its own size: into a strip item
                    // when there are several images, or into urlImage when there is one. In the
                    // single case the inflated item is still added to imageHolder, but imageScroll
                    // is hidden.
                    if (target.getWidth() == 0 || target.getHeight() == 0) {
                        if (target.getUrl() != null
                                && !target.getUrl().equalsIgnoreCase("")) {
                            if (images.size() > 1) {
                                holder.urlImage.setVisibility(View.GONE);
                                holder.imageScroll
                                        .setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .load(target.getUrl())
                                        .timeout(6000)
                                        .into(imgView);
                            } else {
                                holder.urlImage
                                        .setVisibility(View.VISIBLE);
                                holder.imageScroll.setVisibility(View.GONE);
                                Glide.with(context)
                                        .load(target.getUrl())
                                        .timeout(6000)
                                        .into(holder.urlImage);
                            }

                        }
                    } else {
                        // Aspect ratio of the stored size, e.g. 1200 by 800 gives 1.5; the zero
                        // check above prevents division by zero.
                        double ratio = (double) target.getWidth()
                                / (double) target.getHeight();
                        if (target.getUrl() != null
                                && !target.getUrl().equalsIgnoreCase("")) {
                            if (images.size() > 1) {
                                holder.urlImage.setVisibility(View.GONE);
                                holder.imageScroll
                                        .setVisibility(View.VISIBLE);
                                // Several sized images are all half the screen height, with width
                                // from the ratio: screen height 1920 gives height 960, and ratio
                                // 1.5 gives width 1440. The loading view gets the same minimum
                                // size, so the strip keeps its shape while images load.
                                int height = MainActivity.screenHeight / 2;
                                double h = height;
                                width = ratio * h;
                                // A zero width or height would make an invalid override, so the
                                // image is loaded without a size in that case.
                                if (width != 0 && h != 0) {
                                    loadingView.setMinimumWidth((int) width);
                                    loadingView.setMinimumHeight(height);
                                    Glide.with(context)
                                            .load(target.getUrl())
                                            .override((int) width, height)
                                            .timeout(6000)
                                            .into(imgView);
                                } else {
                                    Glide.with(context)
                                            .load(target.getUrl())
                                            .timeout(6000)
                                            .into(imgView);
                                }
                            } else {
                                holder.urlImage.setVisibility(View.VISIBLE);
                                holder.imageScroll.setVisibility(View.GONE);
                                // The single-image width is the screen width split by columnCount
                                // in int arithmetic, then widened. For example, 1081 / 2 gives
                                // 540. h is w divided by ratio: ratio 0.75 (600 wide, 800 high)
                                // with w 1080 gives h 1440.
                                double w = MainActivity.screenWidth
                                        / columnCount;
                                double h = w / ratio;
                                if (w != 0 && h != 0) {
                                    loadingView.setMinimumWidth((int) w);
                                    loadingView.setMinimumHeight((int) h);
                                    Glide.with(context)
                                            .load(target.getUrl())
                                            .override((int) w, (int) h)
                                            .timeout(6000)
                                            .into(holder.urlImage);
                                } else {
                                    Glide.with(context)
                                            .load(target.getUrl())
                                            .timeout(6000)
                                            .into(holder.urlImage);
                                }
                                // a single sized image is shown in urlImage, so no item is added to the container
                                break;
                            }
                        }
                    }
                    // An empty caption is hidden. A caption under a sized strip image gets that
                    // image's width, e.g. 1440, and otherwise 240 px, and text too long for it
                    // ends in an ellipsis.
                    if (target.getCaption().equalsIgnoreCase("")) {
                        tv.setText(target.getCaption());
                        tv.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams newLayoutParams = tv.getLayoutParams();
                        if (width == 0) {
                            newLayoutParams.width = 240;
                        } else {
                            newLayoutParams.width = (int) width;
                        }
                        tv.setLayoutParams(newLayoutParams);
                        tv.setGravity(Gravity.LEFT);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(target.getCaption());
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    // Clicks on the strip items are not handled here, so the strip is left not
                    // clickable.
                    holder.imageHolder.addView(convertView);
                    holder.imageHolder.setClickable(false);
                }
                // Arrows appear only for more than one image, so a single-image post has both
                // arrows hidden.
                setupImageNav(images, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onUnfavorite(FavButtonView view) {
                item.setFavorite(false);
                postDao = new PostDao(context);
                postDao.updateFavorite(item);
                postDao.release();
            }

            @Override
            public void onFavorite(FavButtonView view) {
                item.setFavorite(true);
                postDao = new PostDao(context);
                postDao.insertPost(item);
                postDao.release();
            }
        });
        // Same optimistic like as on text posts: the view, count and database change at once and
        // the request is sent without checking the network.
        holder.likeBlackIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.VISIBLE);
                holder.likeBlackIcon.setVisibility(View.GONE);
                post.setLikeCount(post.getLikeCount() + 1);
                item.setLiked(true);
                postDao = new PostDao(context);
                postDao.insertPost(item);
                postDao.release();
                holder.likeOrangeIcon.startAnimation(zoomAnimation);
                holder.likeCount.setText(post.getLikeCount() + "");
                try {
                    likeJson = "{'postid':" + item.getId() + ",'liked':true}";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String url = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeTask task = new LikeTask(item, holder, likeJson, url);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(task);
                executor.shutdown();
            }
        });
        holder.likeOrangeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.GONE);
                holder.likeBlackIcon.setVisibility(View.VISIBLE);
                item.setLiked(false);
                post.setLikeCount(post.getLikeCount() - 1);
                postDao = new PostDao(context);
                postDao.updateLiked(item);
                postDao.release();
                holder.likeCount.setText(post.getLikeCount() + "");
                try {
                    likeJson = "{'postid':" + item.getId() + ",'liked':false}";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String url = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeTask task = new LikeTask(item, holder, likeJson, url);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(task);
                executor.shutdown();
            }
        });
        // The targets are stored before the permission check, so shareCurrentImage has them either
        // right away or later. Without storage permission, AppHelper shows its dialog with request
        // code 460 instead of sharing.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                currentHolder = holder;
                sharePost = item;
                shareImage = post;
                if (!AppHelper.hasStoragePermission(context)) {
                    AppHelper.showPermissionDialog(460, context);
                } else {
                    shareCurrentImage();
                }
            }
        });
        holder.shareImage.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                currentHolder = holder;
                sharePost = item;
                shareImage = post;
                if (!AppHelper.hasStoragePermission(context)) {
                    AppHelper.showPermissionDialog(460, context);
                } else {
                    shareCurrentImage();
                }
            }
        });
        holder.userImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("PROFILE_ID", post.getProfileId());
                extra.putString("USER_Name", post.getUserName());
                extra.putString("USER_Image", post.getUserImage());
                if (prefs.getString("ProfileID", "0").equalsIgnoreCase(post.getProfileId()))
                    listener.loadFragment(25, extra);
                else
                    listener.loadFragment(16, extra);
            }
        });
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle extra = new Bundle();
                extra.putString("PROFILE_ID", post.getProfileId());
                extra.putString("USER_Name", post.getUserName());
                extra.putString("USER_Image", post.getUserImage());
                if (prefs.getString("ProfileID", "0").equalsIgnoreCase(post.getProfileId()))
                    listener.loadFragment(25, extra);
                else
                    listener.loadFragment(16, extra);
            }
        });
        // The menu gets this post's ImagePost, which it stores in selectedPost before downloading
        // or setting a wallpaper.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showMoreMenu(v, post);
            }
        });
    }

    /**
     * Shows the download and set-as-wallpaper menu for an image post. Both entries store the post
     * in selectedPost first and need storage permission; without it a dialog opens (request codes
     * 132 and 567) and the click returns false.
     */
    public void showMoreMenu(View v, final ImagePost post) {
        PopupMenu menu = new PopupMenu(context, v);
        menu.getMenuInflater().inflate(R.menu.menu_more_option, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.uDownload:
                        selectedPost = post;
                        if (!AppHelper.hasStoragePermission(context)) {
                            AppHelper.showPermissionDialog(132, context);
                            // Returning false here reports the click as not handled because the
                            // action did not run.
                            return false;
                        } else {
                            downloadImage();
                        }
                        break;
                    case R.id.uSetWallaper:
                        selectedPost = post;
                        if (!AppHelper.hasStoragePermission(context)) {
                            AppHelper.showPermissionDialog(567, context);
                            return false;
                        } else {
                            setAsWallpaper();
                        }
                        // The wallpaper entry returns true right away, while the download entry
                        // leaves the switch and returns true below; other menu IDs also return
                        // true without doing anything.
                        return true;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Shows arrow buttons for a strip with more than one image and scrolls it one screen width per
     * click. The right arrow hides once a click finds the scroll position unchanged since the last
     * click, which means the end has been reached.
     */
    public void setupImageNav(ArrayList<PostImage> images,
                              final PostCardViewHolder holder) {
        if (images.size() > 1) {
            holder.rightArrowIcon.setVisibility(View.VISIBLE);
            holder.leftArrowIcon.setVisibility(View.GONE);
            holder.rightArrowIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Scrolls one screen width to the right. The left arrow is shown from then on,
                    // because the strip is no longer at its start.
                    holder.imageScroll.smoothScrollTo(holder.imageScroll.getScrollX() + MainActivity.screenWidth, holder.imageScroll.getScrollY());
                    holder.leftArrowIcon.setVisibility(View.VISIBLE);
                    // Example with screen width 1080: the first click reads 0 and stores it,
                    // replacing -1; a later click at 2160 stores 2160; when a click reads the same
                    // 2160 again the strip cannot move, so the right arrow is hidden.
                    if (lastScrollX != holder.imageScroll.getScrollX()) {
                        lastScrollX = holder.imageScroll.getScrollX();
                    } else {
                        holder.rightArrowIcon.setVisibility(View.GONE);
                    }
                }
            });
            holder.leftArrowIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Scrolling back shows the right arrow again. Reaching position 0 hides the
                    // left arrow and resets lastScrollX to -1, so the end check starts over.
                    holder.imageScroll.smoothScrollTo(holder.imageScroll.getScrollX() - MainActivity.screenWidth, holder.imageScroll.getScrollY());
                    holder.rightArrowIcon.setVisibility(View.VISIBLE);
                    if (holder.imageScroll.getScrollX() == 0) {
                        holder.leftArrowIcon.setVisibility(View.GONE);
                        lastScrollX = -1;
                    } else {
                        lastScrollX = holder.imageScroll.getScrollX();
                    }
                }
            });
        } else {
            holder.rightArrowIcon.setVisibility(View.GONE);
            holder.leftArrowIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a follow or unfollow request in the background and updates the header on the main
     * thread. On success it refreshes the host's following list, swaps the buttons and changes
     * followerCount by one.
     */
    private class FollowTask implements Runnable {
        Activity context;
        Bundle params;
        String action;
        LegacyItemHolder holder;

        public FollowTask(Activity context, Bundle params, String action, LegacyItemHolder holder) {
            this.context = context;
            this.params = params;
            this.action = action;
            this.holder = holder;
            // The progress dialog is shown in the constructor, which runs on the clicking thread,
            // and the main-thread step below dismisses it whatever the result.
            AppHelper.showProgressDialog(context, context.getResources().getString(R.string.pleaseWait));
        }

        public void run() {
            ApiClient client = new ApiClient();
            try {
                // The return value is ignored; success is judged later from
                // ProfileConstants.responseCode, and a failure is only logged.
                client.postFromBundle(params);
            } catch (Exception e) {
                android.util.Log.d("Background Task", e.toString());
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    AppHelper.dismissProgressDialog();
                    // Only a response code equal to okCode changes anything; on any other code the
                    // dialog closes and the header stays as it was.
                    if (ProfileConstants.responseCode == ProfileConstants.okCode) {
                        listener.refreshFollowingList();
                        // Checked case-insensitively, so "follow" counts as a follow and any other
                        // action, such as "Unfollow", as an unfollow. Example: 10 followers become
                        // 11 after a follow and 9 after an unfollow.
                        if (action.equalsIgnoreCase("follow")) {
                            holder.nameText.setVisibility(View.GONE);
                            holder.dateText.setVisibility(View.VISIBLE);
                            followerCount = followerCount + 1;
                        } else {
                            holder.nameText.setVisibility(View.VISIBLE);
                            holder.dateText.setVisibility(View.GONE);
                            followerCount = followerCount - 1;
                        }
                        holder.titleText.setText(String.valueOf(followerCount));
                    }
                }
            });
        }
    }
}
