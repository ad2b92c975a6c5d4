/*
 * Click handler that calls FeedPresenter.showPostMenu with the clicked view and the Post it was
 * built with.
 */
package app.feed;

import android.view.View;

import app.model.Post;

/**
 * Opens the post menu for a feed item.
 */
class ItemClickListener implements View.OnClickListener {
    final FeedPresenter owner;
    final Post item;

    ItemClickListener(FeedPresenter owner, Post item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.showPostMenu(view, item);
    }
}
