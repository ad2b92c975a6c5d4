/*
 * Scrolls a feed row's horizontal image strip back by one screen width and updates the arrows.
 * Moving back always shows the right arrow again. Reading scroll position 0 hides the left arrow
 * and resets the presenter's shared selectedPosition to -1; otherwise the current position is
 * stored there.
 */
package app.feed;

import android.view.View;

import com.jalletia.main.MainActivity;

class ScrollBackListener implements View.OnClickListener {
    final FeedPresenter presenter;
    final FeedItemHolder holder;

    ScrollBackListener(FeedPresenter feedPresenter, FeedItemHolder viewHolder) {
        this.presenter = feedPresenter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Example: with screenWidth 1080 and scrollX 2160, the target is 1080.
        this.holder.horizontalScrollView.smoothScrollTo(this.holder.horizontalScrollView.getScrollX() - MainActivity.screenWidth, this.holder.horizontalScrollView.getScrollY());
        this.holder.rightArrowIcon.setVisibility(View.VISIBLE);
        if (this.holder.horizontalScrollView.getScrollX() == 0) {
            this.holder.leftArrowIcon.setVisibility(View.GONE);
            this.presenter.selectedPosition = -1;
            return;
        }
        this.presenter.selectedPosition = this.holder.horizontalScrollView.getScrollX();
    }
}
