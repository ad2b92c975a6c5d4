/*
 * Moves a row's horizontal scroller one screen width to the left, shows the right arrow, and
 * records the scroll position in the fragment's selectedIndex.
 */
package app.feed;

import android.view.View;

import com.jalletia.main.MainActivity;

class ScrollLeftClick implements View.OnClickListener {
    final PostAdapter fragment;
    final FeedViewHolder holder;

    ScrollLeftClick(PostAdapter fragment, FeedViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With a 1080-pixel screen and position 2160, the target is 1080.
        holder.horizontalScrollView.smoothScrollTo(holder.horizontalScrollView.getScrollX() - MainActivity.screenWidth, holder.horizontalScrollView.getScrollY());
        holder.rightArrowIcon.setVisibility(View.VISIBLE);
        // At position 0 the left arrow is hidden and selectedIndex becomes -1. Because -1 differs
        // from position 0, the next right tap records a new position instead of hiding the right
        // arrow.
        if (holder.horizontalScrollView.getScrollX() == 0) {
            holder.leftArrowIcon.setVisibility(View.GONE);
            fragment.selectedIndex = -1;
        } else {
            fragment.selectedIndex = holder.horizontalScrollView.getScrollX();
        }
    }
}
