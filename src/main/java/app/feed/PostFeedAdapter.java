/*
 * Renders a feed of posts in a RecyclerView, all in one shared card layout (post_view).
 * onBindViewHolder reads each post's type code and sends it to bindImagePost, bindVideoPost,
 * bindAdView or bindTextPost. Each of these first sets which parts of the recycled card are
 * visible, then attaches fresh click listeners. Like and unlike change the in-memory post, store
 * it through PostDao and send a small payload to the server on a one-off executor thread through
 * LikeSyncTask. Several fields carry state between a click and a later call: pendingItem,
 * pendingPost and pendingHolder for sharing, downloadPost and downloadImages for saving or setting
 * a wallpaper, and the shared likePayload and lastScrollX. prefs and callbacks are assigned in
 * onBindViewHolder, so every listener depends on a bind having run first.
 */
package app.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;

import model.ImagePost;
import model.AdItem;
import model.Post;
import model.PostImage;
import model.VideoPost;

import app.database.PostDao;

import callback.FeedListener;

import com.likeanimation.OnFavoriteListener;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.main.MainActivity;
import com.likeanimation.FavButtonView;

import device.ScreenUtils;

import api.AppHelper;
import api.ApiClient;
import api.CircleCropTransformation;
import api.ProfileConstants;
import api.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter for the feed. Every post type shares the one post_view layout and the PostCardViewHolder
 * holder, and the bind method for each type decides which parts of that layout are visible.
 */
public class PostFeedAdapter extends RecyclerView.Adapter<PostCardViewHolder> {

    /**
     * Hosting screen. It is the Context for Glide, inflation and preferences, and onBindViewHolder
     * also casts it to FeedListener. It must therefore implement that interface, or the navigation
     * and hide callbacks are never set.
     */
    Activity activity;
    /**
     * Posts in display order. getItemCount and onBindViewHolder index straight into this list. The
     * constructor replaces the empty default with the caller's list reference, so the caller's
     * later changes to that list show here once the adapter is notified.
     */
    public ArrayList<Post> items = new ArrayList<>();
    public ArrayList<Post> allItems;


    /**
     * baseUrl is resolved once here, and every like URL built later is baseUrl + "like/" + appName
     * + "/".
     */
    public PostFeedAdapter(Activity activity, ArrayList<Post> items, ArrayList<Post> allItems) {
        this.activity = activity;
        this.items = items;
        this.allItems = allItems;
        baseUrl = AppHelper.getApiBaseUrl(activity);
    }

    /**
     * Builds the text "\n" + headline + "\n\n" + link + "\n\n" and hands it to
     * ShareHelper.shareImage with an empty image URL and post id 0. For headline "Try it" and link
     * "L" the message is "\nTry it\n\nL\n\n". Only the ad share icon in bindAdView calls it.
     */
    public void showShareDialog(final String link, final String headline) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(headline);
        sb.append("\n\n");
        sb.append(link);
        sb.append("\n\n");
        String message = sb.toString();
        ShareHelper.shareImage(activity, "", message, 0);
    }

    /**
     * Set by the image-post share listeners before the storage-permission check. shareFirstImage
     * takes no arguments and can then finish the share after the click handler has returned. All
     * three must be non-null whenever shareFirstImage runs.
     */
    Post pendingItem;
    ImagePost pendingPost;
    PostCardViewHolder pendingHolder;


    /**
     * Adds one to the share count on pendingPost and shows it on pendingHolder, even when the post
     * has no images to share. The image list and the title are then read from
     * pendingItem.getImagePost(), and the first image URL is shared with the post id. A null or
     * empty list skips the share but keeps the incremented count.
     */
    public void shareFirstImage() {
        //Across System app share
        pendingPost.setShareCount(pendingPost.getShareCount() + 1);
        pendingHolder.shareCount.setText("" + pendingPost.getShareCount());
        ImagePost imagePost = pendingItem.getImagePost();
        ArrayList<PostImage> postImages = imagePost.getImages();
        if (postImages != null && postImages.size() > 0) {
            String imageUrl = postImages.get(0).getUrl();
            String headline = imagePost.getTitle();
            ShareHelper.shareImage(activity, imageUrl, headline, pendingItem.getId());
        }
    }


    /**
     * Only defers to RecyclerView's default; no state is set up here.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Fills the card for an image post. Holders are recycled across all four post types, so every
     * part another bind may have shown is set again explicitly. Images go into urlImage when only
     * one is shown, or into rows added to imageHolder inside imageScroll when there are several.
     * The method finishes by attaching like, favorite, share, menu and profile listeners that
     * capture this post.
     */
    public void bindImagePost(final PostCardViewHolder holder, final ImagePost imagePost, final Post item, final int position) {
        // Hides the ad-only views and quote icons left from an ad or text bind, and shows the
        // more-options button, which only image posts use.
        holder.adsTopLayout.setVisibility(View.GONE);
        holder.install.setVisibility(View.GONE);
        holder.startQuoteIcon.setVisibility(View.GONE);
        holder.endQuoteIcon.setVisibility(View.GONE);
        holder.shareIcon.setVisibility(View.GONE);
        holder.recommendText.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.VISIBLE);

        // Column count for the current screen; a single image is later sized to screenWidth
        // divided by this.
        imageDivisor = ScreenUtils.getColumnCount(activity);

        // A null or empty title hides the title view. Otherwise the title is trimmed, for example
        // "  Hello " shows as "Hello".
        if (imagePost.getTitle() != null && !imagePost.getTitle().equalsIgnoreCase("")) {
            // setTextAppearance(int) exists only from API level 23. Older devices use the overload
            // that also takes a Context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
            }

            holder.postTitle.setTypeface(bodyTypeface);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(imagePost.getTitle().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
        }
        //User information
        if (!imagePost.getUserName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(imagePost.getUserName());

            RequestOptions options = new RequestOptions()
                    .clone();
            options.transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));

            // Any user image URL that contains the text "null" anywhere shows the placeholder
            // drawable directly instead of starting a Glide request.
            if (imagePost.getUserImage().contains("null")) {
                Drawable placeholderProfileImage = AppHelper.getDrawableCompat(activity, R.drawable.fb_placeholder);
                holder.userImage.setImageDrawable(placeholderProfileImage);
            } else {
                {

                    // Loads the avatar with a circular crop. The placeholder stays visible until
                    // loading finishes, and Glide gives up after 6000 ms.
                    Glide.with(activity).load(imagePost.getUserImage())
                            .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(activity)))
                            .placeholder(R.drawable.fb_placeholder)
                            .timeout(6000)
                            .into(holder.userImage);

                }
            }
            holder.profileBorderLine.setVisibility(View.VISIBLE);
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
            holder.profileBorderLine.setVisibility(View.GONE);
        }
        holder.likeCount.setText("" + imagePost.getLikeCount());
        // getDescription() must be non-null, because it is compared right after being set. An
        // empty description hides the view.
        holder.description.setText(imagePost.getDescription());
        if (!imagePost.getDescription().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // Reads the callbacks field when clicked, not when bound, so it uses the FeedListener that
        // the latest onBindViewHolder assigned.
        holder.hidePostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.showHidePostDialog(item);
            }
        });
        holder.hidePostIcon.setVisibility(View.VISIBLE);
        // Restores the heart state from the post so a recycled card does not keep the previous
        // post's state.
        if (item.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }

        holder.likeCount.setText("" + imagePost.getLikeCount());
        holder.shareCount.setText("" + imagePost.getShareCount());


        // Exactly one of the two like icons is visible. Its listener below flips the state and
        // swaps the icons, so the visible icon always matches item.isLiked().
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

        // Replaces any listener a recycled card carried from bindVideoPost, where tapping urlImage
        // opens the video link. An image post's picture does nothing when tapped.
        holder.urlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Any exception while building the image area is printed, and binding goes on to attach
        // the listeners further down.
        try {
            try {
                // Each bind appends new rows to imageHolder, so the rows from the card's previous
                // post are removed first.
                holder.imageHolder.removeAllViews();
                holder.imageHolder.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<PostImage> postImages = imagePost.getImages();
            if (postImages != null) {
                // Inflates one postfeedview row per image. Every row reaches the container except
                // for a single image with a known size, which breaks out of the loop first.
                for (PostImage postImage : postImages) {
                    View imageLayout = activity.getLayoutInflater().inflate(R.layout.postfeedview, null);
                    View loadingView = imageLayout.findViewById(R.id.uLoadingView);
                    ImageView postImageView = imageLayout.findViewById(R.id.uPostImage);
                    TextView imageCaption = imageLayout.findViewById(R.id.uImgDesc);
                    // caption width, 0 when the image size is unknown
                    double captionWidth = 0.0;

                    // When either stored dimension is 0, the image loads at its natural size with
                    // no placeholder sizing. With more than one image each row's image view is
                    // filled; with one image, urlImage is filled. In that single case the loop
                    // does not break, so an empty row is still added below.
                    if (postImage.getHeight() == 0 || postImage.getWidth() == 0) {
                        if (postImage.getUrl() != null && !postImage.getUrl().equalsIgnoreCase("")) {
                            if (postImages.size() > 1) {
                                holder.urlImage.setVisibility(View.GONE);
                                holder.imageScroll.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(postImage.getUrl()).timeout(6000).into(postImageView);
                            } else {
                                holder.urlImage.setVisibility(View.VISIBLE);
                                holder.imageScroll.setVisibility(View.GONE);
                                Glide.with(activity).load(postImage.getUrl()).timeout(6000).into(holder.urlImage);
                            }
                        }
                    } else {
                        // Aspect ratio from the stored size, for example 1200 by 800 gives 1.5.
                        double ratio = (double) postImage.getWidth() / postImage.getHeight();
                        if (postImage.getUrl() != null && !postImage.getUrl().equalsIgnoreCase("")) {
                            if (postImages.size() > 1) {
                                holder.urlImage.setVisibility(View.GONE);
                                holder.imageScroll.setVisibility(View.VISIBLE);
                                // In a scrolling strip every image is half the screen tall and as
                                // wide as its ratio requires. With screenHeight 1920 and ratio
                                // 1.5, height is 960 and captionWidth is 1440. The loading view's
                                // minimum size reserves that space before the bitmap arrives.
                                int height = MainActivity.screenHeight / 2;
                                captionWidth = ratio * height;
                                // height is 0 only when screenHeight is 0 or 1. captionWidth is 0
                                // only when ratio is 0. In either case the image loads without an
                                // override size.
                                if (captionWidth != 0.0 && height != 0) {
                                    int width = (int) captionWidth;
                                    loadingView.setMinimumWidth(width);
                                    loadingView.setMinimumHeight(height);
                                    Glide.with(activity).load(postImage.getUrl()).override(width, height).timeout(6000).into(postImageView);
                                } else {
                                    Glide.with(activity).load(postImage.getUrl()).timeout(6000).into(postImageView);
                                }
                            } else {
                                holder.urlImage.setVisibility(View.VISIBLE);
                                holder.imageScroll.setVisibility(View.GONE);
                                // A single image fills one column. With screenWidth 1080 and 2
                                // columns, width is 540, and ratio 1.5 gives height 360. An
                                // imageDivisor of 0 would throw ArithmeticException, which the
                                // outer try catches, so the image area is left unfilled.
                                int width = MainActivity.screenWidth / imageDivisor;
                                double height = width / ratio;
                                if (width != 0 && height != 0.0) {
                                    loadingView.setMinimumWidth(width);
                                    int imageHeight = (int) height;
                                    loadingView.setMinimumHeight(imageHeight);
                                    Glide.with(activity).load(postImage.getUrl()).override(width, imageHeight).timeout(6000).into(holder.urlImage);
                                } else {
                                    Glide.with(activity).load(postImage.getUrl()).timeout(6000).into(holder.urlImage);
                                }
                                // a single image is shown in urlImage, not in the container
                                break;
                            }
                        }
                    }

                    // getCaption() must be non-null. An empty caption hides the caption view.
                    if (postImage.getCaption().equalsIgnoreCase("")) {
                        imageCaption.setText(postImage.getCaption());
                        imageCaption.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = imageCaption.getLayoutParams();
                        // An image of unknown size leaves captionWidth at 0, so the caption gets a
                        // fixed 240-pixel width. Otherwise the caption matches the scaled image
                        // width, for example 1440, so it lines up under the image.
                        if (captionWidth == 0.0) {
                            layoutParams.width = 240;
                        } else {
                            layoutParams.width = (int) captionWidth;
                        }
                        imageCaption.setLayoutParams(layoutParams);
                        imageCaption.setGravity(Gravity.LEFT);
                        imageCaption.setVisibility(View.VISIBLE);
                        imageCaption.setText(postImage.getCaption());
                        imageCaption.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    // The container itself is made non-clickable; taps on an image post's pictures
                    // do nothing.
                    holder.imageHolder.addView(imageLayout);
                    holder.imageHolder.setClickable(false);
                }
                // Called after the loop so the arrows reflect the whole list. A list with one
                // image hides both arrows.
                setupArrows(postImages, holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //POST FAV
        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            // Favoriting saves the post through PostDao and unfavoriting clears isFavorite. A new PostDao
            // is opened and released for each action.
            @Override
            public void onFavorite(FavButtonView view) {
                item.setFavorite(true);
                postDao = new PostDao(activity);
                postDao.insertPost(item);
                postDao.release();
            }

            @Override
            public void onUnfavorite(FavButtonView view) {
                item.setFavorite(false);
                postDao = new PostDao(activity);
                postDao.updateFavorite(item);
                postDao.release();
            }
        });
        // Only image posts show the more-options button. Text and video binds hide moreLayout, so
        // this menu always receives an ImagePost.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptions(v, imagePost, item);
            }
        });
        //POST LIKE
        holder.likeBlackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icons and count change at once, before any network work. The post is saved
                // with insertPost and is not changed back, whatever the server request below
                // returns.
                holder.likeOrangeIcon.setVisibility(View.VISIBLE);
                holder.likeBlackIcon.setVisibility(View.GONE);
                imagePost.setLikeCount(imagePost.getLikeCount() + 1);
                item.setLiked(true);
                postDao = new PostDao(activity);
                postDao.insertPost(item);
                postDao.release();
                holder.likeOrangeIcon.startAnimation(zoomAnimation);
                holder.likeCount.setText("" + imagePost.getLikeCount());

                try {
                    // The payload for post id 42 is {'postid':42,'liked':true}. It goes through
                    // the shared likePayload field, but LikeSyncTask copies the reference into its
                    // own field at construction, so a later click that overwrites the field does
                    // not change a task already created.
                    likePayload = "{'postid':" + item.getId() + ",'liked':true}";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String likeUrl = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeSyncTask likeTask = new LikeSyncTask(item, holder, likePayload, likeUrl);
                // A new single-thread executor is used per click. shutdown() lets the one
                // submitted task finish and then lets the thread end, so no executor outlives the
                // request.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(likeTask);
                executor.shutdown();
            }
        });

        // Reverses a like: the count goes down by one and the post is stored with updateLiked
        // rather than insertPost. No animation plays.
        holder.likeOrangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.GONE);
                holder.likeBlackIcon.setVisibility(View.VISIBLE);
                item.setLiked(false);
                imagePost.setLikeCount(imagePost.getLikeCount() - 1);
                postDao = new PostDao(activity);
                postDao.updateLiked(item);
                postDao.release();
                holder.likeCount.setText("" + imagePost.getLikeCount());
                try {
                    likePayload = "{'postid':" + item.getId() + ",'liked':false}";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String likeUrl = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeSyncTask likeTask = new LikeSyncTask(item, holder, likePayload, likeUrl);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(likeTask);
                executor.shutdown();
            }
        });

        //Share POST
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending fields are filled before the permission check. When storage
                // permission is missing, the dialog opens with request code 460 and the share
                // count is not changed until shareFirstImage runs.
                pendingHolder = holder;
                pendingItem = item;
                pendingPost = imagePost;
                if (!AppHelper.hasStoragePermission(activity)) {
                    AppHelper.showPermissionDialog(460, activity);
                    return;
                }
                shareFirstImage();
            }
        });

        //Share POST
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingHolder = holder;
                pendingItem = item;
                pendingPost = imagePost;
                if (!AppHelper.hasStoragePermission(activity)) {
                    AppHelper.showPermissionDialog(460, activity);
                    return;
                }
                shareFirstImage();
            }
        });

        // Opens a profile screen with the poster's id, name and image in a Bundle. The stored
        // "ProfileID" (default "0") is compared with the post's user id, ignoring case. A match
        // loads screen 25 and anything else loads 16. A null user id never matches, because
        // equalsIgnoreCase(null) returns false.
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PROFILE_ID", imagePost.getUserId());
                bundle.putString("USER_Name", imagePost.getUserName());
                bundle.putString("USER_Image", imagePost.getUserImage());
                String myID = prefs.getString("ProfileID", "0");
                if (myID.equalsIgnoreCase(imagePost.getUserId())) {
                    callbacks.loadFragment(25, bundle);
                } else {
                    callbacks.loadFragment(16, bundle);
                }
            }
        });

        // Same navigation as the avatar, so tapping anywhere in the header opens the same profile.
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PROFILE_ID", imagePost.getUserId());
                bundle.putString("USER_Name", imagePost.getUserName());
                bundle.putString("USER_Image", imagePost.getUserImage());
                String myID = prefs.getString("ProfileID", "0");
                if (myID.equalsIgnoreCase(imagePost.getUserId())) {
                    callbacks.loadFragment(25, bundle);
                } else {
                    callbacks.loadFragment(16, bundle);
                }

            }
        });
    }

    /**
     * Typeface for medium-size titles in image, video and ad cards. Text posts use titleTypeface
     * instead.
     */
    Typeface bodyTypeface;

    String caption = "";
    /**
     * Empty until the constructor sets it from AppHelper.
     */
    String baseUrl = "";

    /**
     * Fills the card for a text-only post. The title is shown large with quote icons, the image
     * area is hidden and sharing sends text, so no storage permission is requested.
     * onBindViewHolder also hides postImageLayout for this type before calling here.
     */
    public void bindTextPost(final PostCardViewHolder holder, final ImagePost imagePost, final Post item, final int position) {
        holder.adsTopLayout.setVisibility(View.GONE);
        holder.install.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);
        holder.recommendText.setVisibility(View.GONE);
        holder.shareIcon.setVisibility(View.GONE);


        imageDivisor = ScreenUtils.getColumnCount(activity);


        // The quote icons appear only together with a non-empty title; otherwise all three are
        // hidden.
        if (imagePost.getTitle() != null && !imagePost.getTitle().equalsIgnoreCase("")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(activity, android.R.style.TextAppearance_Large);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Large);
            }

            holder.postTitle.setTypeface(titleTypeface);
            holder.startQuoteIcon.setVisibility(View.VISIBLE);
            holder.endQuoteIcon.setVisibility(View.VISIBLE);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(imagePost.getTitle().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
        }
        holder.hidePostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.showHidePostDialog(item);
            }
        });
        holder.hidePostIcon.setVisibility(View.VISIBLE);
        //User information
        if (!imagePost.getUserName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(imagePost.getUserName());

            RequestOptions options = new RequestOptions()
                    .clone();
            options.transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));

            if (imagePost.getUserImage().contains("null")) {
                Drawable placeholderProfileImage = AppHelper.getDrawableCompat(activity, R.drawable.fb_placeholder);
                holder.userImage.setImageDrawable(placeholderProfileImage);
            } else {

                Glide.with(activity).load(imagePost.getUserImage())
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(activity)))
                        .placeholder(R.drawable.fb_placeholder)
                        .timeout(6000)
                        .into(holder.userImage);


            }
            holder.profileBorderLine.setVisibility(View.VISIBLE);
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
            holder.profileBorderLine.setVisibility(View.GONE);
        }
        holder.likeCount.setText("" + imagePost.getLikeCount());
        holder.description.setText(imagePost.getDescription());
        if (!imagePost.getDescription().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        if (item.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }

        holder.likeCount.setText("" + imagePost.getLikeCount());
        holder.shareCount.setText("" + imagePost.getShareCount());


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

        // imageHolder is only hidden, not emptied, so rows from an earlier image bind stay inside
        // it while it is invisible.
        holder.imageHolder.setVisibility(View.GONE);

        //POST FAV
        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onFavorite(FavButtonView view) {
                item.setFavorite(true);
                postDao = new PostDao(activity);
                postDao.insertPost(item);
                postDao.release();
            }

            @Override
            public void onUnfavorite(FavButtonView view) {
                item.setFavorite(false);
                postDao = new PostDao(activity);
                postDao.updateFavorite(item);
                postDao.release();
            }
        });
        //POST LIKE
        holder.likeBlackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.VISIBLE);
                holder.likeBlackIcon.setVisibility(View.GONE);
                imagePost.setLikeCount(imagePost.getLikeCount() + 1);
                item.setLiked(true);
                postDao = new PostDao(activity);
                postDao.insertPost(item);
                postDao.release();
                holder.likeOrangeIcon.startAnimation(zoomAnimation);

                holder.likeCount.setText("" + imagePost.getLikeCount());
                try {
                    likePayload = "{'postid':" + item.getId() + ",'liked':true}";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String likeUrl = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeSyncTask likeTask = new LikeSyncTask(item, holder, likePayload, likeUrl);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(likeTask);
                executor.shutdown();
            }
        });

        // moreLayout was already hidden at the top; text posts have no download or wallpaper menu.
        holder.moreLayout.setVisibility(View.GONE);
        holder.likeOrangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.GONE);
                holder.likeBlackIcon.setVisibility(View.VISIBLE);
                item.setLiked(false);
                imagePost.setLikeCount(imagePost.getLikeCount() - 1);
                postDao = new PostDao(activity);
                postDao.updateLiked(item);
                postDao.release();
                holder.likeCount.setText("" + imagePost.getLikeCount());

                try {
                    likePayload = "{'postid':" + item.getId() + ",'liked':false}";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String likeUrl = baseUrl + "like/" + ProfileConstants.appName + "/";
                LikeSyncTask likeTask = new LikeSyncTask(item, holder, likePayload, likeUrl);
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(likeTask);
                executor.shutdown();

            }
        });

        //Share POST
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            // Updates the count on the bound imagePost and then shares the title of
            // item.getImagePost() together with the post id. The inner variable shadows the outer
            // one, so the count and the shared title come from two separate lookups.
            @Override
            public void onClick(View v) {
                imagePost.setShareCount(imagePost.getShareCount() + 1);
                holder.shareCount.setText("" + imagePost.getShareCount());
                ImagePost imagePost = item.getImagePost();

                ShareHelper.shareText(activity, imagePost.getTitle(), item.getId());
            }
        });

        //Share POST
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            // Same text share as the icon above.
            @Override
            public void onClick(View v) {
                imagePost.setShareCount(imagePost.getShareCount() + 1);
                holder.shareCount.setText("" + imagePost.getShareCount());
                ImagePost imagePost = item.getImagePost();
                ShareHelper.shareText(activity, imagePost.getTitle(), item.getId());
            }
        });

        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PROFILE_ID", imagePost.getUserId());
                bundle.putString("USER_Name", imagePost.getUserName());
                bundle.putString("USER_Image", imagePost.getUserImage());
                String myID = prefs.getString("ProfileID", "0");
                if (myID.equalsIgnoreCase(imagePost.getUserId())) {
                    callbacks.loadFragment(25, bundle);
                } else {
                    callbacks.loadFragment(16, bundle);
                }
            }
        });
        // Clears any video listener a recycled card carried, so tapping urlImage on a text card
        // does nothing.
        holder.urlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PROFILE_ID", imagePost.getUserId());
                bundle.putString("USER_Name", imagePost.getUserName());
                bundle.putString("USER_Image", imagePost.getUserImage());
                String myID = prefs.getString("ProfileID", "0");
                if (myID.equalsIgnoreCase(imagePost.getUserId())) {
                    callbacks.loadFragment(25, bundle);
                } else {
                    callbacks.loadFragment(16, bundle);
                }

            }
        });
    }

    /**
     * likePayload is shared by every like handler in every card; each click overwrites it just
     * before building its LikeSyncTask.
     */
    String likePayload = "", emptyString = "", defaultLikes = "0";
    Typeface titleTypeface;

    /**
     * showMoreOptions sets downloadPost before saveImage or setWallpaper runs. Those methods then
     * read downloadPost and fill downloadImages, and the worker threads read both fields.
     */
    ArrayList<PostImage> downloadImages = null;
    ImagePost downloadPost;
    int selectedPosition = 0;

    /**
     * prefs and callbacks are reassigned on every bind. postDao is replaced by a fresh PostDao for
     * each like or favorite action and released right after use.
     */
    SharedPreferences prefs;
    PostDao postDao;
    /**
     * Loaded once on the first bind and then shared by every card's like icon.
     */
    Animation zoomAnimation = null;
    FeedListener callbacks;

    /**
     * Binds a video post. urlImage shows the image loaded from getThumbnailUrl with a play icon
     * over it, and tapping it opens getLink.
     */
    public void bindVideoPost(final PostCardViewHolder holder, final VideoPost videoPost, final Post item) {

        // Video cards have no image strip, so the arrows are hidden directly instead of through
        // setupArrows. This stops a recycled multi-image card from keeping its arrows.
        holder.recommendText.setVisibility(View.GONE);
        holder.shareIcon.setVisibility(View.GONE);
        holder.adsTopLayout.setVisibility(View.GONE);
        holder.install.setVisibility(View.GONE);
        holder.leftArrowIcon.setVisibility(View.GONE);
        holder.rightArrowIcon.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);


        // Quote icons are hidden in both branches; only text posts show them.
        if (videoPost.getTitle() != null && !videoPost.getTitle().equalsIgnoreCase("")) {
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            holder.postTitle.setTypeface(bodyTypeface);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(videoPost.getTitle().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
        }
        //User information
        if (!videoPost.getUserName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(videoPost.getUserName());

            RequestOptions options = new RequestOptions()
                    .clone();
            options.transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));

            if (videoPost.getUserImage().contains("null")) {
                Drawable placeholderProfileImage = AppHelper.getDrawableCompat(activity, R.drawable.fb_placeholder);
                holder.userImage.setImageDrawable(placeholderProfileImage);
            } else {

                Glide.with(activity).load(videoPost.getUserImage())
                        .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(activity)))
                        .placeholder(R.drawable.fb_placeholder)
                        .timeout(6000)
                        .into(holder.userImage);


            }

            holder.profileBorderLine.setVisibility(View.VISIBLE);
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
            holder.profileBorderLine.setVisibility(View.GONE);
        }
        holder.likeCount.setText("" + videoPost.getLikeCount());
        holder.description.setText(videoPost.getDescription());
        if (!videoPost.getDescription().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        if (item.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }
        holder.likeCount.setText("" + videoPost.getLikeCount());
        holder.shareCount.setText("" + videoPost.getShareCount());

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

        holder.hidePostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.showHidePostDialog(item);
            }
        });
        holder.hidePostIcon.setVisibility(View.VISIBLE);

        // The thumbnail goes into urlImage with the play icon on top, and the horizontal strip is
        // hidden. An exception here is printed and listener setup continues.
        try {
            String imgUrl = videoPost.getThumbnailUrl();
            Glide.with(activity)
                    .load(imgUrl)
                    .timeout(6000)
                    .into(holder.urlImage);
            holder.videoPlayIcon.setVisibility(View.VISIBLE);

            holder.imageScroll.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //POST FAV
        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onFavorite(FavButtonView view) {
                item.setFavorite(true);
                postDao = new PostDao(activity);
                postDao.insertPost(item);
                postDao.release();
            }

            @Override
            public void onUnfavorite(FavButtonView view) {
                item.setFavorite(false);
                postDao = new PostDao(activity);
                postDao.updateFavorite(item);
                postDao.release();
            }
        });

        // Opens the post's link through AppHelper, then sends an analytics event with category
        // "ViewType". An analytics failure is printed and does not undo the opening of the link.
        holder.urlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = videoPost.getLink();
                AppHelper.openYoutubeUrl(activity, url);
                try {
                    AnalyticsApplication.getDefaultTracker(activity).send(new HitBuilders.EventBuilder()
                            .setCategory("ViewType")
                            .setAction("YouTube Video")
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //POST LIKE
        holder.likeBlackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.VISIBLE);
                holder.likeBlackIcon.setVisibility(View.GONE);
                videoPost.setLikeCount(videoPost.getLikeCount() + 1);
                item.setLiked(true);
                postDao = new PostDao(activity);
                postDao.insertPost(item);
                postDao.release();
                holder.likeOrangeIcon.startAnimation(zoomAnimation);
                holder.likeCount.setText("" + videoPost.getLikeCount());

                try {
                    likePayload = "{'postid':" + item.getId() + ",'liked':true}";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike image and text posts, a video like is sent only when the network is
                // available. Offline, the local flag, count and PostDao record still change.
                if (AppHelper.isNetworkAvailable(activity)) {
                    String likeUrl = baseUrl + "like/" + ProfileConstants.appName + "/";
                    LikeSyncTask likeTask = new LikeSyncTask(item, holder, likePayload, likeUrl);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(likeTask);
                    executor.shutdown();
                }
            }
        });
        // moreLayout was already hidden at the top; video posts have no options menu.
        holder.moreLayout.setVisibility(View.GONE);
        holder.likeOrangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeOrangeIcon.setVisibility(View.GONE);
                holder.likeBlackIcon.setVisibility(View.VISIBLE);
                item.setLiked(false);
                videoPost.setLikeCount(videoPost.getLikeCount() - 1);
                postDao = new PostDao(activity);
                postDao.updateLiked(item);
                postDao.release();
                holder.likeCount.setText("" + videoPost.getLikeCount());

                try {
                    likePayload = "{'postid':" + item.getId() + ",'liked':false}";
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike is sent only when online, which matches the like path above.
                if (AppHelper.isNetworkAvailable(activity)) {
                    String likeUrl = baseUrl + "like/" + ProfileConstants.appName + "/";
                    LikeSyncTask likeTask = new LikeSyncTask(item, holder, likePayload, likeUrl);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(likeTask);
                    executor.shutdown();
                }
            }
        });

        //Share Video POST
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is computed once and used for both the display and the post. The
                // shared message is the title, "\n " and the link, so title "Clip" with link "L"
                // gives "Clip\n L".
                int shareCount = videoPost.getShareCount() + 1;
                holder.shareCount.setText("" + shareCount);
                videoPost.setShareCount(shareCount);

                String message = videoPost.getTitle() + "\n " + videoPost.getLink();
                ShareHelper.shareText(activity, message, item.getId());
            }
        });


        //Share Video POST
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int shareCount = videoPost.getShareCount() + 1;
                holder.shareCount.setText("" + shareCount);
                videoPost.setShareCount(shareCount);

                String message = videoPost.getTitle() + "\n " + videoPost.getLink();
                ShareHelper.shareText(activity, message, item.getId());
            }
        });

        // Same profile navigation as the image and text cards, using the video post's user fields.
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PROFILE_ID", videoPost.getUserId());
                bundle.putString("USER_Name", videoPost.getUserName());
                bundle.putString("USER_Image", videoPost.getUserImage());
                String myID = prefs.getString("ProfileID", "0");
                if (myID.equalsIgnoreCase(videoPost.getUserId())) {
                    callbacks.loadFragment(25, bundle);
                } else {
                    callbacks.loadFragment(16, bundle);
                }

            }
        });
        holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("PROFILE_ID", videoPost.getUserId());
                bundle.putString("USER_Name", videoPost.getUserName());
                bundle.putString("USER_Image", videoPost.getUserImage());
                String myID = prefs.getString("ProfileID", "0");
                if (myID.equalsIgnoreCase(videoPost.getUserId())) {
                    callbacks.loadFragment(25, bundle);
                } else {
                    callbacks.loadFragment(16, bundle);
                }

            }
        });
    }


    /**
     * Runs for each visible position. prefs and callbacks are refreshed first because every
     * listener attached below reads them when clicked. A failed cast to FeedListener is caught and
     * printed, which leaves callbacks as it was.
     */
    @Override
    public void onBindViewHolder(PostCardViewHolder holder, int position) {
        try {
            prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            callbacks = (FeedListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Loaded only on the first bind; every later bind reuses the same Animation instance.
        if (zoomAnimation == null) {
            zoomAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_in_out);
        }
        // imageDivisor is refreshed here and again inside the image and text binds, since the
        // column count can differ after a configuration change.
        Post item = items.get(position);
        imageDivisor = ScreenUtils.getColumnCount(activity);
        // Type codes: 1 is an image post, 2 a video, 3 an ad and 0 a text post. Any other code
        // leaves the recycled card showing whatever it held before.
        if (item.getType() == 1) {
            // Image
            holder.postImageLayout.setVisibility(View.VISIBLE);
            bindImagePost(holder, item.getImagePost(), item, position);

        } else if (item.getType() == 2) {
            // video
            holder.postImageLayout.setVisibility(View.VISIBLE);
            bindVideoPost(holder, item.getVideoPost(), item);
        } else if (item.getType() == 3) {
            // ads
            holder.postImageLayout.setVisibility(View.VISIBLE);
            bindAdView(holder, item.getAdItem(), item);
        } else if (item.getType() == 0) {
            // Text Post
            holder.postImageLayout.setVisibility(View.GONE);
            holder.postImageLayout.setVisibility(View.GONE);
            bindTextPost(holder, item.getImagePost(), item, position);
        }
    }

    /**
     * getItemViewType is not overridden, so every position uses view type 0 and one layout; the
     * bind methods alone make the cards differ.
     */
    @Override
    public PostCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_view, parent, false);
        return new PostCardViewHolder(view);
    }

    /**
     * Reads the current size of the shared items list, so the caller must notify the adapter after
     * changing that list.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One value shared by every card's right arrow; -1 means no scroll position is recorded. It is
     * not per card, so arrows in two cards read and write the same value.
     */
    int lastScrollX = -1;
    /**
     * Starts at 1 so division is possible before the first bind reads the real column count.
     */
    int imageDivisor = 1;


    /**
     * Fills the card for an ad. The hide, like, favorite and bottom-bar controls are hidden, and
     * an install button, recommend label and share icon are shown. Every ad image goes into the
     * scrolling strip at half the screen's height. The install button and tapping the images both
     * open the ad link with a referrer query appended.
     */
    public void bindAdView(final PostCardViewHolder holder, final AdItem ad, Post item) {

        // Ads offer no hide action. The share icon and the recommend label replace it.
        holder.hidePostIcon.setVisibility(View.GONE);
        holder.shareIcon.setVisibility(View.VISIBLE);
        holder.recommendText.setVisibility(View.VISIBLE);

        if (ad.getTitle() != null && !ad.getTitle().equalsIgnoreCase("")) {
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.postTitle.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
            } else {
                holder.postTitle.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            holder.postTitle.setTypeface(bodyTypeface);
            holder.postTitle.setVisibility(View.VISIBLE);
            holder.postTitle.setText(ad.getTitle().trim());
        } else {
            holder.postTitle.setVisibility(View.GONE);
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
        }
        // Shares the ad link and title through showShareDialog, then records an analytics event
        // with category "SHARE_APP" and the ad's name as the action.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showShareDialog(ad.getLink(), ad.getTitle());
                try {
                    AnalyticsApplication.getDefaultTracker(activity).send(new HitBuilders.EventBuilder()
                            .setCategory("SHARE_APP")
                            .setAction(ad.getName())
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        holder.profileBorderLine.setVisibility(View.GONE);
        //User information
        if (!ad.getName().equalsIgnoreCase("")) {
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.userName.setText(ad.getName());
            if (ad.getImageUrl() != null && !ad.getImageUrl().equalsIgnoreCase("")) {
                RequestOptions options = new RequestOptions()
                        .clone();
                options.transforms(new CenterCrop(), new GranularRoundedCorners(0, 0, 0, 0));

                if (ad.getImageUrl().contains("null")) {
                    Drawable placeholderProfileImage = AppHelper.getDrawableCompat(activity, R.drawable.fb_placeholder);
                    holder.userImage.setImageDrawable(placeholderProfileImage);
                } else {
                    {


                        Glide.with(activity).load(ad.getImageUrl())
                                .apply(RequestOptions.bitmapTransform(new CircleCropTransformation(activity)))
                                .placeholder(R.drawable.fb_placeholder)
                                .timeout(6000)
                                .into(holder.userImage);
                    }
                }
            }
        } else {
            holder.userInfoLayout.setVisibility(View.GONE);
        }
        // getTitle() must be non-null here even though the title check above allows null. The
        // visibility chosen here is overwritten to GONE further down unless an exception ends the
        // outer try first.
        if (!ad.getTitle().equalsIgnoreCase("")) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        // Ads cannot be liked. The heart is unchecked, but the favorite listener from the card's
        // previous bind stays attached.
        holder.likeBlackIcon.setVisibility(View.GONE);
        holder.likeOrangeIcon.setVisibility(View.GONE);
        holder.favButton.setChecked(false);

        holder.bottomBar.setVisibility(View.GONE);
        holder.install.setVisibility(View.VISIBLE);

        // The outer try guards the visibility changes. The inner try guards building the image
        // rows, so a failure there still lets the final visibility settings below run.
        try {
            holder.shadowText.setVisibility(View.GONE);
            holder.imageScroll.setVisibility(View.VISIBLE);
            try {
                try {
                    holder.imageHolder.removeAllViews();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ArrayList<PostImage> postImages = ad.getImages();
                if (postImages != null && postImages.size() > 0) {
                    for (int i = 0; i < postImages.size(); i++) {
                        int height = (MainActivity.screenHeight / 2); //Divide by 2 so that it takes half of screen always
                        int width = (int) ((double) height / 0.5627198124267292); // width from a fixed aspect ratio

                        LayoutInflater layoutInflater;
                        layoutInflater = activity.getLayoutInflater();
                        // One adview row per image. The caption is set before the URL check, so an
                        // image with no URL still adds a row with just its text.
                        View adViewUrl = layoutInflater.inflate(R.layout.adview, null);

                        ImageView feedImage = adViewUrl.findViewById(R.id.uAdsImage);
                        TextView statusText = adViewUrl.findViewById(R.id.uAdsText);
                        statusText.setText(postImages.get(i).getCaption());

                        if (postImages.get(i).getUrl() != null && !postImages.get(i).getUrl().equalsIgnoreCase("")) {
                            String url = postImages.get(i).getUrl();

                            // With screenHeight 1920, height is 960 and width is about 1706, since
                            // 960 / 0.5627 ≈ 1706. height is 0 only when screenHeight is 0 or 1,
                            // and then the image loads at its natural size.
                            if (width != 0 && height != 0) {
                                Glide.with(activity).load(url).override(width, height).timeout(6000).into(feedImage);
                                feedImage.setVisibility(View.VISIBLE);
                            } else {
                                Glide.with(activity).load(url).timeout(6000).into(feedImage);
                            }
                        }

                        holder.imageHolder.setVisibility(View.VISIBLE);
                        holder.imageHolder.addView(adViewUrl);
                        holder.imageHolder.setClickable(false);
                    }

                    // The referrer is joined with "&", so the ad link is expected to already carry
                    // a query string. An analytics failure is printed and does not affect the
                    // opened link.
                    holder.install.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(ad.getLink() + "&referrer=utm_source%3DJalleTiaAdsSource%26utm_medium%3Dfeedads"));

                            activity.startActivity(intent);
                            try {
                                AnalyticsApplication.getDefaultTracker(activity).send(new HitBuilders.EventBuilder()
                                        .setCategory("APP")
                                        .setAction(ad.getName())
                                        .build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // setOnClickListener makes a View clickable again, so this replaces the
                    // setClickable(false) above. Tapping anywhere in the image strip behaves like
                    // the install button.
                    holder.imageHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(ad.getLink() + "&referrer=utm_source%3DJalleTiaAdsSource%26utm_medium%3Dfeedads"));

                            activity.startActivity(intent);
                            try {
                                AnalyticsApplication.getDefaultTracker(activity).send(new HitBuilders.EventBuilder()
                                        .setCategory("APP")
                                        .setAction(ad.getName())
                                        .build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    // Clears the profile navigation a recycled card may carry from a post bind.
                    // This only happens when the ad has at least one image.
                    holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    holder.userImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Shows the right arrow only when the ad has more than one image.
                    setupArrows(postImages, holder);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Final state for an ad card: the description and the single-image view are hidden and
            // the top banner and strip are shown. These run after the inner try, so they apply
            // even when building a row failed.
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
     * Saves the first image of downloadPost to the pictures folder on a new thread, because
     * Glide's submit().get() blocks until the bitmap is ready. An empty image list throws at
     * get(0), which is caught and printed, so no toast appears.
     */
    public void saveImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadImages = downloadPost.getImages();
                    if (downloadImages != null) {
                        // Requests the bitmap at the image's stored width and height, e.g. 1200 by
                        // 800, or at its original size when either is 0.
                        PostImage firstImage = downloadImages.get(0);
                        Bitmap bmp = Glide.with(activity).asBitmap().load(firstImage.getUrl()).submit(FeedAdapter.requestSize(firstImage, firstImage.getWidth()), FeedAdapter.requestSize(firstImage, firstImage.getHeight())).get();

                        // The saved file is named from the post id. The returned path is not used
                        // here.
                        AppHelper.saveBitmapToPictures(bmp, "" + downloadPost.getId());
                        // The Toast is posted to the UI thread because it is created from the
                        // worker thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.downloadMsgSaveImage), Toast.LENGTH_LONG);
                                toast.show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Popup menu for image posts. Download saves the first image and report opens the hide dialog.
     * Set-wallpaper sends the image to a system chooser. Download and wallpaper first need storage
     * permission and otherwise open the permission dialog, with request code 132 for download and
     * 567 for wallpaper. Any other item is consumed with true.
     */
    public void showMoreOptions(View view, final ImagePost imagePost, final Post item) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more_option, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                int requestCode;
                if (itemId != R.id.uDownload) {
                    if (itemId == R.id.uReportPost) {
                        callbacks.showHidePostDialog(item);
                        return true;
                    }
                    if (itemId != R.id.uSetWallaper) {
                        return true;
                    }
                    // downloadPost is set before the permission check, so setWallpaper or
                    // saveImage called later still knows which post was chosen.
                    downloadPost = imagePost;
                    if (AppHelper.hasStoragePermission(activity)) {
                        setWallpaper();
                        return true;
                    }
                    requestCode = 567;
                } else {
                    downloadPost = imagePost;
                    if (AppHelper.hasStoragePermission(activity)) {
                        saveImage();
                        return true;
                    }
                    requestCode = 132;
                }
                AppHelper.showPermissionDialog(requestCode, activity);
                // Returns false only when the permission dialog was shown instead of acting.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * With several images the strip starts at its left end, so only the right arrow shows. Each
     * arrow tap asks for a smooth scroll of one screen width, and getScrollX is read right after
     * that request.
     */
    public void setupArrows(ArrayList<PostImage> postImages, final PostCardViewHolder holder) {
        if (postImages.size() > 1) {
            holder.rightArrowIcon.setVisibility(View.VISIBLE);
            holder.leftArrowIcon.setVisibility(View.GONE);
            holder.rightArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HorizontalScrollView scrollView = holder.imageScroll;
                    scrollView.smoothScrollTo(scrollView.getScrollX() + MainActivity.screenWidth, holder.imageScroll.getScrollY());
                    holder.leftArrowIcon.setVisibility(View.VISIBLE);
                    // hide the arrow once the scroll position stops changing
                    if (lastScrollX != holder.imageScroll.getScrollX()) {
                        lastScrollX = holder.imageScroll.getScrollX();
                    } else {
                        holder.rightArrowIcon.setVisibility(View.GONE);
                    }
                }
            });
            holder.leftArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HorizontalScrollView scrollView = holder.imageScroll;
                    scrollView.smoothScrollTo(scrollView.getScrollX() - MainActivity.screenWidth, holder.imageScroll.getScrollY());
                    holder.rightArrowIcon.setVisibility(View.VISIBLE);
                    // Reaching scrollX 0 hides the left arrow and resets lastScrollX to -1, so the
                    // right arrow's next tap starts recording afresh.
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
     * downloadImages is read on the calling thread before the worker starts, and a null list does
     * nothing. On the worker, the first image is fetched and saved, and stopping when the save
     * returns no path avoids building an Intent for a missing file.
     */
    public void setWallpaper() {
        if ((downloadImages = downloadPost.getImages()) != null) {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PostImage firstImage = downloadImages.get(0);
                            Bitmap bmp = Glide.with(activity).asBitmap().load(firstImage.getUrl()).submit(FeedAdapter.requestSize(firstImage, firstImage.getWidth()), FeedAdapter.requestSize(firstImage, firstImage.getHeight())).get();
                            String path = AppHelper.saveBitmapToPictures(bmp, "" + downloadPost.getId());
                            if (path == null) {
                                return;
                            }
                            File file = new File(path);
                            // From API level 20 a content Uri from FileProvider is used; the
                            // authority string must match the provider declared in the manifest.
                            // Older devices get a plain file Uri.
                            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
                                    ? FileProvider.getUriForFile(activity, "com.jalletia.gen.provider", file)
                                    : Uri.fromFile(file);
                            // ACTION_ATTACH_DATA with FLAG_GRANT_READ_URI_PERMISSION lets the app
                            // chosen in the "Set as:" chooser read the saved JPEG through the Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/jpeg");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.putExtra("mimeType", "image/jpeg");
                            activity.startActivity(Intent.createChooser(intent, "Set as:"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one like or unlike payload to likeUrl on the executor thread it is submitted to. Its
     * fields are fixed at construction, so later changes to the adapter's likePayload field do not
     * affect a task that already exists.
     */
    public class LikeSyncTask implements Runnable {
        String response;
        Post likePost;
        PostCardViewHolder holder;
        String likePayload;
        String likeUrl;

        public LikeSyncTask(final Post likePost, PostCardViewHolder holder, String likePayload, String likeUrl) {
            this.likePost = likePost;
            this.holder = holder;
            this.likePayload = likePayload;
            this.likeUrl = likeUrl;
        }

        @Override
        public void run() {
            try {
                // The result is stored in response. Any exception is logged under the tag
                // "Background Task" and does not stop the method.
                response = new ApiClient().postJson(likeUrl, likePayload);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // The runnable posted to the main thread has an empty body, so the card's icons and
            // count stay as the click handler left them.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
