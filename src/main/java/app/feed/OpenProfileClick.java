/*
 * Opens the profile of a video post's author by passing its id, name and image in a bundle to the
 * fragment's navigation callback.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.VideoPost;

class OpenProfileClick implements View.OnClickListener {
    final PostAdapter fragment;
    final VideoPost post;

    OpenProfileClick(PostAdapter fragment, VideoPost post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("PROFILE_ID", post.getProfileId());
        args.putString("USER_Name", post.getName());
        args.putString("USER_Image", post.getUserImage());
        // With no stored ProfileID the value is "0". The comparison ignores case, so only a
        // matching id leads to the own-profile screen.
        String id = fragment.prefs.getString("ProfileID", "0");
        // 25 for the signed-in user's own profile, 16 for someone else's
        if (id.equalsIgnoreCase(post.getProfileId())) {
            fragment.callback.navigate(25, args);
        } else {
            fragment.callback.navigate(16, args);
        }
    }
}
