/*
 * Sends a tap on the avatar or profile area to a profile screen, carrying the post's profile id,
 * name and image in a Bundle, and picks screen 25 or 16 by matching that id against the stored
 * ProfileID.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.core.model.Post;

/**
 * Profile open tap listener on avatar/profile area
 */
class ProfileOpenTapListener implements View.OnClickListener {
    final PostAdapter3 adapter;
    final Post post;

    ProfileOpenTapListener(PostAdapter3 a, Post p) {
        this.adapter = a;
        this.post = p;
    }

    @Override
    public void onClick(View view) {
        Bundle arg = new Bundle();
        arg.putString("PROFILE_ID", post.getProfileId());
        arg.putString("USER_Name", post.getName());
        arg.putString("USER_Image", post.getUserImage());
        // The match ignores case; when prefs hold no ProfileID the fallback "0" matches only a
        // post whose profile id is "0".
        if (adapter.prefs.getString("ProfileID", "0")
                .equalsIgnoreCase(post.getProfileId())) {
            adapter.activityCallback.openScreen(25, arg); // owner
        } else {
            adapter.activityCallback.openScreen(16, arg); // other users
        }
    }
}
