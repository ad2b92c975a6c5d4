/*
 * On a swipe refresh, stops the spinner at once and reloads FavoriteFragment's favorites, skipping
 * the reload when e() returns null.
 */
package com.jalletia.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FavoriteFragment fragment;

    RefreshListener(FavoriteFragment favoriteFragment) {
        fragment = favoriteFragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefresh.setRefreshing(false);
        if (fragment.e() != null) {
            fragment.loadFavorites(fragment.e());
        }
    }
}
