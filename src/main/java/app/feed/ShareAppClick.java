/*
 * Opens the presenter's share dialog with an ad item's share title and URL, then reports the tap,
 * with the item's name, to the app's analytics tracker.
 */
package app.feed;

import android.view.View;

import app.model.AdItem;
import com.jalletia.main.AnalyticsApplication;
import com.google.android.gms.analytics.HitBuilders;

class ShareAppClick implements View.OnClickListener {
    final FeedPresenter adapter;
    final AdItem item;

    ShareAppClick(FeedPresenter adapter, AdItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.showShareDialog(item.getShareTitle(), item.getShareUrl());
        // The tracking call sits in a try, so any failure is printed and the share dialog already
        // opened is unaffected.
        try {
            AnalyticsApplication.getTracker(adapter.activity).a(new HitBuilders.EventBuilder()
                    .c("SHARE_APP")
                    .b(item.getName())
                    .a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
