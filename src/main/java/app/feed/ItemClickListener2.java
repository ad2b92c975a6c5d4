/*
 * Forwards a tap to adapter.showMoreMenu with the tapped view and the item captured when the
 * listener was built.
 */
package app.feed;

import android.view.View;

import app.core.model.FeedItem2;

/**
 * More/Menu click listener for feed items
 */
class ItemClickListener2 implements View.OnClickListener {
    final PostAdapter2 adapter;
    final FeedItem2 item;

    ItemClickListener2(PostAdapter2 a, FeedItem2 f) {
        this.adapter = a;
        this.item = f;
    }

    @Override
    public void onClick(View v) {
        adapter.showMoreMenu(v, item);
    }
}
