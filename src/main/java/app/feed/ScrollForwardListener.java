/*
 * Scrolls a feed row's image strip forward by one screen width and shows the left arrow again. The
 * presenter's selectedPosition, shared with ScrollBackListener, holds the last recorded scroll
 * position. A new position is stored there, and a click that leaves the position unchanged hides
 * the right arrow.
 */
package app.feed;

import android.view.View;

import com.jalletia.main.MainActivity;

class ScrollForwardListener implements View.OnClickListener {
    final FeedPresenter presenter;
    final FeedItemHolder holder;

    ScrollForwardListener(FeedPresenter feedPresenter, FeedItemHolder viewHolder) {
        this.presenter = feedPresenter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Example: with screenWidth 1080 and scrollX 1080, the target is 2160.
        this.holder.horizontalScrollView.smoothScrollTo(this.holder.horizontalScrollView.getScrollX() + MainActivity.screenWidth, this.holder.horizontalScrollView.getScrollY());
        this.holder.leftArrowIcon.setVisibility(View.VISIBLE);
        // an unchanged scroll position means the end of the strip was reached
        if (this.presenter.selectedPosition != this.holder.horizontalScrollView.getScrollX()) {
            this.presenter.selectedPosition = this.holder.horizontalScrollView.getScrollX();
        } else {
            this.holder.rightArrowIcon.setVisibility(View.GONE);
        }
    }
}
