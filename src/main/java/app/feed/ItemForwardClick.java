/*
 * Opens the tapped feed item by passing it to the presenter's activity callback.
 */
package app.feed;

import android.view.View;

import app.model.FeedItem2;

class ItemForwardClick implements View.OnClickListener {
    final FeedPresenter adapter;
    final FeedItem2 media;

    ItemForwardClick(FeedPresenter adapter, FeedItem2 media) {
        this.adapter = adapter;
        this.media = media;
    }

    @Override
    public void onClick(View view) {
        adapter.activityCallback.openItem(media);
    }
}
