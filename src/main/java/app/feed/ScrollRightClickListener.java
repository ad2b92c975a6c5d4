package app.feed;

import android.view.View;

import com.jalletia.main.MainActivity;

/**
 * Scrolls the image strip right when the right arrow is pressed
 */
class ScrollRightClickListener implements View.OnClickListener {
    final PostViewHolder holder;
    final PostAdapter2 adapter;

    ScrollRightClickListener(PostAdapter2 a, PostViewHolder h) {
        this.adapter = a;
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        // This moves one screen width: at scrollX 0 with a screenWidth of 1080, the target is
        // 1080.
        int offset = holder.imageScroll.getScrollX() + MainActivity.screenWidth;
        holder.imageScroll.smoothScrollTo(offset,
                holder.imageScroll.getScrollY());
        holder.leftArrow.setVisibility(View.VISIBLE);
        int sx = holder.imageScroll.getScrollX();
        // an unchanged scroll position means the end of the strip was reached
        if (adapter.selectedPosition != sx) {
            // selectedPosition keeps the last scrollX, so the next press can tell when the strip
            // did not move.
            adapter.selectedPosition = sx;
        } else {
            holder.rightArrow.setVisibility(View.GONE);
        }
    }
}
