/*
 * Click handler that opens a profile screen for the post's author, passing the author's profile
 * ID, name and image in a bundle.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.Post;

/**
 * Opens the author profile from a feed item.
 */
class OpenProfileClickListener implements View.OnClickListener {
    final FeedPresenter owner;
    final Post item;

    OpenProfileClickListener(FeedPresenter owner, Post item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("PROFILE_ID", item.getProfileId());
        args.putString("USER_Name", item.getName());
        args.putString("USER_Image", item.getUserImage());
        // Screen 25 is used when the stored ProfileID equals the author's ID ignoring case, and
        // screen 16 otherwise. A missing preference compares as "0".
        if (owner.prefs.getString("ProfileID", "0").equalsIgnoreCase(item.getProfileId())) {
            owner.activityCallback.openScreen(25, args);
        } else {
            owner.activityCallback.openScreen(16, args);
        }
    }
}
