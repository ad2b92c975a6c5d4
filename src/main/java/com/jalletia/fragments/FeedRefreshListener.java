package com.jalletia.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalletia.utils.AppUtils;

/**
 * Swipe-to-refresh handler installed by showFeed.
 */
class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FollowingFragment fragment;

    FeedRefreshListener(FollowingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped and nothing is loaded.
        if (AppUtils.isNetworkAvailable(fragment.e())) {
            // pageIndex is raised first, so a swipe loads the following page instead of page 0.
            fragment.pageIndex++;
            fragment.new FeedLoadTask(fragment.e(), fragment.buildFeedUrl()).execute(fragment.baseUrl);
        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
