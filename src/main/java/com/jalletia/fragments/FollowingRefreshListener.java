package com.jalletia.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalletia.utils.AppUtils;

/**
 * Swipe-to-refresh handler installed by refreshFeed.
 */
class FollowingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FollowingFragment fragment;

    FollowingRefreshListener(FollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped at once and pageIndex is left unchanged.
        if (AppUtils.isNetworkAvailable(fragment.e())) {
            // pageIndex is raised first, so a swipe fetches the following page instead of page 0.
            fragment.pageIndex++;
            fragment.new FeedLoadTask(fragment.e(), fragment.buildFeedUrl()).execute(fragment.baseUrl);
        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
