/*
 * Caches the views of one feed row: the constructor looks each one up by id in the inflated item
 * view once, so binding code and the row's listeners reach them through package-private fields
 * instead of searching the view tree again. Listeners in this package use these fields directly:
 * the like listeners toggle likeOrgImage and likeBlackImage and rewrite likeCountText, the share
 * count listeners rewrite shareCountText, and the bitmap targets set userImage. Apart from the
 * constructor the holder has no methods and keeps no data of its own.
 */
package app.feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalletia.gen.R;
import com.likeanimation.FavButtonView;

public class FeedViewHolder extends RecyclerView.ViewHolder {

    /**
     * A field stays null when the item layout has no view with the matching id, since findViewById
     * returns null then; code using a field must know that the layout contains it.
     */
    TextView titleText, shareCountText,likeCountText,descriptionText,userNameText,profileBorderText,shadowText,installButton,waitingText,recommendText;
    ImageView userImage, shareImage,likeBlackImage,urlImage,likeOrgImage,videoPlayIcon,startQuoteIcon, endQuoteIcon,leftArrowIcon,rightArrowIcon,shareIcon,hidePostIcon;
    FavButtonView favAnimView;
    RelativeLayout userInfoLayout,shareLayout,adsTopLayout;
    View loadingView;
    CardView cardView;
    LinearLayout imageHolder,favLayout,bottomBarLayout,postFeedParentLayout,moreLayout;
    FrameLayout postImageLayout;
    HorizontalScrollView horizontalScrollView;

    /**
     * Each cast assumes that the view under its id has the declared type; a mismatch throws
     * ClassCastException here, when the holder is built, rather than later during binding.
     */
    public FeedViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.uPostTitleText);
        shareImage = (ImageView) itemView.findViewById(R.id.uShareImg);
        shareCountText = (TextView) itemView.findViewById(R.id.uShareCountText);
        likeCountText = (TextView) itemView.findViewById(R.id.uLikeCountText);
        descriptionText = (TextView) itemView.findViewById(R.id.uDescriptionTextView);
        urlImage = (ImageView) itemView.findViewById(R.id.uUrlImgView);
        likeBlackImage = (ImageView) itemView.findViewById(R.id.uLikeBlackImg);
        likeOrgImage = (ImageView) itemView.findViewById(R.id.uLikeOrgImg);
        favAnimView = (FavButtonView) itemView.findViewById(R.id.uFavAnimImg);

        userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.uUserInfoLayout);
        shareLayout = (RelativeLayout) itemView.findViewById(R.id.uShareLayout);
        userNameText = (TextView) itemView.findViewById(R.id.uUserNameTxt);
        profileBorderText = (TextView) itemView.findViewById(R.id.uProfileBorderLineText);
        // loadingView is kept as a plain View, so any view type under uLoadingView is accepted.
        loadingView = itemView.findViewById(R.id.uLoadingView);
        userImage = (ImageView) itemView.findViewById(R.id.uUserImage);
        cardView = (CardView) itemView.findViewById(R.id.uCardview);
        videoPlayIcon = (ImageView) itemView.findViewById(R.id.uVideoPlayIcon);
        horizontalScrollView = (HorizontalScrollView) itemView.findViewById(R.id.uHorizontallScrollView);
        imageHolder = (LinearLayout) itemView.findViewById(R.id.uImageHolder);
        favLayout = (LinearLayout) itemView.findViewById(R.id.uFavLayout);
        shadowText = (TextView) itemView.findViewById(R.id.uShadowTextView);
        bottomBarLayout = (LinearLayout) itemView.findViewById(R.id.uBottomBarLayout);
        adsTopLayout = (RelativeLayout) itemView.findViewById(R.id.uAdsTopLayout);
        installButton = (TextView) itemView.findViewById(R.id.uInstallBtn);
        postImageLayout = (FrameLayout) itemView.findViewById(R.id.uPostImageFLayout);
        startQuoteIcon = (ImageView) itemView.findViewById(R.id.uStartQuoteIcon);
        endQuoteIcon = (ImageView) itemView.findViewById(R.id.uEndQuoteIcon);

        rightArrowIcon = (ImageView) itemView.findViewById(R.id.uRightArrowIcon);
        leftArrowIcon = (ImageView) itemView.findViewById(R.id.uLeftArrowIcon);
        recommendText = (TextView) itemView.findViewById(R.id.recommend_textview);
        shareIcon = (ImageView) itemView.findViewById(R.id.shareiconImageview);
        postFeedParentLayout = (LinearLayout) itemView.findViewById(R.id.uPostFeedParentLayout);
        moreLayout = (LinearLayout) itemView.findViewById(R.id.uMoreLayout);
        hidePostIcon = (ImageView) itemView.findViewById(R.id.uHidePostIcon);
        waitingText = (TextView) itemView.findViewById(R.id.uWaitingTextview);
    }
}
