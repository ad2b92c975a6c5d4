/*
 * Same as NoOpClickListener2: it stores the presenter and does nothing when its view is clicked.
 */
package app.feed;

import android.view.View;

class NoOpClickListener22 implements View.OnClickListener {
    final FeedPresenter presenter;

    NoOpClickListener22(FeedPresenter feedPresenter) {
        this.presenter = feedPresenter;
    }

    @Override
    public void onClick(View view) {
    }
}
