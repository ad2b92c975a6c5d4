/*
 * Calls the fragment's loadNextPage when the nested scroll view is scrolled down to its bottom.
 */
package com.jalletia.fragments;

import androidx.core.widget.NestedScrollView;

class LoadMoreScrollListener implements NestedScrollView.OnScrollChangeListener {

    final ProfileFragment owner;

    LoadMoreScrollListener(ProfileFragment owner){
        this.owner=owner;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {

        // Load the next page once the bottom is reached while scrolling down
        if (v.getChildAt(v.getChildCount() - 1) != null) {
            // The bottom is reached when scrollY is at least the last child's height minus the
            // view's height. With 3000 and 1000, any downward scroll ending at 2000 or more starts
            // a load.
            if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v
                    .getMeasuredHeight())
                    && scrollY > oldScrollY) {
                owner.loadNextPage();
            }
        }


    }
}
