/*
 * Moves the image strip one screen width left, shows the right arrow, and records the resulting
 * position in adapter.selectedPosition, which ScrollRightClickListener compares against to find
 * the end of the strip.
 */
package app.feed;

import android.view.View;

import com.jalletia.main.MainActivity;

/**
 * Scrolls the image strip left when the left arrow is pressed
 */
class ScrollLeftClickListener implements View.OnClickListener {
    final PostViewHolder holder;
    final PostAdapter2 adapter;

    ScrollLeftClickListener(PostAdapter2 a, PostViewHolder h) {
        this.adapter = a;
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        // With screenWidth 1080, scrollX 2160 gives 1080; at 0 it gives -1080, which
        // HorizontalScrollView clamps to 0.
        int offset = holder.imageScroll.getScrollX() -
                MainActivity.screenWidth;
        holder.imageScroll.smoothScrollTo(offset,
                holder.imageScroll.getScrollY());
        holder.rightArrow.setVisibility(View.VISIBLE);
        if (holder.imageScroll.getScrollX() == 0) {
            holder.leftArrow.setVisibility(View.GONE);
            // -1 equals no scroll position, so the next right press stores a position instead of
            // hiding the right arrow.
            adapter.selectedPosition = -1;
        } else {
            adapter.selectedPosition = holder.imageScroll.getScrollX();
        }
    }
}
