/*
 * Opens a video post author's profile through the presenter's activity callback, passing the
 * author's id, name and image in a bundle.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.VideoPost;

class OpenProfileClickD implements View.OnClickListener {
    final FeedPresenter adapter;
    final VideoPost post;

    OpenProfileClickD(FeedPresenter adapter, VideoPost post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("PROFILE_ID", post.getProfileId());
        args.putString("USER_Name", post.getName());
        args.putString("USER_Image", post.getUserImage());
        // The stored ProfileID defaults to "0". A case-insensitive match with the author's id
        // chooses 25, and every other value chooses 16.
        String id = adapter.prefs.getString("ProfileID", "0");
        if (id.equalsIgnoreCase(post.getProfileId())) {
            adapter.activityCallback.navigate(25, args);
        } else {
            adapter.activityCallback.navigate(16, args);
        }
    }
}
