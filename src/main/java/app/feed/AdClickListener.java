/*
 * Opens a feed ad's URL, with referrer query parameters appended, through a VIEW intent started
 * from the presenter's activity. It then sends an analytics event built from the fixed label "APP"
 * and the ad's name.
 */
package app.feed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalletia.main.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;

import app.model.AdItem;

class AdClickListener implements View.OnClickListener {
    final FeedPresenter presenter;
    final AdItem ad;

    AdClickListener(FeedPresenter feedPresenter, AdItem adItem) {
        this.presenter = feedPresenter;
        this.ad = adItem;
    }

    @Override
    public void onClick(View view) {
        this.presenter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.ad.getUrl() + "&referrer=utm_source%3DJalleTiaAdsSource%26utm_medium%3Dfeedads")));
        // The activity is started before tracking begins, and any tracking exception is only
        // printed, so an analytics failure cannot stop the ad from opening.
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
