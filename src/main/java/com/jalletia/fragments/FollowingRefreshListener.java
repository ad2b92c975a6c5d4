/*
 * Swipe-to-refresh handler that FollowingFragment.refreshFeed attaches: with a network it starts a
 * new FeedLoadTask for page 0; offline it only stops the refresh spinner.
 */
package com.jalletia.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalletia.utils.AppUtils;

class FollowingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FollowingFragment fragment;

    FollowingRefreshListener(FollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(fragment.e())) {
            // pageIndex is reset first, so a swipe reloads page 0.
            fragment.pageIndex = 0;
            fragment.new FeedLoadTask(fragment.e(), fragment.buildFeedUrl()).execute(fragment.baseUrl);
        } else {
            // No task runs in this branch, so nothing else would stop the spinner.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
