/*
 * Binds a list of FeedItem2 entries into reused PostViewHolder rows of a RecyclerView.
 * onBindViewHolder picks one of three bind methods by item type, and each method sets the
 * visibility of the views it uses. The overflow menu built by showMoreMenu stores the chosen post
 * in currentPost. saveWallpaper, setWallpaper and sharePost then read it, and the first two hand
 * their work to runnables on new threads that reach back into this adapter.
 */
package app.feed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;
import com.jalletia.utils.ShareHelper;
import com.jalletia.utils.prefs.GridPrefs;

import app.callback.ActivityCallback;
import app.database.PostDao;
import app.model.FeedItem;
import app.model.FeedItem2;
import app.model.Post;
import app.model.VideoPost;
import c.c.a.f_2;
import c.c.a.l;

import java.util.ArrayList;

public class PostAdapter2 extends RecyclerView.Adapter<PostViewHolder> {
    Activity activity;
    Typeface bodyFont;
    /**
     * Grid column count. It is refreshed from GridPrefs on every bind and divides the screen width
     * for a single sized image.
     */
    int columns = 1;
    /**
     * Post chosen from the overflow menu. It must be set before saveWallpaper, setWallpaper or
     * sharePost run, since they dereference it without a null check.
     */
    FeedItem2 currentPost;
    /**
     * Image list of currentPost. setWallpaper writes it on the UI thread and WallpaperSaveRunnable
     * writes it on its worker thread.
     */
    ArrayList<FeedItem> currentImages = null;
    String filter = "";
    public ArrayList<FeedItem2> filteredPosts = new ArrayList();
    ActivityCallback host;
    PostDao repository;
    int selectedPosition = -1;
    SharedPreferences prefs;
    /**
     * Backing list for getItemCount and onBindViewHolder. The constructor replaces this empty list
     * with the caller's own list, not a copy, so the caller's later changes appear once the
     * adapter is notified.
     */
    public ArrayList<FeedItem2> posts = new ArrayList();
    Typeface titleFont;

    public PostAdapter2(Activity activity, ArrayList<FeedItem2> posts) {
        this.activity = activity;
        this.posts = posts;
    }

    @Override
    public int getItemCount() {
        return this.posts.size();
    }

    public void showMoreMenu(View view, FeedItem2 feedItem) {
        // Builds a popup anchored to the tapped view from menu_more_option. Nothing is stored in
        // currentPost until the MoreMenuItemListener gets a picked item.
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        MenuInflater menuInflater = popupMenu.b();
        menuInflater.inflate(R.menu.menu_more_option, popupMenu.a());
        popupMenu.setOnMenuItemClickListener(new MoreMenuItemListener(this, feedItem));
        popupMenu.c();
    }

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        try {
            this.host = (ActivityCallback) this.activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.prefs = this.activity.getSharedPreferences("pref", 0);
        // This second cast is not guarded, so binding fails with a ClassCastException unless the
        // activity implements ActivityCallback.
        this.host = (ActivityCallback) this.activity;
        // Because it is re-read on every bind, a changed grid setting affects each row bound after
        // the change.
        this.columns = GridPrefs.getGridColumnNumber(this.activity);
        FeedItem2 feedItem = this.posts.get(position);
        // Reset to visible (0) because a reused holder may come from a type-0 row, which hides
        // this layout; rows of any other type keep it visible.
        holder.postImageLayout.setVisibility(0);
        // post types: 0 = quote, 1 = images, 2 = video
        if (feedItem.getType() == 1) {
            // Type 1 rows go to bindTextPost, which is the method that lays out images.
            bindTextPost(holder, feedItem.getPost(), feedItem);
        } else if (feedItem.getType() == 2) {
            bindLinkPost(holder, feedItem.getVideoPost(), feedItem);
        } else if (feedItem.getType() == 0) {
            // bindImagePost lays out the quote, and its image layout is hidden (8 is GONE) only
            // after it returns.
            bindImagePost(holder, feedItem.getPost(), feedItem);
            holder.postImageLayout.setVisibility(8);
        }
        // The like icon is hidden for every type after the bind method runs, so no bind method can
        // leave it shown.
        holder.likeIcon.setVisibility(8);
    }

    /**
     * Lays out title, description, like and favorite state, then fills imageHolder with one
     * inflated postfeedview per image or shows a single image in urlImage. A null or empty title
     * hides titleText. getDescription is called without a check, so it must not return null.
     */
    public void bindTextPost(PostViewHolder holder, Post p, FeedItem2 feedItem) {
        if (p.getTitle() == null || p.getTitle().equalsIgnoreCase("")) {
            holder.titleText.setVisibility(8);
        } else {
            // setTextAppearance(int) exists only from API 23; older releases need the overload
            // that takes a Context.
            if (Build.VERSION.SDK_INT < 23) {
                holder.titleText.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
            } else {
                holder.titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            holder.titleText.setTypeface(this.bodyFont);
            holder.titleText.setVisibility(0);
            holder.titleText.setText(p.getTitle().trim());
        }
        holder.startQuoteIcon.setVisibility(8);
        holder.endQuoteIcon.setVisibility(8);
        holder.profileBorderText.setVisibility(8);
        holder.moreLayout.setVisibility(0);
        if (p.getTitle() == null || p.getTitle().equalsIgnoreCase("")) {
            holder.titleText.setVisibility(8);
        } else {
            holder.titleText.setVisibility(0);
        }
        if (p.getDescription().equalsIgnoreCase("")) {
            holder.descriptionText.setVisibility(8);
        } else {
            holder.descriptionText.setVisibility(0);
            holder.descriptionText.setText(p.getDescription());
        }
        if (feedItem.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }
        if (feedItem.isLiked()) {
            holder.likeOrgImage.setVisibility(0);
            holder.likeBlackImage.setVisibility(8);
        } else {
            holder.likeOrgImage.setVisibility(8);
            holder.likeBlackImage.setVisibility(0);
        }
        holder.urlImage.setVisibility(0);
        holder.imageScroll.setVisibility(0);
        // After these lines urlImage is hidden and imageScroll is visible; the image loop below
        // swaps them when it loads a single image.
        holder.videoPlayIcon.setVisibility(8);
        holder.urlImage.setVisibility(8);
        try {
            try {
                // Clearing first keeps a reused holder from showing the previous post's image
                // views next to the new ones.
                holder.imageHolder.removeAllViews();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ArrayList<FeedItem> images = p.getImages();
            // a post without an image list falls back to its single image url
            if ((images == null || images.size() == 0) && p.getImageUrl() != null && !p.getImageUrl().equalsIgnoreCase("")) {
                if (images == null) {
                    images = new ArrayList();
                }
                FeedItem fallbackImage = new FeedItem();
                fallbackImage.setUrl(p.getImageUrl());
                images.add(fallbackImage);
            }
            if (images != null) {
                for (FeedItem image : images) {
                    // Each image gets its own inflated row. It is inflated with no parent and
                    // attached later by addView.
                    View view = this.activity.getLayoutInflater().inflate(R.layout.postfeedview, null);
                    View loadingView = view.findViewById(R.id.uLoadingView);
                    ImageView postImageView = (ImageView) view.findViewById(R.id.uPostImage);
                    TextView imgDetailTextView = (TextView) view.findViewById(R.id.uImgDesc);
                    // Stays 0 unless a sized image in a multi-image post sets it; the caption
                    // width below depends on it.
                    double viewWidth = 0.0d;
                    // An image without stored dimensions is requested unsized. In a multi-image
                    // post it goes into the row's own postImageView; a lone image goes straight
                    // into urlImage.
                    if (image.getHeight() == 0 && image.getWidth() == 0) {
                        if (image.getUrl() != null && !image.getUrl().equalsIgnoreCase("")) {
                            if (images.size() > 1) {
                                holder.urlImage.setVisibility(8);
                                holder.imageScroll.setVisibility(0);
                                l.a(this.activity).a(image.getUrl()).a(postImageView);
                            } else {
                                holder.urlImage.setVisibility(0);
                                holder.imageScroll.setVisibility(8);
                                l.a(this.activity).a(image.getUrl()).a(holder.urlImage);
                            }
                        }
                    } else {
                        double imageAspectRatio = ((double) image.getWidth()) / ((double) image.getHeight());
                        if (image.getUrl() != null && !image.getUrl().equalsIgnoreCase("")) {
                            if (images.size() > 1) {
                                holder.urlImage.setVisibility(8);
                                holder.imageScroll.setVisibility(0);
                                // Multi-image rows are half the screen tall and as wide as the
                                // aspect ratio requires. With screenHeight 1920 the height is 960,
                                // and an 800 by 600 image (ratio 1.333) gets a width of 960 times
                                // 1.333, or 1280.
                                double viewHeight = (double) (MainActivity.screenHeight / 2);
                                viewWidth = imageAspectRatio * viewHeight;
                                // If screenHeight is 0 or 1, the integer half is 0, and the image
                                // is requested without a size.
                                if (viewWidth == 0.0d || viewHeight == 0.0d) {
                                    l.a(this.activity).a(image.getUrl()).a(postImageView);
                                } else {
                                    // The loading view gets the computed size as its minimum, so
                                    // it takes the image's space.
                                    loadingView.setMinimumWidth((int) viewWidth);
                                    loadingView.setMinimumHeight((int) viewHeight);
                                    f_2 requestBuilder = l.a(this.activity).a(image.getUrl());
                                    requestBuilder.b_5((int) viewWidth, (int) viewHeight);
                                    requestBuilder.a(postImageView);
                                }
                            } else {
                                holder.urlImage.setVisibility(0);
                                holder.imageScroll.setVisibility(8);
                                // A lone image fills one grid column. With screenWidth 1080 and 2
                                // columns it is 540 wide, and an 800 by 600 image gets 540 / 1.333
                                // = 405 high. The integer division happens before the cast, so
                                // 1081 / 2 also gives 540.
                                double singleWidth = (double) (MainActivity.screenWidth / this.columns);
                                double singleHeight = singleWidth / imageAspectRatio;
                                if (singleWidth == 0.0d || singleHeight == 0.0d) {
                                    l.a(this.activity).a(image.getUrl()).a(holder.urlImage);
                                } else {
                                    loadingView.setMinimumWidth((int) singleWidth);
                                    loadingView.setMinimumHeight((int) singleHeight);
                                    f_2 requestBuilder = l.a(this.activity).a(image.getUrl());
                                    requestBuilder.b_5((int) singleWidth, (int) singleHeight);
                                    requestBuilder.a(holder.urlImage);
                                }
                                // a single sized image is shown in urlImage, not in the image strip
                                break;
                            }
                        }
                    }
                    // Only multi-image posts and images without dimensions reach this point, since
                    // a sized lone image leaves the loop first. A null description throws, and the
                    // outer catch then ends the whole loop.
                    if (image.getDescription().equalsIgnoreCase("")) {
                        imgDetailTextView.setText(image.getDescription());
                        imgDetailTextView.setVisibility(8);
                    } else {
                        ViewGroup.LayoutParams imgDetailTextViewParams = imgDetailTextView.getLayoutParams();
                        // Captions are 240 px wide when no image width was computed. Otherwise
                        // they match their image's computed width, for example 1280 in the case
                        // above.
                        if (viewWidth == 0.0d) {
                            imgDetailTextViewParams.width = 240;
                        } else {
                            imgDetailTextViewParams.width = (int) viewWidth;
                        }
                        imgDetailTextView.setLayoutParams(imgDetailTextViewParams);
                        // 3 is Gravity.LEFT.
                        imgDetailTextView.setGravity(3);
                        imgDetailTextView.setVisibility(0);
                        imgDetailTextView.setText(image.getDescription());
                        imgDetailTextView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    // For an unsized lone image this view is still added, even though imageScroll
                    // was set gone.
                    holder.imageHolder.addView(view);
                    holder.imageHolder.setClickable(false);
                }
                // The arrows follow the list size after the fallback image, if any, was added.
                setupArrows(images, holder);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        holder.moreLayout.setOnClickListener(new ItemClickListener2(this, feedItem));
        holder.favButton.setOnFavListener(new PostLikeListener(this, feedItem));
        // Cleared because bindLinkPost puts a video click listener on urlImage; without this, a
        // reused holder would keep that listener.
        holder.urlImage.setOnClickListener(null);
        holder.shareImage.setOnClickListener(new ConnectionCheckClickListener(this, feedItem));
    }

    /**
     * Lays out a video post: a medium-styled title, description, favorite state, and the preview
     * image in urlImage with the play icon. The overflow menu, arrows and image strip are hidden.
     * getTitle and getDescription are compared without null checks, so both must be non-null.
     */
    public void bindLinkPost(PostViewHolder holder, VideoPost videoPost, FeedItem2 feedItem) {
        holder.titleText.setText(videoPost.getTitle());
        if (Build.VERSION.SDK_INT < 23) {
            holder.titleText.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
        } else {
            holder.titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        holder.titleText.setTypeface(this.bodyFont);
        holder.startQuoteIcon.setVisibility(8);
        holder.endQuoteIcon.setVisibility(8);
        holder.rightArrow.setVisibility(8);
        holder.leftArrow.setVisibility(8);
        holder.profileBorderText.setVisibility(8);
        holder.moreLayout.setVisibility(8);
        if (videoPost.getTitle().equalsIgnoreCase("")) {
            holder.titleText.setVisibility(8);
        } else {
            holder.titleText.setVisibility(0);
        }
        if (videoPost.getDescription().equalsIgnoreCase("")) {
            holder.descriptionText.setVisibility(8);
        } else {
            holder.descriptionText.setVisibility(0);
            holder.descriptionText.setText(videoPost.getDescription());
        }
        if (feedItem.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }
        holder.urlImage.setVisibility(0);
        holder.imageScroll.setVisibility(8);
        try {
            String url = videoPost.getImageUrl();
            l.a(this.activity).a(url).a(holder.urlImage);
            // The play icon is shown only if starting the image load did not throw.
            holder.videoPlayIcon.setVisibility(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Video rows get their own favorite and share listeners, and a click on urlImage opens the
        // video.
        holder.favButton.setOnFavListener(new ProfileLikeAnimationListener(this, feedItem));
        holder.urlImage.setOnClickListener(new YouTubeVideoClick(this, videoPost));
        holder.shareImage.setOnClickListener(new ShareTextClickListener(this, videoPost, feedItem));
    }

    /**
     * With more than one image only the right arrow is shown, because the strip starts at its left
     * end, and both arrows get scroll listeners for this holder. With one image or none, both
     * arrows are hidden.
     */
    public void setupArrows(ArrayList<FeedItem> arrayList, PostViewHolder postViewHolder) {
        if (arrayList.size() > 1) {
            postViewHolder.rightArrow.setVisibility(0);
            postViewHolder.leftArrow.setVisibility(8);
            postViewHolder.rightArrow.setOnClickListener(new ScrollRightClickListener(this, postViewHolder));
            postViewHolder.leftArrow.setOnClickListener(new ScrollLeftClickListener(this, postViewHolder));
            return;
        }
        postViewHolder.rightArrow.setVisibility(8);
        postViewHolder.leftArrow.setVisibility(8);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.post_view, parent, false));
    }

    /**
     * Lays out a quote post: a large title in titleFont between quote icons, description, and like
     * and favorite state, with no images, overflow menu or play icon. It leaves the arrows and
     * imageHolder as they were; onBindViewHolder hides postImageLayout afterward.
     */
    public void bindImagePost(PostViewHolder holder, Post p, FeedItem2 feedItem) {
        holder.moreLayout.setVisibility(8);
        if (p.getTitle() == null || p.getTitle().equalsIgnoreCase("")) {
            holder.titleText.setVisibility(8);
            holder.startQuoteIcon.setVisibility(8);
            holder.endQuoteIcon.setVisibility(8);
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                holder.titleText.setTextAppearance(this.activity, android.R.style.TextAppearance_Large);
            } else {
                holder.titleText.setTextAppearance(android.R.style.TextAppearance_Large);
            }
            holder.titleText.setTypeface(this.titleFont);
            holder.startQuoteIcon.setVisibility(0);
            holder.endQuoteIcon.setVisibility(0);
            holder.titleText.setVisibility(0);
            holder.titleText.setText(p.getTitle().trim());
        }
        holder.profileBorderText.setVisibility(8);
        if (p.getTitle() == null || p.getTitle().equalsIgnoreCase("")) {
            holder.titleText.setVisibility(8);
        } else {
            holder.titleText.setVisibility(0);
        }
        if (p.getDescription().equalsIgnoreCase("")) {
            holder.descriptionText.setVisibility(8);
        } else {
            holder.descriptionText.setVisibility(0);
            holder.descriptionText.setText(p.getDescription());
        }
        if (feedItem.isFavorite()) {
            holder.favButton.setChecked(true);
        } else {
            holder.favButton.setChecked(false);
        }
        if (feedItem.isLiked()) {
            holder.likeOrgImage.setVisibility(0);
            holder.likeBlackImage.setVisibility(8);
        } else {
            holder.likeOrgImage.setVisibility(8);
            holder.likeBlackImage.setVisibility(0);
        }
        holder.urlImage.setVisibility(0);
        holder.videoPlayIcon.setVisibility(8);
        holder.urlImage.setVisibility(8);
        holder.favButton.setOnFavListener(new PostLikeAnimationListener(this, feedItem));
        holder.urlImage.setOnClickListener(null);
        holder.shareImage.setOnClickListener(new ShareClickListener(this, feedItem));
    }

    public void saveWallpaper() {
        // Each call starts a new thread. WallpaperSaveRunnable reads currentPost when it runs, not
        // when the thread is started.
        new Thread(new WallpaperSaveRunnable(this)).start();
    }

    public void setWallpaper() {
        // currentImages is taken from currentPost here on the UI thread. A post without an image
        // list starts nothing and gives no feedback.
        this.currentImages = this.currentPost.getPost().getImages();
        if (this.currentImages != null) {
            try {
                new Thread(new WallpaperApplyRunnable(this)).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void sharePost() {
        // Shares only the first image's URL, together with the post title and id. Nothing happens
        // when the post has no images.
        Post p = this.currentPost.getPost();
        ArrayList<FeedItem> images = p.getImages();
        if (images != null && images.size() > 0) {
            ShareHelper.shareRemoteImage(this.activity, images.get(0).getUrl(), p.getTitle(), this.currentPost.getId());
        }
    }
}
