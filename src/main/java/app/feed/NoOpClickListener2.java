/*
 * Click listener that keeps a presenter reference but ignores every click it receives.
 */
package app.feed;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final FeedPresenter presenter;

    NoOpClickListener2(FeedPresenter feedPresenter) {
        this.presenter = feedPresenter;
    }

    @Override
    public void onClick(View view) {
    }
}
