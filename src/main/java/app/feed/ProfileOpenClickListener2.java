/*
 * Opens a profile screen for the post's author, passing its profile id, name and image in a
 * Bundle, and picks the screen by comparing that id with the ProfileID held in the adapter's
 * prefs.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.core.model.Post;

/**
 * Profile open click listener (feed items onClick)
 */
class ProfileOpenClickListener2 implements View.OnClickListener {
    final PostAdapter3 adapter;
    final Post post;

    ProfileOpenClickListener2(PostAdapter3 a, Post p) {
        this.adapter = a;
        this.post = p;
    }

    @Override
    public void onClick(View view) {
        Bundle arg = new Bundle();
        arg.putString("PROFILE_ID", post.getProfileId());
        arg.putString("USER_Name", post.getName());
        arg.putString("USER_Image", post.getUserImage());
        // With no ProfileID stored, "0" is compared; a null profile id on the post never matches,
        // so screen 16 opens.
        if (adapter.prefs.getString("ProfileID", "0").equalsIgnoreCase(post.getProfileId())) {
            adapter.activityCallback.openScreen(25, arg);
        } else {
            adapter.activityCallback.openScreen(16, arg);
        }
    }
}
