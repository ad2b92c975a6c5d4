/*
 * Holds references to every child view of a post card row, looked up once when the holder is
 * built, so binding code reaches them through fields instead of repeated findViewById calls.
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

/**
 * Fields are package-private so adapters in app.feed read and set them directly.
 */
public class PostCardViewHolder extends RecyclerView.ViewHolder {

    TextView profileBorderLine, waitingText;
    View loadingView;
    ImageView urlImage, userImage, hidePostIcon;
    TextView shareCount, likeCount, description, userName, shadowText;
    ImageView videoPlayIcon, likeBlackIcon, likeOrangeIcon;
    /**
     * Its type comes from the like-animation library, so the layout's view with this id must be
     * that class.
     */
    FavButtonView favButton;
    CardView cardView;
    RelativeLayout userInfoLayout, shareLayout, adsTopLayout;
    LinearLayout bottomBar, favLayout, moreLayout;
    HorizontalScrollView imageScroll;
    LinearLayout imageHolder, postParentLayout;
    TextView install, recommendText, postTitle;
    FrameLayout postImageLayout;
    ImageView shareImage, startQuoteIcon, endQuoteIcon, rightArrowIcon, leftArrowIcon, shareIcon;

    /**
     * Each findViewById returns null when the id is absent from the inflated layout, and each cast
     * throws ClassCastException if the view there has a different type, so the layout must hold
     * every id below with a matching view class.
     */
    public PostCardViewHolder(View itemView) {
        super(itemView);

        postTitle = (TextView) itemView.findViewById(R.id.uPostTitleText);
        shareImage = (ImageView) itemView.findViewById(R.id.uShareImg);
        shareCount = (TextView) itemView.findViewById(R.id.uShareCountText);
        likeCount = (TextView) itemView.findViewById(R.id.uLikeCountText);
        description = (TextView) itemView.findViewById(R.id.uDescriptionTextView);
        urlImage = (ImageView) itemView.findViewById(R.id.uUrlImgView);
        likeBlackIcon = (ImageView) itemView.findViewById(R.id.uLikeBlackImg);
        likeOrangeIcon = (ImageView) itemView.findViewById(R.id.uLikeOrgImg);
        favButton = (FavButtonView) itemView.findViewById(R.id.uFavAnimImg);
        userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.uUserInfoLayout);
        shareLayout = (RelativeLayout) itemView.findViewById(R.id.uShareLayout);
        userName = (TextView) itemView.findViewById(R.id.uUserNameTxt);
        profileBorderLine = (TextView) itemView.findViewById(R.id.uProfileBorderLineText);
        // Kept as a plain View, so any view type at this id fits without a cast.
        loadingView = itemView.findViewById(R.id.uLoadingView);
        userImage = (ImageView) itemView.findViewById(R.id.uUserImage);
        cardView = (CardView) itemView.findViewById(R.id.uCardview);
        videoPlayIcon = (ImageView) itemView.findViewById(R.id.uVideoPlayIcon);
        // The scroll view and imageHolder inside it serve posts with several images, which are
        // added to imageHolder as children.
        imageScroll = (HorizontalScrollView) itemView.findViewById(R.id.uHorizontallScrollView);
        imageHolder = (LinearLayout) itemView.findViewById(R.id.uImageHolder);
        favLayout = (LinearLayout) itemView.findViewById(R.id.uFavLayout);
        shadowText = (TextView) itemView.findViewById(R.id.uShadowTextView);
        bottomBar = (LinearLayout) itemView.findViewById(R.id.uBottomBarLayout);
        adsTopLayout = (RelativeLayout) itemView.findViewById(R.id.uAdsTopLayout);
        install = (TextView) itemView.findViewById(R.id.uInstallBtn);
        postImageLayout = (FrameLayout) itemView.findViewById(R.id.uPostImageFLayout);
        startQuoteIcon = (ImageView) itemView.findViewById(R.id.uStartQuoteIcon);
        endQuoteIcon = (ImageView) itemView.findViewById(R.id.uEndQuoteIcon);
        rightArrowIcon = (ImageView) itemView.findViewById(R.id.uRightArrowIcon);
        leftArrowIcon = (ImageView) itemView.findViewById(R.id.uLeftArrowIcon);
        recommendText = (TextView) itemView.findViewById(R.id.recommend_textview);
        shareIcon = (ImageView) itemView.findViewById(R.id.shareiconImageview);
        postParentLayout = (LinearLayout) itemView.findViewById(R.id.uPostFeedParentLayout);
        moreLayout = (LinearLayout) itemView.findViewById(R.id.uMoreLayout);
        hidePostIcon = (ImageView) itemView.findViewById(R.id.uHidePostIcon);
        waitingText = (TextView) itemView.findViewById(R.id.uWaitingTextview);
    }
}
