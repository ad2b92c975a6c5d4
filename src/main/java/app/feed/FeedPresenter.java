/*
 * A RecyclerView adapter that turns a list of FeedItem2 entries into post_view rows, picking one
 * of four bind routines from each entry's type. Type 1 is a Post with images, type 2 is a
 * VideoPost with a thumbnail, type 3 is an AdItem with a horizontal image strip, and type 0 is a
 * Post with a large quoted title and no images. onBindViewHolder dispatches to bindImagePost,
 * bindLinkPost, bindTextPost or bindFeaturedPost. Each of these sets the visibility of the
 * holder's views it uses and wires listener objects that get the adapter plus the post, item or
 * holder they act on. bindImageControls then sets the scroll arrows for multi-image rows.
 * sharePost, loadImages and refreshAsync work on adapter fields that must be assigned before they
 * run, and the last two hand work to new threads.
 */
package app.feed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActivityCallback;
import app.database.PostDao;
import app.model.AdItem;
import app.model.FeedItem;
import app.model.FeedItem2;
import app.model.Post;
import app.model.VideoPost;
import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.jalletia.utils.ApiClient;
import com.jalletia.utils.AppUtils;
import com.jalletia.utils.ShareHelper;
import com.jalletia.utils.prefs.GridPrefs;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The adapter keeps the Activity for inflating layouts, preferences and loader calls, and keeps
 * per-share state in package-visible fields that the listener classes can reach through the
 * adapter reference they are given.
 */
public class FeedPresenter extends RecyclerView.Adapter<FeedViewHolder> {
    Activity activity;
    /**
     * Kept alongside items, but only items is read by getItemCount and onBindViewHolder.
     */
    public ArrayList<FeedItem2> allItems;
    ActivityCallback activityCallback;
    PostDao callback;
    /**
     * holder, currentPost and currentItem are read by sharePost, so all three must be set before
     * it is called or it throws NullPointerException.
     */
    FeedViewHolder holder;
    /**
     * The rows actually shown; the constructor replaces this initial empty list with the caller's
     * list.
     */
    public ArrayList<FeedItem2> items;
    /**
     * Filled by loadImages from repository; stays null until then or when the repository returns
     * null.
     */
    ArrayList<FeedItem> imageList = null;
    /**
     * Re-read from GridPrefs on each bind; bindImagePost divides the screen width by it to size a
     * single image.
     */
    int columnCount = 1;
    Post currentPost;
    FeedItem2 currentItem;
    Post repository;
    String filter;
    Typeface largeFont;
    Typeface mediumFont;
    String nextPageToken;
    String pageIndex;
    String primaryApiUrl = "";
    SharedPreferences prefs;
    int scrollOffset;
    int selectedPosition;
    String sortOrder;
    /**
     * Loaded once, on the first bind, and then reused for every later row.
     */
    Animation zoomAnimation;


    /**
     * Runs ApiClient.postJsonBody on a background thread, sending the token to the URL passed as
     * the first execute argument; an exception is logged and turned into an empty-string result.
     */
    public class UrlLoadTask extends AsyncTask<String, Void, String> {
        FeedItem2 item;
        FeedViewHolder holder;
        String token;

        public UrlLoadTask(FeedItem2 feedItem2, FeedViewHolder feedViewHolder, String str) {
            this.item = null;
            this.token = "";
            this.item = feedItem2;
            this.holder = feedViewHolder;
            this.token = str;
        }

        @Override
        protected String doInBackground(String... strArr) {
            String str = "";
            try {
                // Only strArr[0] is read, so extra arguments are ignored; calling execute with no
                // arguments raises ArrayIndexOutOfBoundsException, which the catch below also
                // turns into "".
                return new ApiClient().postJsonBody(strArr[0], this.token);
            } catch (Exception exc) {
                Log.d("Background Task", exc.toString());
                return str;
            }
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
        }
    }

    /**
     * Both lists are stored by reference and not copied, so the empty lists made on the first
     * lines are dropped, and later changes the caller makes to its lists are what the adapter
     * binds from.
     */
    public FeedPresenter(Activity activity2, ArrayList<FeedItem2> arrayList, ArrayList<FeedItem2> arrayList2) {
        this.items = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.filter = "";
        this.sortOrder = "";
        this.pageIndex = "0";
        this.nextPageToken = "";
        this.scrollOffset = 0;
        this.zoomAnimation = null;
        this.selectedPosition = -1;
        this.activity = activity2;
        this.items = arrayList;
        this.allItems = arrayList2;
        // Read once from AppUtils at construction, so a later change to the stored URL is not seen
        // by this adapter.
        this.primaryApiUrl = AppUtils.getPrimaryApiUrl(activity2);
    }

    @Override
    public int getItemCount() {
        // Only the displayed list counts, so allItems may hold more entries than appear on screen.
        return this.items.size();
    }

    /**
     * Anchors menu_more_option to the tapped view; the chosen entry is handled by
     * DownloadMenuClick, which gets the adapter and the post.
     */
    public void showPopupMenu(View view, Post post) {
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more_option, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new DownloadMenuClick(this, post));
        popupMenu.show();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder feedViewHolder, int i) {
        try {
            // Refreshed on every bind; if the Activity does not implement ActivityCallback the
            // ClassCastException is caught and printed, and activityCallback keeps its earlier
            // value, null on the first bind.
            this.prefs = this.activity.getSharedPreferences("pref", 0);
            this.activityCallback = (ActivityCallback) this.activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lazy load so the animation resource is read once, not once per row.
        if (this.zoomAnimation == null) {
            this.zoomAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.zoom_in_out);
        }
        FeedItem2 item2 = this.items.get(i);
        // Re-read here so a grid size change in GridPrefs takes effect on the next bind without
        // rebuilding the adapter.
        this.columnCount = GridPrefs.getGridColumnNumber(this.activity);
        // Type decides both the bind routine and the model getter; for example type 2 reads
        // getVideoPost and type 3 reads getAdItem. A type outside 0..3 binds nothing, so a reused
        // holder keeps whatever the previous row left in it.
        if (item2.getType() == 1) {
            feedViewHolder.postImageLayout.setVisibility(0);
            bindImagePost(feedViewHolder, item2.getPost(), item2, i);
        } else if (item2.getType() == 2) {
            feedViewHolder.postImageLayout.setVisibility(0);
            bindLinkPost(feedViewHolder, item2.getVideoPost(), item2);
        } else if (item2.getType() == 3) {
            feedViewHolder.postImageLayout.setVisibility(0);
            bindTextPost(feedViewHolder, item2.getAdItem(), item2);
        } else if (item2.getType() == 0) {
            // Type 0 rows show no image block; setVisibility takes View constants, with 0 being
            // VISIBLE and 8 being GONE.
            feedViewHolder.postImageLayout.setVisibility(8);
            feedViewHolder.postImageLayout.setVisibility(8);
            bindFeaturedPost(feedViewHolder, item2.getPost(), item2, i);
        }
    }

    /**
     * Binds an AdItem row: the bottom bar and likes are hidden, the install button and sponsored
     * label are shown, and each ad image is inflated from the adview layout into imageContainer.
     */
    public void bindTextPost(FeedViewHolder feedViewHolder, AdItem adItem, FeedItem2 item2) {
        Exception exc;
        // Views are set on every bind because RecyclerView reuses holders, and a holder last used
        // for a post would otherwise keep its hide icon, like state and listeners.
        feedViewHolder.hidePostIcon.setVisibility(8);
        feedViewHolder.shareIcon.setVisibility(0);
        feedViewHolder.recommendText.setVisibility(0);
        // A null or empty title hides the title text; the quote icons are hidden in both branches,
        // so ad rows never show them.
        if (adItem.getTitle() == null || adItem.getTitle().equalsIgnoreCase("")) {
            feedViewHolder.titleText.setVisibility(8);
            feedViewHolder.startQuoteIcon.setVisibility(8);
            feedViewHolder.endQuoteIcon.setVisibility(8);
        } else {
            feedViewHolder.startQuoteIcon.setVisibility(8);
            feedViewHolder.endQuoteIcon.setVisibility(8);
            // The two-argument setTextAppearance is the form for API levels below 23; from 23 the
            // Context-free overload is used.
            if (Build.VERSION.SDK_INT < 23) {
                feedViewHolder.titleText.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
            } else {
                feedViewHolder.titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            feedViewHolder.titleText.setTypeface(this.mediumFont);
            feedViewHolder.titleText.setVisibility(0);
            feedViewHolder.titleText.setText(adItem.getTitle().trim());
        }
        feedViewHolder.shareIcon.setOnClickListener(new ShareAppClick(this, adItem));
        // The user block shows only for a non-empty name, and the avatar request is made only when
        // getUserImage is also non-empty; the result goes to RoundedImageTargetC together with the
        // holder.
        if (adItem.getName() != null && !adItem.getName().equalsIgnoreCase("")) {
            feedViewHolder.userInfoLayout.setVisibility(0);
            feedViewHolder.userNameText.setText(adItem.getName());
            if (adItem.getUserImage() != null && !adItem.getUserImage().equalsIgnoreCase("")) {
                c.c.a.c_2<String> request = c.c.a.l.a(this.activity).a(adItem.getUserImage()).f();
                request.c();
                request.a_5(R.drawable.fb_placeholder);
                request.a(new RoundedImageTargetC(this, feedViewHolder.userImage, feedViewHolder));
            }
        } else {
            feedViewHolder.userInfoLayout.setVisibility(8);
        }
        feedViewHolder.profileBorderText.setVisibility(8);
        // This visibility is only a first pass; when the try block below finishes, descriptionText
        // is set to GONE anyway.
        if (adItem.getTitle().equalsIgnoreCase("")) {
            feedViewHolder.descriptionText.setVisibility(8);
        } else {
            feedViewHolder.descriptionText.setVisibility(0);
        }
        feedViewHolder.likeBlackImage.setVisibility(8);
        feedViewHolder.likeOrgImage.setVisibility(8);
        feedViewHolder.favAnimView.setChecked(false);
        feedViewHolder.bottomBarLayout.setVisibility(8);
        feedViewHolder.installButton.setVisibility(0);
        try {
            feedViewHolder.shadowText.setVisibility(8);
            feedViewHolder.horizontalScrollView.setVisibility(0);
            try {
                // Clears the image views left from the holder's previous row, so strips do not
                // pile up when holders are reused.
                feedViewHolder.imageContainer.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ArrayList<FeedItem> images = adItem.getImages();
                // A null or empty image list skips the loop, the listener wiring and
                // bindImageControls, so the arrows and click listeners keep their previous state.
                if (images != null && images.size() > 0) {
                    Iterator<FeedItem> it = images.iterator();
                    while (it.hasNext()) {
                        FeedItem feedItem = it.next();
                        // screenHeight / 2 is integer division before the widening, so a height of
                        // 1001 gives d = 500.0.
                        double d = (double) (MainActivity.screenHeight / 2);
                        // ad images use a fixed aspect ratio
                        int i = (int) (d / 0.5627198124267292d);
                        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
                        View inflate = layoutInflater.inflate(R.layout.adview, null);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.uAdsImage);
                        ((TextView) inflate.findViewById(R.id.uAdsText)).setText(feedItem.getDescription());
                        if (!(feedItem.getImageUrl() == null || feedItem.getImageUrl().equalsIgnoreCase(""))) {
                            // Either value is 0 only when screenHeight is 0 or 1; then the image
                            // is requested without the b_5 width and height call.
                            if (i == 0 || d == 0.0d) {
                                c.c.a.l.a(this.activity).a(feedItem.getImageUrl()).a(imageView);
                            } else {
                                c.c.a.f_2 request = c.c.a.l.a(this.activity).a(feedItem.getImageUrl());
                                // b_5 receives width i and height d, in that order, followed by a
                                // listener that gets the adapter.
                                request.b_5(i, (int) d);
                                request.a_9(new ImageLoadListener(this));
                                request.a(imageView);
                                imageView.setVisibility(0);
                            }
                        }
                        feedViewHolder.imageContainer.setVisibility(0);
                        feedViewHolder.imageContainer.addView(inflate);
                        // The container is made non-clickable after each child is added, while the
                        // container listener set after the loop still receives taps from the
                        // strip.
                        feedViewHolder.imageContainer.setClickable(false);
                    }
                    // The install button and the image strip each get a listener holding the
                    // AdItem.
                    feedViewHolder.installButton.setOnClickListener(new AdClickListener(this, adItem));
                    feedViewHolder.imageContainer.setOnClickListener(new AdLinkClickListener(this, adItem));
                    // These replace any profile-opening listeners left on the user views from an
                    // earlier post bind of this holder.
                    feedViewHolder.userInfoLayout.setOnClickListener(new NoOpClickListener2(this));
                    feedViewHolder.userImage.setOnClickListener(new NoOpClickListener22(this));
                    bindImageControls(images, feedViewHolder);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Runs after the image loop even if that loop failed, because its exception is caught
            // inside; the row ends with the description hidden and the sponsored label and strip
            // shown.
            feedViewHolder.descriptionText.setVisibility(8);
            feedViewHolder.sponsoredLabel.setVisibility(0);
            feedViewHolder.horizontalScrollView.setVisibility(0);
            feedViewHolder.videoPlayIcon.setVisibility(8);
            feedViewHolder.urlImage.setVisibility(8);
        } catch (Exception e4) {
            // Any other failure stops the bind early, leaving the later visibility changes undone.
            exc = e4;
            exc.printStackTrace();
            return;
        }
    }

    /**
     * Binds an image Post: title, author, like and share counts, favourite state, and one or more
     * images. A single image with known size goes to urlImage; otherwise images go into
     * imageContainer inside the horizontal scroller.
     */
    public void bindImagePost(FeedViewHolder feedViewHolder, Post post, FeedItem2 item2, int i) {
        FeedViewHolder feedViewHolder2 = feedViewHolder;
        Post post2 = post;
        // Ad-only and quote views are hidden, so a holder reused from an ad or type 0 row does not
        // keep them.
        feedViewHolder2.sponsoredLabel.setVisibility(8);
        feedViewHolder2.installButton.setVisibility(8);
        feedViewHolder2.startQuoteIcon.setVisibility(8);
        feedViewHolder2.endQuoteIcon.setVisibility(8);
        feedViewHolder2.shareIcon.setVisibility(8);
        feedViewHolder2.recommendText.setVisibility(8);
        feedViewHolder2.moreLayout.setVisibility(0);
        this.columnCount = GridPrefs.getGridColumnNumber(this.activity);
        if (!(post.getTitle() == null || post.getTitle().equalsIgnoreCase(""))) {
            if (Build.VERSION.SDK_INT < 23) {
                feedViewHolder2.titleText.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
            } else {
                feedViewHolder2.titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            feedViewHolder2.titleText.setTypeface(this.mediumFont);
            feedViewHolder2.titleText.setVisibility(0);
            feedViewHolder2.titleText.setText(post.getTitle().trim());
        } else {
            feedViewHolder2.titleText.setVisibility(8);
        }
        // The author block and the ring from profileBorderText are shown together only for a
        // non-empty name; the avatar result goes to PostImageTarget with the holder.
        if (!post.getName().equalsIgnoreCase("")) {
            feedViewHolder2.userInfoLayout.setVisibility(0);
            feedViewHolder2.userNameText.setText(post.getName());
            c.c.a.c_2<String> request = c.c.a.l.a(this.activity).a(post2.getUserImage()).f();
            request.c();
            request.a_5(R.drawable.fb_placeholder);
            request.a(new PostImageTarget(this, feedViewHolder2.userImage, feedViewHolder2));
            feedViewHolder2.profileBorderText.setVisibility(0);
        } else {
            feedViewHolder2.userInfoLayout.setVisibility(8);
            feedViewHolder2.profileBorderText.setVisibility(8);
        }
        feedViewHolder2.likeCountText.setText("" + post.getLikeCount());
        if (post.getDescription().equalsIgnoreCase("")) {
            feedViewHolder2.descriptionText.setVisibility(8);
        } else {
            feedViewHolder2.descriptionText.setVisibility(0);
        }
        // The hide icon gets a listener holding the FeedItem2, not the Post.
        feedViewHolder2.hidePostIcon.setOnClickListener(new ItemClickListener3(this, item2));
        feedViewHolder2.hidePostIcon.setVisibility(0);
        // Favourite and liked states come from the FeedItem2 wrapper, while counts come from the
        // Post; liked shows likeOrgImage and hides likeBlackImage, and not-liked does the
        // opposite.
        if (item2.isFavorite()) {
            feedViewHolder2.favAnimView.setChecked(true);
        } else {
            feedViewHolder2.favAnimView.setChecked(false);
        }
        feedViewHolder2.likeCountText.setText("" + post.getLikeCount());
        feedViewHolder2.shareCountText.setText("" + post.getShareCount());
        if (item2.isLiked()) {
            feedViewHolder2.likeOrgImage.setVisibility(0);
            feedViewHolder2.likeBlackImage.setVisibility(8);
        } else {
            feedViewHolder2.likeOrgImage.setVisibility(8);
            feedViewHolder2.likeBlackImage.setVisibility(0);
        }
        feedViewHolder2.favLayout.setVisibility(0);
        feedViewHolder2.shadowText.setVisibility(0);
        feedViewHolder2.bottomBarLayout.setVisibility(0);
        feedViewHolder2.videoPlayIcon.setVisibility(8);
        feedViewHolder2.imageContainer.setVisibility(0);
        try {
            // Clears children from the holder's previous use before this post's images are added.
            feedViewHolder2.imageContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<FeedItem> images = post.getImages();
            if (images != null) {
                Iterator<FeedItem> it = images.iterator();
                while (it.hasNext()) {
                    FeedItem feedItem = it.next();
                    LayoutInflater layoutInflater = this.activity.getLayoutInflater();
                    View inflate = layoutInflater.inflate(R.layout.postfeedview, null);
                    View findViewById = inflate.findViewById(R.id.uLoadingView);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.uPostImage);
                    TextView textView = (TextView) inflate.findViewById(R.id.uImgDesc);
                    // d is the scaled width of a multi-image child; it stays 0 unless the image
                    // has known dimensions and sits in a strip, and the caption width below relies
                    // on that.
                    double d = 0.0d;
                    // A zero width or height means the size is unknown, so the image is requested
                    // without sizing; more than one image goes into the strip, one image into
                    // urlImage.
                    if (feedItem.getHeight() == 0 || feedItem.getWidth() == 0) {
                        if (feedItem.getImageUrl() != null && !feedItem.getImageUrl().equalsIgnoreCase("")) {
                            if (images.size() > 1) {
                                feedViewHolder2.urlImage.setVisibility(8);
                                feedViewHolder2.horizontalScrollView.setVisibility(0);
                                c.c.a.l.a(this.activity).a(feedItem.getImageUrl()).a(imageView);
                            } else {
                                feedViewHolder2.urlImage.setVisibility(0);
                                feedViewHolder2.horizontalScrollView.setVisibility(8);
                                c.c.a.l.a(this.activity).a(feedItem.getImageUrl()).a(feedViewHolder2.urlImage);
                            }
                        }
                    } else {
                        double width = (double) feedItem.getWidth();
                        double height = (double) feedItem.getHeight();
                        // For example width 800 and height 600 give ratio 1.333.
                        double ratio = width / height;
                        if (feedItem.getImageUrl() != null && !feedItem.getImageUrl().equalsIgnoreCase("")) {
                            if (images.size() > 1) {
                                feedViewHolder2.urlImage.setVisibility(8);
                                feedViewHolder2.horizontalScrollView.setVisibility(0);
                                // In a strip every image gets half the screen height; with
                                // screenHeight 1920 and ratio 1.333, d2 = 960 and d = 1280, so the
                                // loading view is at least 1280 by 960.
                                double d2 = (double) (MainActivity.screenHeight / 2);
                                d = ratio * d2;
                                if (d != 0.0d && d2 != 0.0d) {
                                    int i5 = (int) d;
                                    findViewById.setMinimumWidth(i5);
                                    int i6 = (int) d2;
                                    findViewById.setMinimumHeight(i6);
                                    c.c.a.f_2 request = c.c.a.l.a(this.activity).a(feedItem.getImageUrl());
                                    request.b_5(i5, i6);
                                    request.a(imageView);
                                } else {
                                    c.c.a.l.a(this.activity).a(feedItem.getImageUrl()).a(imageView);
                                }
                            } else {
                                feedViewHolder2.urlImage.setVisibility(0);
                                feedViewHolder2.horizontalScrollView.setVisibility(8);
                                // A single image fills one grid column; with screenWidth 1080 and
                                // columnCount 2, d2 = 540 and d3 = 540 / 1.333 = 405. A
                                // columnCount of 0 would throw ArithmeticException here, which the
                                // outer catch prints.
                                double d2 = (double) (MainActivity.screenWidth / this.columnCount);
                                double d3 = d2 / ratio;
                                if (d2 != 0.0d && d3 != 0.0d) {
                                    int i5 = (int) d2;
                                    findViewById.setMinimumWidth(i5);
                                    int i6 = (int) d3;
                                    findViewById.setMinimumHeight(i6);
                                    c.c.a.f_2 request = c.c.a.l.a(this.activity).a(feedItem.getImageUrl());
                                    request.b_5(i5, i6);
                                    request.a(feedViewHolder2.urlImage);
                                } else {
                                    c.c.a.l.a(this.activity).a(feedItem.getImageUrl()).a(feedViewHolder2.urlImage);
                                }
                                // a single image is shown in the large view, not in the scroller
                                break;
                            }
                        }
                    }
                    // An empty description hides the caption; any other text gets a caption cut
                    // with an ellipsis at the end.
                    if (feedItem.getDescription().equalsIgnoreCase("")) {
                        textView.setText(feedItem.getDescription());
                        textView.setVisibility(8);
                    } else {
                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                        // The caption takes the strip image's width when one was computed;
                        // otherwise it falls back to 240 pixels.
                        if (d == 0.0d) {
                            layoutParams.width = 240;
                        } else {
                            layoutParams.width = (int) d;
                        }
                        textView.setLayoutParams(layoutParams);
                        // Gravity 3 is Gravity.LEFT.
                        textView.setGravity(3);
                        textView.setVisibility(0);
                        textView.setText(feedItem.getDescription());
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    feedViewHolder2.imageContainer.addView(inflate);
                    feedViewHolder2.imageContainer.setClickable(false);
                }
                // Reached only when the loop did not break, so a single sized image skips the
                // arrow update, while an unsized single image still ends up with both arrows
                // hidden.
                bindImageControls(images, feedViewHolder);
            }
        } catch (Exception e7) {
            e7.printStackTrace();
        }
        // Listeners are wired after the images and outside the try, so they are set even when
        // image binding failed. Each receives the adapter and the post, item or holder it acts on.
        feedViewHolder2.favAnimView.setOnFavListener(new LikeAnimationListener2(this, item2));
        feedViewHolder2.moreLayout.setOnClickListener(new ItemClickListener(this, post2));
        feedViewHolder2.likeBlackImage.setOnClickListener(new LikeClickListener(this, feedViewHolder2, post2, item2));
        feedViewHolder2.likeOrgImage.setOnClickListener(new UnlikeClickListener(this, feedViewHolder2, item2, post2));
        feedViewHolder2.shareImage.setOnClickListener(new NetworkCheckClickListener(this, feedViewHolder2, item2, post2));
        feedViewHolder2.shareLayout.setOnClickListener(new ConnectionRetryClickListener(this, feedViewHolder2, item2, post2));
        feedViewHolder2.userImage.setOnClickListener(new OpenProfileClickListener(this, post2));
        feedViewHolder2.userInfoLayout.setOnClickListener(new ProfileOpenClickListener(this, post2));
    }

    /**
     * Binds a VideoPost row: the thumbnail goes into urlImage with the play icon over it, the
     * image strip and arrows are hidden, and the like, share and profile listeners get the video
     * post.
     */
    public void bindLinkPost(FeedViewHolder feedViewHolder, VideoPost videoPost, FeedItem2 item2) {
        feedViewHolder.recommendText.setVisibility(8);
        feedViewHolder.shareIcon.setVisibility(8);
        feedViewHolder.sponsoredLabel.setVisibility(8);
        feedViewHolder.installButton.setVisibility(8);
        feedViewHolder.rightArrowIcon.setVisibility(8);
        feedViewHolder.leftArrowIcon.setVisibility(8);
        feedViewHolder.moreLayout.setVisibility(8);
        if (videoPost.getTitle() == null || videoPost.getTitle().equalsIgnoreCase("")) {
            feedViewHolder.titleText.setVisibility(8);
            feedViewHolder.startQuoteIcon.setVisibility(8);
            feedViewHolder.endQuoteIcon.setVisibility(8);
        } else {
            feedViewHolder.startQuoteIcon.setVisibility(8);
            feedViewHolder.endQuoteIcon.setVisibility(8);
            if (Build.VERSION.SDK_INT < 23) {
                feedViewHolder.titleText.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
            } else {
                feedViewHolder.titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            feedViewHolder.titleText.setTypeface(this.mediumFont);
            feedViewHolder.titleText.setVisibility(0);
            feedViewHolder.titleText.setText(videoPost.getTitle().trim());
        }
        // getName is compared without a null check, so a VideoPost with a null name throws
        // NullPointerException out of onBindViewHolder.
        if (!videoPost.getName().equalsIgnoreCase("")) {
            feedViewHolder.userInfoLayout.setVisibility(0);
            feedViewHolder.userNameText.setText(videoPost.getName());
            c.c.a.c_2<String> request = c.c.a.l.a(this.activity).a(videoPost.getUserImage()).f();
            request.c();
            request.a_5(R.drawable.fb_placeholder);
            request.a(new RoundedImageTarget2(this, feedViewHolder.userImage, feedViewHolder));
            feedViewHolder.profileBorderText.setVisibility(0);
        } else {
            feedViewHolder.userInfoLayout.setVisibility(8);
            feedViewHolder.profileBorderText.setVisibility(8);
        }
        feedViewHolder.likeCountText.setText("" + videoPost.getLikeCount());
        if (videoPost.getDescription().equalsIgnoreCase("")) {
            feedViewHolder.descriptionText.setVisibility(8);
        } else {
            feedViewHolder.descriptionText.setVisibility(0);
        }
        if (item2.isFavorite()) {
            feedViewHolder.favAnimView.setChecked(true);
        } else {
            feedViewHolder.favAnimView.setChecked(false);
        }
        feedViewHolder.likeCountText.setText("" + videoPost.getLikeCount());
        feedViewHolder.shareCountText.setText("" + videoPost.getShareCount());
        if (item2.isLiked()) {
            feedViewHolder.likeOrgImage.setVisibility(0);
            feedViewHolder.likeBlackImage.setVisibility(8);
        } else {
            feedViewHolder.likeOrgImage.setVisibility(8);
            feedViewHolder.likeBlackImage.setVisibility(0);
        }
        feedViewHolder.favLayout.setVisibility(0);
        feedViewHolder.urlImage.setVisibility(0);
        feedViewHolder.shadowText.setVisibility(0);
        feedViewHolder.bottomBarLayout.setVisibility(0);
        feedViewHolder.urlImage.setVisibility(0);
        // The hide icon uses ItemForwardClick with the FeedItem2, as the image bind does with its
        // own listener class.
        feedViewHolder.hidePostIcon.setOnClickListener(new ItemForwardClick(this, item2));
        feedViewHolder.hidePostIcon.setVisibility(0);
        try {
            // If building the thumbnail request throws, the play icon and scroller keep the state
            // the holder had before.
            c.c.a.l.a(this.activity).a(videoPost.getThumbnailUrl()).a(feedViewHolder.urlImage);
            feedViewHolder.videoPlayIcon.setVisibility(0);
            feedViewHolder.horizontalScrollView.setVisibility(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        feedViewHolder.favAnimView.setOnFavListener(new FavoriteToggleListener(this, item2));
        // Tapping the thumbnail goes to a listener holding the VideoPost; the row has no other
        // image target.
        feedViewHolder.urlImage.setOnClickListener(new YouTubeVideoClick(this, videoPost));
        feedViewHolder.likeBlackImage.setOnClickListener(new LikeClick(this, feedViewHolder, videoPost, item2));
        feedViewHolder.moreLayout.setVisibility(8);
        feedViewHolder.likeOrgImage.setOnClickListener(new UnlikeClick(this, feedViewHolder, item2, videoPost));
        // The share icon and the share layout get separate listener instances built from the same
        // video post, holder and item.
        feedViewHolder.shareImage.setOnClickListener(new CountAndShareClickC(this, videoPost, feedViewHolder, item2));
        feedViewHolder.shareLayout.setOnClickListener(new CountAndShareClickD(this, videoPost, feedViewHolder, item2));
        feedViewHolder.userImage.setOnClickListener(new OpenProfileClickD(this, videoPost));
        feedViewHolder.userInfoLayout.setOnClickListener(new OpenProfileClickF(this, videoPost));
    }

    /**
     * Binds a type 0 Post as a large text card: TextAppearance_Large with largeFont, quote icons
     * around the title, no images and no more-menu.
     */
    public void bindFeaturedPost(FeedViewHolder feedViewHolder, Post post, FeedItem2 item2, int i) {
        FeedViewHolder feedViewHolder2 = feedViewHolder;
        Post post2 = post;
        feedViewHolder2.sponsoredLabel.setVisibility(8);
        feedViewHolder2.installButton.setVisibility(8);
        feedViewHolder2.moreLayout.setVisibility(8);
        feedViewHolder2.recommendText.setVisibility(8);
        feedViewHolder2.shareIcon.setVisibility(8);
        this.columnCount = GridPrefs.getGridColumnNumber(this.activity);
        // Without a title the quote icons are hidden too, so they only ever frame a real title.
        if (post.getTitle() == null || post.getTitle().equalsIgnoreCase("")) {
            feedViewHolder2.titleText.setVisibility(8);
            feedViewHolder2.startQuoteIcon.setVisibility(8);
            feedViewHolder2.endQuoteIcon.setVisibility(8);
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                feedViewHolder2.titleText.setTextAppearance(this.activity, android.R.style.TextAppearance_Large);
            } else {
                feedViewHolder2.titleText.setTextAppearance(android.R.style.TextAppearance_Large);
            }
            feedViewHolder2.titleText.setTypeface(this.largeFont);
            feedViewHolder2.startQuoteIcon.setVisibility(0);
            feedViewHolder2.endQuoteIcon.setVisibility(0);
            feedViewHolder2.titleText.setVisibility(0);
            feedViewHolder2.titleText.setText(post.getTitle().trim());
        }
        feedViewHolder2.hidePostIcon.setOnClickListener(new ItemForwardClickB(this, item2));
        feedViewHolder2.hidePostIcon.setVisibility(0);
        if (!post.getName().equalsIgnoreCase("")) {
            feedViewHolder2.userInfoLayout.setVisibility(0);
            feedViewHolder2.userNameText.setText(post.getName());
            c.c.a.c_2<String> request = c.c.a.l.a(this.activity).a(post2.getUserImage()).f();
            request.c();
            request.a_5(R.drawable.fb_placeholder);
            request.a(new RoundedBitmapTarget(this, feedViewHolder2.userImage, feedViewHolder2));
            feedViewHolder2.profileBorderText.setVisibility(0);
        } else {
            feedViewHolder2.userInfoLayout.setVisibility(8);
            feedViewHolder2.profileBorderText.setVisibility(8);
        }
        feedViewHolder2.likeCountText.setText("" + post.getLikeCount());
        if (post.getDescription().equalsIgnoreCase("")) {
            feedViewHolder2.descriptionText.setVisibility(8);
        } else {
            feedViewHolder2.descriptionText.setVisibility(0);
        }
        if (item2.isFavorite()) {
            feedViewHolder2.favAnimView.setChecked(true);
        } else {
            feedViewHolder2.favAnimView.setChecked(false);
        }
        feedViewHolder2.likeCountText.setText("" + post.getLikeCount());
        feedViewHolder2.shareCountText.setText("" + post.getShareCount());
        if (item2.isLiked()) {
            feedViewHolder2.likeOrgImage.setVisibility(0);
            feedViewHolder2.likeBlackImage.setVisibility(8);
        } else {
            feedViewHolder2.likeOrgImage.setVisibility(8);
            feedViewHolder2.likeBlackImage.setVisibility(0);
        }
        feedViewHolder2.favLayout.setVisibility(0);
        feedViewHolder2.shadowText.setVisibility(0);
        feedViewHolder2.bottomBarLayout.setVisibility(0);
        feedViewHolder2.videoPlayIcon.setVisibility(8);
        // The image container is hidden and left unfilled; onBindViewHolder has already hidden
        // postImageLayout for this type.
        feedViewHolder2.imageContainer.setVisibility(8);
        feedViewHolder2.favAnimView.setOnFavListener(new FeedLikeAnimationListener(this, item2));
        feedViewHolder2.likeBlackImage.setOnClickListener(new LikeClickListener2(this, feedViewHolder2, post2, item2));
        feedViewHolder2.moreLayout.setVisibility(8);
        feedViewHolder2.likeOrgImage.setOnClickListener(new UnlikeClickListener2(this, feedViewHolder2, item2, post2));
        feedViewHolder2.shareImage.setOnClickListener(new ShareCountClickListener(this, post2, feedViewHolder2, item2));
        feedViewHolder2.shareLayout.setOnClickListener(new ShareCountTapListener(this, post2, feedViewHolder2, item2));
        feedViewHolder2.userImage.setOnClickListener(new ProfileOpenClickListener2(this, post2));
        // Replaces the thumbnail click listener a video bind may have left on urlImage in this
        // reused holder.
        feedViewHolder2.urlImage.setOnClickListener(new NoOpClickListener(this));
        feedViewHolder2.userInfoLayout.setOnClickListener(new ProfileOpenTapListener(this, post2));
    }

    /**
     * Shows navigation arrows only when there is more than one image: the right arrow starts
     * visible and the left one hidden. Both listeners get the holder so they can act on its
     * scroller.
     */
    public void bindImageControls(ArrayList<FeedItem> arrayList, FeedViewHolder feedViewHolder) {
        if (arrayList.size() > 1) {
            feedViewHolder.rightArrowIcon.setVisibility(0);
            feedViewHolder.leftArrowIcon.setVisibility(8);
            feedViewHolder.rightArrowIcon.setOnClickListener(new ScrollForwardListener(this, feedViewHolder));
            feedViewHolder.leftArrowIcon.setOnClickListener(new ScrollBackListener(this, feedViewHolder));
            return;
        }
        feedViewHolder.rightArrowIcon.setVisibility(8);
        feedViewHolder.leftArrowIcon.setVisibility(8);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new FeedViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.post_view, viewGroup, false));
    }

    /**
     * Starts a plain thread running SaveImageForShareTask with the adapter; nothing here waits for
     * it or reports back.
     */
    public void refreshAsync() {
        new Thread(new SaveImageForShareTask(this)).start();
    }

    /**
     * repository must be set before this call; the thread starts only when it returned a non-null
     * list, and SetAsImageTask reads that list through the adapter.
     */
    public void loadImages() {
        this.imageList = this.repository.getImages();
        if (this.imageList != null) {
            try {
                new Thread(new SetAsImageTask(this)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one to the stored share count and shows it, for example 4 becomes 5; then it shares the
     * first image of currentItem's post, passing its title and the item id. With no images only
     * the count changes.
     */
    public void sharePost() {
        this.currentPost.setShareCount(this.currentPost.getShareCount() + 1);
        this.holder.shareCountText.setText("" + this.currentPost.getShareCount());
        Post post = this.currentItem.getPost();
        ArrayList<FeedItem> images = post.getImages();
        if (images != null && images.size() > 0) {
            ShareHelper.shareRemoteImage(this.activity, images.get(0).getImageUrl(), post.getTitle(), this.currentItem.getId());
        }
    }

    /**
     * Builds the text with blank lines around it: str2 "Title" and str "link" give
     * "\nTitle\n\nlink\n\n". It is shared with an empty image URL and id 0.
     */
    public void showShareDialog(String str, String str2) {
        String str3 = "\n";
        String str4 = new StringBuilder(str3).append(str2).append(str3).append(str3).toString();
        String str5 = new StringBuilder(str4).append(str).append(str3).append(str3).toString();
        ShareHelper.shareRemoteImage(this.activity, "", str5, 0);
    }
}
