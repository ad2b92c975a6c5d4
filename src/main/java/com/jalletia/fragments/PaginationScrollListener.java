/*
 * Starts loading the next page of FollowingFragment's feed when its grid is scrolled to the end.
 * Scroll measurements are written into the fragment's fields, and the fragment's hasMore flag
 * keeps one scroll burst from starting several loads.
 */
package com.jalletia.fragments;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

class PaginationScrollListener extends RecyclerView.OnScrollListener {
    final FollowingFragment fragment;
    final Boolean allowLoad;

    PaginationScrollListener(FollowingFragment fragment, Boolean allowLoad) {
        this.fragment = fragment;
        this.allowLoad = allowLoad;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        fragment.visibleCount = fragment.postList.getChildCount();
        fragment.totalCount = manager.j();
        // Only the first entry of the returned array is used.
        fragment.firstVisible = manager.a((int[]) null)[0];

        // The end is reached when the children shown plus the first visible position equal the
        // item count, e.g. 6 + 14 = 20.
        if (fragment.visibleCount + fragment.firstVisible == fragment.totalCount) {
            // allowLoad carries showFeed's isOfflineMode, so feeds shown from saved data never
            // page.
            if (!fragment.hasMore && !allowLoad) {
                fragment.loadNextPage();
                fragment.hasMore = true;
            }
        }

        fragment.lastVisible = fragment.firstVisible;

    }
}
