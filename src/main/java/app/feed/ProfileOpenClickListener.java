/*
 * Click handler that opens the author's profile, passing the profile ID, name and user image of
 * the Post in a bundle.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.Post;

/**
 * Opens the selected profile, using the current-user profile screen when appropriate.
 */
class ProfileOpenClickListener implements View.OnClickListener {
    final FeedPresenter owner;
    final Post item;

    ProfileOpenClickListener(FeedPresenter owner, Post item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("PROFILE_ID", item.getProfileId());
        args.putString("USER_Name", item.getName());
        args.putString("USER_Image", item.getUserImage());
        // Uses screen 25 when the stored ProfileID matches the author's ID case-insensitively, and
        // screen 16 otherwise. With no stored ID the comparison is against "0".
        if (owner.prefs.getString("ProfileID", "0").equalsIgnoreCase(item.getProfileId())) {
            owner.activityCallback.openScreen(25, args);
        } else {
            owner.activityCallback.openScreen(16, args);
        }
    }
}
