/*
 * Does the same as AdClickListener for one ad: it opens the ad URL plus referrer parameters with a
 * VIEW intent from the presenter's activity, then sends an analytics event built from "APP" and
 * the ad name.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalletia.main.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;

import app.model.AdItem;

class AdLinkClickListener implements View.OnClickListener {
    final FeedPresenter presenter;
    final AdItem ad;

    AdLinkClickListener(FeedPresenter feedPresenter, AdItem adItem) {
        this.presenter = feedPresenter;
        this.ad = adItem;
    }

    @Override
    public void onClick(View view) {
        this.presenter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.ad.getUrl() + "&referrer=utm_source%3DJalleTiaAdsSource%26utm_medium%3Dfeedads")));
        // Tracking runs only after the activity has been started, and its exceptions are printed
        // rather than rethrown.
        try {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            eventBuilder.c("APP");
            eventBuilder.b(this.ad.getName());
            AnalyticsApplication.getTracker(this.presenter.activity).a(eventBuilder.a());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
