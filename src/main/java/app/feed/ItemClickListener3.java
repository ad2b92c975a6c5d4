/*
 * Forwards a click on a feed post to the presenter's activity callback, which is asked to open
 * that post; the clicked view is ignored.
 */
package app.feed;

import android.view.View;

import app.model.FeedItem2;

class ItemClickListener3 implements View.OnClickListener {
    final FeedPresenter presenter;
    final FeedItem2 post;

    ItemClickListener3(FeedPresenter feedPresenter, FeedItem2 feedItem) {
        this.presenter = feedPresenter;
        this.post = feedItem;
    }

    @Override
    public void onClick(View v) {
        this.presenter.activityCallback.openPost(this.post);
    }
}
