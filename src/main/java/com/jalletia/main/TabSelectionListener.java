/*
 * Tab listener that keeps the view pager in step with the tab strip and switches each tab's icon
 * and text colour between two looks. Method b moves viewPager to the index tab.c() returns, then
 * for indexes 0 to 3 sets the hover drawable and the transBlack colour on the tab's view, records
 * a screen name with AnalyticsApplication.trackScreen and makes the ads visible. Method c puts
 * back the plain drawable and white text for the same four indexes, and a does nothing. The tab's
 * a() must return a TextView, or the casts throw ClassCastException.
 */
package com.jalletia.main;

import android.view.View;
import android.widget.TextView;

import com.jalletia.gen.R;
import com.jalletia.utils.AppGlobals;
import com.jalletia.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.c_2 {
    final MainActivity activity;

        TabSelectionListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(TabLayout.Tab tab) {
        }

        @Override
        public void b(TabLayout.Tab tab) {
            if (tab != null) {
                // A NullPointerException anywhere in this block, e.g. from a null viewPager or a
                // null tab view, is printed and swallowed, and the remaining steps for that tab
                // are skipped.
                try {
                    // The pager is moved first, so the page still changes if the styling below
                    // fails.
                    this.activity.viewPager.setCurrentItem(tab.c());
                    if (tab != null) {
                        switch (tab.c()) {
                            // Index 0 is the only case that calls setupAds before showing the ads;
                            // cases 1 to 3 only change ad visibility. Each case resolves
                            // transBlack against AppGlobals.currentActivity rather than this
                            // listener's activity.
                            case 0:
                                ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon_hover, 0, 0);
                                ((TextView) tab.a()).setTextColor(AppUtils.getColorOrBlack(AppGlobals.currentActivity, R.color.transBlack));
                                AnalyticsApplication.trackScreen(this.activity, "LatestQuotes");
                                this.activity.setupAds();
                                this.activity.setAdsVisibility(View.VISIBLE);
                                return;
                            case 1:
                                ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.popular_icon_hover, 0, 0);
                                ((TextView) tab.a()).setTextColor(AppUtils.getColorOrBlack(AppGlobals.currentActivity, R.color.transBlack));
                                AnalyticsApplication.trackScreen(this.activity, "PopularQuotes");
                                this.activity.setAdsVisibility(View.VISIBLE);
                                return;
                            case 2:
                                ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favourite_icon_hover, 0, 0);
                                ((TextView) tab.a()).setTextColor(AppUtils.getColorOrBlack(AppGlobals.currentActivity, R.color.transBlack));
                                AnalyticsApplication.trackScreen(this.activity, "FavoritesQuotes");
                                this.activity.setAdsVisibility(View.VISIBLE);
                                return;
                            case 3:
                                ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.following_icon_hover, 0, 0);
                                ((TextView) tab.a()).setTextColor(AppUtils.getColorOrBlack(AppGlobals.currentActivity, R.color.transBlack));
                                AnalyticsApplication.trackScreen(this.activity, "FollowingQuotes");
                                this.activity.setAdsVisibility(View.VISIBLE);
                                return;
                            // An index outside 0 to 3 still moves the pager but changes no
                            // styling, tracks nothing and leaves the ads as they are.
                            default:
                                return;
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void c(TabLayout.Tab tab) {
            // Unlike b, c catches nothing, so a tab whose view is null throws here.
            if (tab != null) {
                switch (tab.c()) {
                    // Each case sets text colour -1, which as an ARGB int is 0xFFFFFFFF, opaque
                    // white.
                    case 0:
                        ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_icon, 0, 0);
                        ((TextView) tab.a()).setTextColor(-1);
                        return;
                    case 1:
                        ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.popular_icon, 0, 0);
                        ((TextView) tab.a()).setTextColor(-1);
                        return;
                    case 2:
                        ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.favourite_icon, 0, 0);
                        ((TextView) tab.a()).setTextColor(-1);
                        return;
                    case 3:
                        ((TextView) tab.a()).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.following_icon, 0, 0);
                        ((TextView) tab.a()).setTextColor(-1);
                        return;
                    default:
                        return;
                }
            }
        }
    }
