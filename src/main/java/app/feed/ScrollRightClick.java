/*
 * Moves a row's horizontal scroller one screen width to the right and shows the left arrow. It
 * uses the fragment's selectedIndex to notice when scrolling no longer advances.
 */
package app.feed;

import android.view.View;

import com.jalletia.main.MainActivity;

class ScrollRightClick implements View.OnClickListener {
    final PostAdapter fragment;
    final FeedViewHolder holder;

    ScrollRightClick(PostAdapter fragment, FeedViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // For a 1080-pixel screen at position 0 the target is 1080; smoothScrollTo stops at the
        // end of the content, so the position can stop changing.
        holder.horizontalScrollView.smoothScrollTo(holder.horizontalScrollView.getScrollX() + MainActivity.screenWidth, holder.horizontalScrollView.getScrollY());
        holder.leftArrowIcon.setVisibility(View.VISIBLE);
        // an unchanged scroll position means the end was reached
        if (fragment.selectedIndex != holder.horizontalScrollView.getScrollX())
            fragment.selectedIndex = holder.horizontalScrollView.getScrollX();
        else
            holder.rightArrowIcon.setVisibility(View.GONE);
    }
}
