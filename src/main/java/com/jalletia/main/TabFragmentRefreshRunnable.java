/*
 * Runnable that notifies one fragment: screenColumns 25 calls profileFragment.refreshPosts, 16
 * calls homeFragment.updateAdapter, and any other value falls through to currentTab, as set by
 * MainPageChangeListener, with one method per tab from 0 to 3. Each target is null-checked, so a
 * fragment not yet stored is skipped.
 */
package com.jalletia.main;

import com.jalletia.utils.AppGlobals;

class TabFragmentRefreshRunnable implements Runnable {
    final MainActivity activity;

         TabFragmentRefreshRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (AppGlobals.screenColumns == 25) {
                if (this.activity.profileFragment != null) {
                    this.activity.profileFragment.refreshPosts();
                }
            } else if (AppGlobals.screenColumns == 16) {
                if (this.activity.homeFragment != null) {
                    this.activity.homeFragment.updateAdapter();
                }
            } else if (this.activity.currentTab == 0) {
                if (this.activity.popularFragment != null) {
                    this.activity.popularFragment.notifyAdapterDataChanged();
                }
            } else if (this.activity.currentTab == 1) {
                if (this.activity.favoriteFragment != null) {
                    this.activity.favoriteFragment.refreshAdapter();
                }
            } else if (this.activity.currentTab == 2) {
                if (this.activity.followingsFragment != null) {
                    this.activity.followingsFragment.pauseImages();
                }
            } else if (this.activity.currentTab == 3 && this.activity.followingsTabFragment != null) {
                this.activity.followingsTabFragment.pauseImages();
            }
        }
    }
