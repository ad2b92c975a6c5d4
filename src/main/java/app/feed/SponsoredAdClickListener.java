/*
 * On a tap, opens the ad's link with a referrer appended through an ACTION_VIEW intent, then logs
 * an analytics event built from "APP" and the ad's name.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalletia.main.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;

import app.core.model.AdItem;

/**
 * Handles sponsored ad click
 */
class SponsoredAdClickListener implements View.OnClickListener {
    final PostAdapter adapter;
    final AdItem ad;

    SponsoredAdClickListener(PostAdapter a, AdItem ad) {
        this.adapter = a;
        this.ad = ad;
    }

    @Override
    public void onClick(View view) {
        // %3D and %26 encode '=' and '&', so both utm pairs stay inside the single referrer value
        // added after '&'.
        adapter.activity.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse(ad.getLink() +
                        "&referrer=utm_source%3DJalleTiaAdsSource%26utm_medium%3Dfeedads")));
        // Tracking errors are caught and printed once the link has already been opened.
        try {
            AnalyticsApplication.getTracker(adapter.activity)
                    .a(new HitBuilders.EventBuilder().c("APP").b(ad.getName()).a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
