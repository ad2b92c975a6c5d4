/*
 * Page listener that stores the index passed to b as the activity's currentTab and, only when
 * AppGlobals.screenColumns equals 13, reloads the fragment at that index. For indexes 0 to 3 it
 * gets the fragment from pagerAdapter.a(pager, i), casts it, stores it in the matching activity
 * field and calls that fragment's reload method. Both a overloads do nothing. The fields it fills
 * are the ones TabFragmentRefreshRunnable, TabFragmentResumeRunnable and TabFragmentUpdateRunnable
 * choose from by currentTab.
 */
package com.jalletia.main;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.jalletia.fragments.FavoriteFragment;
import com.jalletia.fragments.FollowingFragment;
import com.jalletia.fragments.PostFeedFragment;
import com.jalletia.fragments.MostLikedFragment;
import com.jalletia.utils.AppGlobals;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    final ViewPager pager;

        MainPageChangeListener(MainActivity activity, ViewPager pager) {
            this.activity = activity;
            this.pager = pager;
        }

        @Override
        public void a(int state) {
        }

        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void b(int i) {
            // currentTab is written before the screenColumns check, so it follows the index even
            // when nothing reloads; e.g. i = 2 with screenColumns 16 only sets currentTab to 2.
            this.activity.currentTab = i;
            // Each branch's cast ties an index to one type: 0 PostFeedFragment, 1
            // MostLikedFragment, 2 FavoriteFragment, 3 FollowingFragment; the adapter must return
            // those types at those indexes. An index above 3 does nothing.
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3 && AppGlobals.screenColumns == 13) {
                            this.activity.followingsTabFragment = (FollowingFragment) this.activity.pagerAdapter.a(this.pager, i);
                            this.activity.followingsTabFragment.refreshFeed();
                        }
                    } else if (AppGlobals.screenColumns == 13) {
                        this.activity.followingsFragment = (FavoriteFragment) this.activity.pagerAdapter.a(this.pager, i);
                        this.activity.followingsFragment.loadFavorites(this.activity);
                    }
                } else if (AppGlobals.screenColumns == 13) {
                    this.activity.favoriteFragment = (MostLikedFragment) this.activity.pagerAdapter.a(this.pager, i);
                    this.activity.favoriteFragment.reloadPosts((Context) this.activity);
                }
            } else if (AppGlobals.screenColumns == 13) {
                this.activity.popularFragment = (PostFeedFragment) this.activity.pagerAdapter.a(this.pager, i);
                this.activity.popularFragment.reloadFeed((Context) this.activity);
            }
        }
    }
