package app.feed;

import android.view.View;

/**
 * Click listener that does nothing
 */
class NoOpClickListener implements View.OnClickListener {
    final PostAdapter3 adapter;

    NoOpClickListener(PostAdapter3 a) {
        this.adapter = a;
    }

    /**
     * A tap changes nothing in the row or the adapter.
     */
    @Override
    public void onClick(View v) {
        // intentionally empty
    }
}
