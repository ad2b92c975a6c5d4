/*
 * Holds the views of one post_view row, looked up once by ID in the constructor so PostAdapter's
 * bind methods can set them on each reuse without repeated lookups. Fields are package-private, so
 * the adapter in this package reads them directly.
 */
package app.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalletia.gen.R;
import com.likeanimation.FavButtonView;

public class PostViewHolder extends RecyclerView.ViewHolder {

    TextView titleText, shareCountText, likeCountText, descriptionText;
    ImageView postImage, likeBlackIcon, likeOrgIcon, userImage, videoPlayIcon, startQuoteIcon, endQuoteIcon, shareButton, rightArrowIcon, leftArrowIcon;
    TextView profileBorderText;
    FavButtonView favButton;
    RelativeLayout userInfoLayout, likeIconLayout;
    /**
     * The adapter sizes the loading view inside each inflated postfeedview child rather than this
     * one.
     */
    View loadingView;
    HorizontalScrollView imageScroll;
    /**
     * imageHolder receives one child per image in bindImagePost and is cleared at the start of
     * each image bind; moreLayout opens the download and wallpaper menu.
     */
    LinearLayout imageHolder, moreLayout;
    FrameLayout postImageFrame;


    /**
     * Package-private; PostAdapter creates holders in onCreateViewHolder.
     */
    PostViewHolder(View itemView){
        super(itemView);


        titleText = (TextView) itemView.findViewById(R.id.uPostTitleText);
        shareButton = (ImageView) itemView.findViewById(R.id.uShareImg);
        shareCountText = (TextView) itemView.findViewById(R.id.uShareCountText);
        likeCountText = (TextView) itemView.findViewById(R.id.uLikeCountText);
        descriptionText = (TextView) itemView.findViewById(R.id.uDescriptionTextView);
        postImage = (ImageView) itemView.findViewById(R.id.uUrlImgView);
        likeBlackIcon = (ImageView) itemView.findViewById(R.id.uLikeBlackImg);
        likeOrgIcon = (ImageView) itemView.findViewById(R.id.uLikeOrgImg);
        favButton = (FavButtonView) itemView.findViewById(R.id.uFavAnimImg);
        userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.uUserInfoLayout);
        profileBorderText = (TextView) itemView.findViewById(R.id.uProfileBorderLineText);
        loadingView = itemView.findViewById(R.id.uLoadingView);
        userImage = (ImageView) itemView.findViewById(R.id.uUserImage);
        imageScroll = (HorizontalScrollView) itemView.findViewById(R.id.uHorizontallScrollView);
        imageHolder =(LinearLayout) itemView.findViewById(R.id.uImageHolder);
        videoPlayIcon = (ImageView) itemView.findViewById(R.id.uVideoPlayIcon);
        likeIconLayout = (RelativeLayout) itemView.findViewById(R.id.uLikeIcon);
        postImageFrame = (FrameLayout) itemView.findViewById(R.id.uPostImageFLayout);
        startQuoteIcon = (ImageView) itemView.findViewById(R.id.uStartQuoteIcon);
        endQuoteIcon = (ImageView) itemView.findViewById(R.id.uEndQuoteIcon);

        rightArrowIcon = (ImageView) itemView.findViewById(R.id.uRightArrowIcon);
        leftArrowIcon = (ImageView) itemView.findViewById(R.id.uLeftArrowIcon);

        // Hidden once at construction; the adapter's binders never change it, so it stays hidden
        // for the holder's lifetime.
        shareCountText.setVisibility(View.GONE);

        moreLayout = (LinearLayout) itemView.findViewById(R.id.uMoreLayout);
    }
}
