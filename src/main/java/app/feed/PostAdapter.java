/*
 * Turns a list of Post objects into post_view rows, sending each bind by post type to a text,
 * image or video binder that sets title, description, like and favorite state and click handlers.
 * Favorite toggles are written through a PostDao that is created and released for each event.
 * Image posts inflate a postfeedview child per image into a horizontal scroller, and arrow buttons
 * page it by screen width. Share, download and wallpaper actions hand the chosen post over through
 * the currentItem field, so it must be set before shareImage, downloadImage or setWallpaper runs.
 * Download and wallpaper fetch the first image as a bitmap on a background thread.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import model.Post;
import model.ImagePost;
import model.PostImage;
import model.VideoPost;

import app.database.PostDao;

import api.AppHelper;
import api.ShareHelper;

import com.google.android.gms.analytics.HitBuilders;
import callback.FeedListener;

import device.ScreenUtils;

import com.likeanimation.OnFavoriteListener;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.main.MainActivity;
import com.bumptech.glide.Glide;
import com.likeanimation.FavButtonView;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds Posts by type: 0 is text, 1 is image, 2 is video. Holders are recycled, so each bind
 * method must set every visibility and listener it relies on, or the values from the previous post
 * stay in place.
 */
public class PostAdapter extends RecyclerView.Adapter<PostViewHolder> {

    /**
     * Backs getItemCount and onBindViewHolder; the constructor replaces this initial list with the
     * caller's list reference, so the adapter reads that same list.
     */
    public ArrayList<Post> items = new ArrayList<Post>();
    public ArrayList<Post> pendingItems = new ArrayList<Post>();


    /**
     * Context for preferences, inflation, Glide, the DAO and dialogs, and the target of
     * runOnUiThread after a download.
     */
    Activity activity;
    /**
     * Applied to the title of text posts after the large text appearance is set.
     */
    Typeface titleTypeface;
    /**
     * Applied to the title of image and video posts after the medium text appearance is set.
     */
    Typeface mediumTypeface ;

    SharedPreferences prefs;
    FeedListener callback;

    String searchText = "";

    /**
     * Refreshed on every bind; a single sized image gets the screen width divided by this value.
     */
    int columnCount=1;
    /**
     * Scroll position recorded at the last right-arrow click; -1 means none is recorded, and the
     * left arrow resets it to -1 when it reaches the start.
     */
    int lastScrollX = -1;

    /**
     * Set by downloadImage and setWallpaper to the image list they fetch from.
     */
    ArrayList<PostImage> currentImages = null;

    /**
     * Reassigned to a new PostDao on each favorite toggle and released right after use.
     */
    PostDao dao;

    /**
     * Post chosen by the last share click or menu choice; shareImage, downloadImage and
     * setWallpaper read it instead of taking a parameter.
     */
    Post currentItem;

    /**
     * Stores the caller's list directly, so changes to it show after the adapter is notified.
     */
    public PostAdapter(Activity activity, ArrayList<Post> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {

        try{
            callback = (FeedListener)activity;
        }catch (Exception e){e.printStackTrace();}

        prefs = activity.getSharedPreferences("pref", Activity.MODE_PRIVATE);
        callback = (FeedListener) activity;

        // Read on each bind so the single-image sizing in bindImagePost uses the current column
        // count.
        columnCount = ScreenUtils.getColumnCount(activity);

        Post item = items.get(position);


        // Reset first because a recycled holder may come from a text post, which hides this frame
        // below.
        holder.postImageFrame.setVisibility(View.VISIBLE);

        // A type outside 0 to 2 matches no branch, so only the frame and like-icon lines run for
        // it.
        if (item.getType() == 1) {

            bindImagePost(holder, item.getImagePost(), item);
        }

        else if (item.getType() == 2) {
            bindVideoPost(holder, item.getVideoPost(), item);
        }

        else if (item.getType() == 0) {
            // Text posts read their title and description from the ImagePost part of the post.
            bindTextPost(holder, item.getImagePost(), item);
            holder.postImageFrame.setVisibility(View.GONE);
        }

        // Hidden after every bind, whatever the post type.
        holder.likeIconLayout.setVisibility(View.GONE);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One layout serves every view type; the type is handled only in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_view, parent, false);

        return new PostViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }

    public void bindTextPost(final PostViewHolder holder, final ImagePost post, final Post item) {

        // The more menu offers download and wallpaper, which apply to image posts, so it is hidden
        // here.
        holder.moreLayout.setVisibility(View.GONE);

        // A non-null, non-empty title is shown in large type between the two quote icons;
        // otherwise the title and both icons are hidden.
        if(post.getTitle() != null && !post.getTitle().equalsIgnoreCase("")){

            // Before API 23 only the Context overload of setTextAppearance exists; from API 23 the
            // single-argument form is used.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.titleText.setTextAppearance(activity, android.R.style.TextAppearance_Large);
            }
            else {
                holder.titleText.setTextAppearance(android.R.style.TextAppearance_Large);
            }
            // Set after the text appearance so the style's typeface does not override it.
            holder.titleText.setTypeface(titleTypeface);

            holder.startQuoteIcon.setVisibility(View.VISIBLE);
            holder.endQuoteIcon.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(post.getTitle().trim());

        }else{
            holder.titleText.setVisibility(View.GONE);
            holder.startQuoteIcon.setVisibility(View.GONE);
            holder.endQuoteIcon.setVisibility(View.GONE);
        }

        // Hidden in every binder, so a recycled holder never shows it.
        holder.profileBorderText.setVisibility(View.GONE);

        holder.descriptionText.setText(post.getDescription());
        // Sets the title visibility again from the same title; for a non-null title the result
        // matches the block above.
        if(post.getTitle().equalsIgnoreCase("")){
            holder.titleText.setVisibility(View.GONE);
        }
        else{
            holder.titleText.setVisibility(View.VISIBLE);
        }

        // An empty description hides its view so it takes no space.
        if(!post.getDescription().equalsIgnoreCase("")){
            holder.descriptionText.setVisibility(View.VISIBLE);
        }
        else{
            holder.descriptionText.setVisibility(View.GONE);
        }

        // Restored from the post on every bind because the button keeps the checked state of
        // whichever post used the holder before.
        if(item.isFavorite()){
            holder.favButton.setChecked(true);
        }
        else{
            holder.favButton.setChecked(false);
        }

        // Shows one of the two like icons, so a reused holder never shows both.
        if(item.isLiked()){
            holder.likeOrgIcon.setVisibility(View.VISIBLE);
            holder.likeBlackIcon.setVisibility(View.GONE);
        }
        else{
            holder.likeOrgIcon.setVisibility(View.GONE);
            holder.likeBlackIcon.setVisibility(View.VISIBLE);
        }

        // The net effect of these three lines is postImage hidden and no play icon, so text posts
        // show no image.
        holder.postImage.setVisibility(View.VISIBLE);
        holder.videoPlayIcon.setVisibility(View.GONE);
        holder.postImage.setVisibility(View.GONE);


        // Unfavoriting updates the stored row through updateFavorite, while favoriting inserts the
        // whole post; each event opens a fresh PostDao and releases it at once.
        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onUnfavorite(FavButtonView buttonView) {
                item.setFavorite(false);

                dao = new PostDao(activity);
                dao.updateFavorite(item);
                dao.release();
            }

            @Override
            public void onFavorite(FavButtonView buttonView) {
                item.setFavorite(true);

                dao = new PostDao(activity);
                dao.insertPost(item);
                dao.release();
            }
        });



        // Clears the thumbnail click left by a video bind, which would otherwise open a video URL
        // from a text row.
        holder.postImage.setOnClickListener(null);

        // Shares the image post's title as text together with the post id.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImagePost imagePost = item.getImagePost();

                ShareHelper.shareText(activity, imagePost.getTitle(),item.getId());

            }
        });
    }

    public void bindVideoPost(final PostViewHolder holder, final VideoPost video, final Post item) {

        // Text is set before the visibility checks below decide whether each view shows.
        holder.titleText.setText(video.getTitle());
        holder.descriptionText.setText(video.getDescription());

        // Video posts have no image scroller, so the paging arrows are hidden.
        holder.rightArrowIcon.setVisibility(View.GONE);
        holder.leftArrowIcon.setVisibility(View.GONE);

        holder.profileBorderText.setVisibility(View.GONE);
        holder.moreLayout.setVisibility(View.GONE);

        // Medium appearance on the matching API overload, then mediumTypeface on top of it.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            holder.titleText.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
        }
        else {
            holder.titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
        }
        holder.titleText.setTypeface(mediumTypeface);

        // Quote icons belong only to text posts.
        holder.startQuoteIcon.setVisibility(View.GONE);
        holder.endQuoteIcon.setVisibility(View.GONE);

        if(item.isLiked()){
            holder.likeOrgIcon.setVisibility(View.VISIBLE);
            holder.likeBlackIcon.setVisibility(View.GONE);
        }
        else{
            holder.likeOrgIcon.setVisibility(View.GONE);
            holder.likeBlackIcon.setVisibility(View.VISIBLE);
        }

        // An empty title hides the title view; the description is handled the same way below.
        if(video.getTitle().equalsIgnoreCase("")){
            holder.titleText.setVisibility(View.GONE);
        }
        else{
            holder.titleText.setVisibility(View.VISIBLE);
        }

        if(!video.getDescription().equalsIgnoreCase("")){
            holder.descriptionText.setVisibility(View.VISIBLE);
        }
        else{
            holder.descriptionText.setVisibility(View.GONE);
        }

        if(item.isFavorite()){
            holder.favButton.setChecked(true);
        }
        else{
            holder.favButton.setChecked(false);
        }

        // postImage holds the thumbnail while the multi-image scroller is hidden.
        holder.postImage.setVisibility(View.VISIBLE);
        holder.imageScroll.setVisibility(View.GONE);

        // The thumbnail load has a 6000 ms timeout; the play icon is shown only if starting the
        // load does not throw.
        try {

            String thumbUrl = video.getThumbnailUrl();
            Glide.with(activity).load(thumbUrl).timeout(6000).into(holder.postImage);

            holder.videoPlayIcon.setVisibility(View.VISIBLE);

        }catch(Exception e){e.printStackTrace(); }

        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onUnfavorite(FavButtonView buttonView) {
                item.setFavorite(false);

                dao = new PostDao(activity);
                dao.updateFavorite(item);
                dao.release();

            }

            @Override
            public void onFavorite(FavButtonView buttonView) {
                item.setFavorite(true);

                dao = new PostDao(activity);
                dao.insertPost(item);
                dao.release();
            }
        });



        // Tapping the thumbnail opens the video URL first, then sends an analytics event; a
        // failure while sending is caught, so it cannot undo the open.
        holder.postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = video.getVideoUrl();
                AppHelper.openYoutubeUrl(activity, url);

                try {
                    AnalyticsApplication.getDefaultTracker(activity).send(new HitBuilders.EventBuilder()
                            .setCategory("ViewType")
                            .setAction("YouTube Video")
                            .build());
                }catch(Exception e){e.printStackTrace();}

            }
        });


        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Title, a newline and a space, then the URL; for title "Clip" and URL u the text
                // is "Clip\n u".
                String shareText = video.getTitle() + "\n " + video.getVideoUrl() ;
                ShareHelper.shareText(activity, shareText,item.getId());

            }
        });

    }

    public void downloadImage(){

        // Captured into a final local before the thread starts, so a later click that changes
        // currentItem does not change which post is saved.
        final Post post = currentItem;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // A null image list saves nothing and shows no toast; an empty list throws on
                    // get(0), is caught, and also shows no toast.
                    final ArrayList<PostImage> images = post.getImagePost().getImages();
                    currentImages = images;

                    if (images != null) {

                        // submit(...).get() blocks until the bitmap is ready, which is why this
                        // runs on its own thread; only the first image is saved, sized by
                        // FeedAdapter.requestSize on its width and height, and named after the
                        // post id.
                        AppHelper.saveBitmapToPictures(
                                Glide.with(activity).asBitmap().load(images.get(0).getUrl())
                                        .submit(FeedAdapter.requestSize(images.get(0), images.get(0).getWidth()), FeedAdapter.requestSize(images.get(0), images.get(0).getHeight())).get(), "" + post.getId());

                        // Toasts must be shown from the UI thread, so the message is posted back
                        // to the activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, activity.getResources().getString(R.string.downloadMsg), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });

        thread.start();
    }

    public void bindImagePost(final PostViewHolder holder, final ImagePost post, final Post item) {

        // A non-null, non-empty title is shown in medium type; image posts never show the quote
        // icons.
        if(post.getTitle() != null && !post.getTitle().equalsIgnoreCase("")){

            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.titleText.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
            }
            else {
                holder.titleText.setTextAppearance(android.R.style.TextAppearance_Medium);
            }
            holder.titleText.setTypeface(mediumTypeface);

            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(post.getTitle().trim());
        }else{
            holder.titleText.setVisibility(View.GONE);
        }


        holder.startQuoteIcon.setVisibility(View.GONE);
        holder.endQuoteIcon.setVisibility(View.GONE);

        holder.profileBorderText.setVisibility(View.GONE);

        // Visible only for image posts; its menu offers download and wallpaper.
        holder.moreLayout.setVisibility(View.VISIBLE);
        holder.descriptionText.setText(post.getDescription());

        // Sets the title visibility again from the same title; for a non-null title the result
        // matches the block above.
        if(post.getTitle().equalsIgnoreCase("")){
            holder.titleText.setVisibility(View.GONE);
        }
        else{
            holder.titleText.setVisibility(View.VISIBLE);
        }

        if(!post.getDescription().equalsIgnoreCase("")){
            holder.descriptionText.setVisibility(View.VISIBLE);
        }
        else{
            holder.descriptionText.setVisibility(View.GONE);
        }


        if(item.isFavorite()){
            holder.favButton.setChecked(true);
        }
        else{
            holder.favButton.setChecked(false);
        }

        if(item.isLiked()){
            holder.likeOrgIcon.setVisibility(View.VISIBLE);
            holder.likeBlackIcon.setVisibility(View.GONE);
        }
        else{
            holder.likeOrgIcon.setVisibility(View.GONE);
            holder.likeBlackIcon.setVisibility(View.VISIBLE);
        }


        // Defaults before the loop: postImage hidden and the scroller shown; the loop switches
        // them per image count.
        holder.postImage.setVisibility(View.VISIBLE);
        holder.imageScroll.setVisibility(View.VISIBLE);

        holder.videoPlayIcon.setVisibility(View.GONE);
        holder.postImage.setVisibility(View.GONE);


        try {
            // Clears the image children left by the previous bind; without it a recycled holder
            // would stack up images from earlier posts.
            holder.imageHolder.removeAllViews();
        }catch(Exception e){e.printStackTrace();}


        try {

            ArrayList<PostImage> images = post.getImages();

            // With no image list but a non-empty imageUrl, a single PostImage built from that URL
            // stands in for the list.
            if((images == null || images.size()==0) && (post.getImageUrl() != null && !post.getImageUrl().equalsIgnoreCase(""))){
                if(images == null)
                    images = new ArrayList<>();
                PostImage image = new PostImage();
                image.setUrl(post.getImageUrl());
                images.add(image);
            }


            if (images != null) {

                // Each image inflates its own postfeedview child holding a loading view, an image
                // and a description.
                for (PostImage image : images) {

                    View view = activity.getLayoutInflater().inflate(R.layout.postfeedview, null);
                    View loadingLayout = view.findViewById(R.id.uLoadingView);
                    ImageView uImage = (ImageView) view.findViewById(R.id.uPostImage);
                    TextView imgDescTxt = (TextView) view.findViewById(R.id.uImgDesc);

                    // Stays 0 unless the multi-image sized branch sets it; the description width
                    // falls back to 240 when it is 0.
                    double width = 0;

                    // A dimension of 0 means the size is unknown, so the image loads without an
                    // override size.
                    if(image.getHeight() == 0 || image.getWidth() == 0){

                        if(image.getUrl() != null && !image.getUrl().equalsIgnoreCase("")){

                            // With more than one image each one loads into its own child in the
                            // scroller; with one image it loads into postImage instead.
                            if(images.size() > 1){
                                holder.postImage.setVisibility(View.GONE);
                                holder.imageScroll.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(image.getUrl()).timeout(6000).into(uImage);
                            }else{
                                holder.postImage.setVisibility(View.VISIBLE);
                                holder.imageScroll.setVisibility(View.GONE);
                                Glide.with(activity).load(image.getUrl()).timeout(6000).into(holder.postImage);
                            }
                        }

                    }else{

                        // For a 1200 by 800 image the ratio is 1.5.
                        double widthHeightRatio = (double)image.getWidth() / (double)image.getHeight();

                        if(image.getUrl() != null && !image.getUrl().equalsIgnoreCase("")){

                            if(images.size() > 1){
                                holder.postImage.setVisibility(View.GONE);
                                holder.imageScroll.setVisibility(View.VISIBLE);

                                // Height is half the screen height and width follows the ratio; a
                                // screen height of 1600 gives 800, and ratio 1.5 gives width 1200.
                                double imageHeight = MainActivity.screenHeight / 2;
                                width = widthHeightRatio * imageHeight;

                                // If either computed size is 0, the image loads without an
                                // override size.
                                if(width != 0 && imageHeight != 0) {

                                    // The loading view gets the same minimum size so the child
                                    // keeps its space while the image loads.
                                    loadingLayout.setMinimumWidth((int)width);
                                    loadingLayout.setMinimumHeight((int)imageHeight);

                                    Glide.with(activity).load(image.getUrl()).override((int)width, (int)imageHeight).timeout(6000).into(uImage);
                                }else{
                                    Glide.with(activity).load(image.getUrl()).timeout(6000).into(uImage);
                                }

                            }else{
                                holder.postImage.setVisibility(View.VISIBLE);
                                holder.imageScroll.setVisibility(View.GONE);

                                // Width is the screen width split by the column count and height
                                // follows the ratio; 1080 over 2 columns is 540, and ratio 1.5
                                // gives height 360.
                                double imageWidth = MainActivity.screenWidth / columnCount;
                                double imageHeight = imageWidth / widthHeightRatio;

                                if(imageWidth != 0 && imageHeight != 0) {

                                    loadingLayout.setMinimumWidth((int)imageWidth);
                                    loadingLayout.setMinimumHeight((int)imageHeight);

                                    Glide.with(activity).load(image.getUrl()).override((int)imageWidth, (int)imageHeight).timeout(6000).into(holder.postImage);
                                }else{
                                    Glide.with(activity).load(image.getUrl()).timeout(6000).into(holder.postImage);
                                }

                                // a single sized image is shown in the main image view, not added to the holder
                                break;
                            }
                        }
                    }


                    // An empty description hides its view; otherwise the view takes the computed
                    // image width, or 240 when none was computed, and is ellipsized at the end.
                    if (image.getDescription().equalsIgnoreCase("")) {
                        imgDescTxt.setText(image.getDescription());
                        imgDescTxt.setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams params = imgDescTxt.getLayoutParams();
                        if (width == 0)
                            params.width = 240;
                        else
                            params.width = (int)width;

                        imgDescTxt.setLayoutParams(params);
                        imgDescTxt.setGravity(Gravity.LEFT);
                        imgDescTxt.setVisibility(View.VISIBLE);
                        imgDescTxt.setText(image.getDescription());
                        imgDescTxt.setEllipsize(TextUtils.TruncateAt.END);
                    }

                    // Every image that reaches this point adds its child to the holder, including
                    // an unsized single image.
                    holder.imageHolder.addView(view);
                    holder.imageHolder.setClickable(false);
                }


                // Runs after all children are added; for one image it hides both arrows.
                setupImageScroll(images, holder);

            }

        }catch(Exception e){e.printStackTrace(); }



        // Opens the download and wallpaper menu for this post.
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu(view, item);
            }
        });


        holder.favButton.setOnFavListener(new OnFavoriteListener() {
            @Override
            public void onUnfavorite(FavButtonView buttonView) {
                item.setFavorite(false);

                dao = new PostDao(activity);
                dao.updateFavorite(item);
                dao.release();

            }

            @Override
            public void onFavorite(FavButtonView buttonView) {
                item.setFavorite(true);

                dao = new PostDao(activity);
                dao.insertPost(item);
                dao.release();
            }
        });


        // Clears the video open-on-tap listener a recycled holder may still have.
        holder.postImage.setOnClickListener(null);

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before the permission check so shareImage, or later code that acts after the
                // permission dialog, can read the post.
                currentItem = item;

               // Without storage permission a dialog is shown with request code 460 and nothing is
               // shared now.
               if(!AppHelper.hasStoragePermission(activity)){
                   AppHelper.showPermissionDialog(460, activity);
                   return;
               }
                else{
                   shareImage();
               }

            }
        });
    }

    public void showMoreMenu(View view, final Post item){

        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_more_option, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Download and wallpaper each set currentItem, then run at once if storage
                // permission is granted, or else record a request code for the permission dialog.
                int id = menuItem.getItemId();
                boolean isValid = true;
                int requestCode = -1;

                switch(id){

                    case R.id.uDownload:
                        currentItem = item;
                        if(AppHelper.hasStoragePermission(activity))
                            downloadImage();
                        else {
                            requestCode = 132;
                            isValid = false;
                        }
                        break;
                    case R.id.uSetWallaper:
                        currentItem = item;
                        if(AppHelper.hasStoragePermission(activity))
                            setWallpaper();
                        else {
                            requestCode = 567;
                            isValid = false;
                        }
                        break;

                    default:
                        break;
                }

                // Returns false when a permission dialog was shown and true otherwise, including
                // for items the switch does not match.
                if(!isValid) {
                    AppHelper.showPermissionDialog(requestCode, activity);
                    return false;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    public void setupImageScroll(final ArrayList<PostImage> images, final PostViewHolder holder){

        // With several images the right arrow starts visible and the left one hidden, since the
        // scroller starts at the left edge.
        if(images.size() > 1){
            holder.rightArrowIcon.setVisibility(View.VISIBLE);
            holder.leftArrowIcon.setVisibility(View.GONE);

            holder.rightArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Moves one screen width right and shows the left arrow; if the position read
                    // now equals the one recorded at the last right click, the end is taken as
                    // reached and the right arrow is hidden, otherwise the new position is
                    // recorded.
                    holder.imageScroll.smoothScrollTo(holder.imageScroll.getScrollX()+MainActivity.screenWidth, holder.imageScroll.getScrollY());
                    holder.leftArrowIcon.setVisibility(View.VISIBLE);

                    if(lastScrollX != holder.imageScroll.getScrollX()){
                        lastScrollX = holder.imageScroll.getScrollX();
                    }else{
                        holder.rightArrowIcon.setVisibility(View.GONE);
                    }

                }
            });

            holder.leftArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Target is one screen width back; with width 1080 and scroll 1080 the target
                    // is 0, so the left arrow is hidden and lastScrollX goes back to -1.
                    int targetX = holder.imageScroll.getScrollX()-MainActivity.screenWidth;
                    holder.imageScroll.smoothScrollTo(targetX, holder.imageScroll.getScrollY());
                    holder.rightArrowIcon.setVisibility(View.VISIBLE);

                    if(targetX <= 0){
                        holder.leftArrowIcon.setVisibility(View.GONE);
                        lastScrollX = -1;
                    }
                    else{
                        lastScrollX = holder.imageScroll.getScrollX();
                    }
                }
            });


        }else{
            // A single image has nothing to page, so both arrows are hidden.
            holder.rightArrowIcon.setVisibility(View.GONE);
            holder.leftArrowIcon.setVisibility(View.GONE);
        }
    }

    public void setWallpaper(){

        // Images are read from currentItem here; a null list skips the thread entirely.
        currentImages = currentItem.getImagePost().getImages();
        // Copied to final locals so the background thread uses the post chosen at call time.
        final Post post = currentItem;
        final ArrayList<PostImage> images = currentImages;

        if(currentImages != null) {

            try{
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                        // Same blocking fetch and save of the first image as downloadImage; a null
                        // file path ends the thread with no chooser.
                        String filePath = AppHelper.saveBitmapToPictures(
                                Glide.with(activity).asBitmap().load(images.get(0).getUrl())
                                        .submit(FeedAdapter.requestSize(images.get(0), images.get(0).getWidth()), FeedAdapter.requestSize(images.get(0), images.get(0).getHeight())).get(), post.getId() + "");


                        if(filePath == null)
                            return;
                        File  targetFile = new File(filePath);

                        Uri uri;
                        // From API 20 the file is shared as a content URI through FileProvider;
                        // older versions use a plain file URI.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) uri = FileProvider.getUriForFile(activity,"com.jalletia.gen.provider", targetFile);

                        else    uri = Uri.fromFile(targetFile);
                        // ACTION_ATTACH_DATA with a JPEG type lets the user pick an app to set the
                        // image as; the read flag lets that app open the content URI.
                        Intent  intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/jpeg");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("mimeType", "image/jpeg");
                        activity.startActivity(Intent.createChooser(intent, "Set as:"));

                        }catch(Exception e){e.printStackTrace();}


                    }
                });
                thread.start();
            }catch(Exception e){ e.printStackTrace(); }


        }

    }

    /**
     * Shares the first image's URL with the post title and id; a null or empty image list shares
     * nothing.
     */
    public void shareImage(){

        ImagePost imagePost = currentItem.getImagePost();

        ArrayList<PostImage> images = imagePost.getImages();

        if(images != null && images.size() > 0){
            ShareHelper.shareImage(activity, images.get(0).getUrl(), imagePost.getTitle(), currentItem.getId());
        }
    }


}
