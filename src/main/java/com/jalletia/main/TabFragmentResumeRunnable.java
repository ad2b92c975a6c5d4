/*
 * Runnable with the same dispatch order as TabFragmentRefreshRunnable: screenColumns 25 calls
 * profileFragment.notifyPostsRemoved, 16 calls homeFragment.stopAdapter, and otherwise currentTab
 * 0 to 3 picks the tab fragment to call. Any null target is skipped.
 */
package com.jalletia.main;

import com.jalletia.utils.AppGlobals;

class TabFragmentResumeRunnable implements Runnable {
    final MainActivity activity;

        TabFragmentResumeRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (AppGlobals.screenColumns == 25) {
                if (this.activity.profileFragment != null) {
                    this.activity.profileFragment.notifyPostsRemoved();
                }
            } else if (AppGlobals.screenColumns == 16) {
                if (this.activity.homeFragment != null) {
                    this.activity.homeFragment.stopAdapter();
                }
            } else if (this.activity.currentTab == 0) {
                if (this.activity.popularFragment != null) {
                    this.activity.popularFragment.onAdapterPause();
                }
            } else if (this.activity.currentTab == 1) {
                if (this.activity.favoriteFragment != null) {
                    this.activity.favoriteFragment.resumeAdapter();
                }
            } else if (this.activity.currentTab == 2) {
                if (this.activity.followingsFragment != null) {
                    this.activity.followingsFragment.releaseImages();
                }
            } else if (this.activity.currentTab == 3 && this.activity.followingsTabFragment != null) {
                this.activity.followingsTabFragment.resumeAdapter();
            }
        }
    }
