/*
 * Opens the profile behind a post, handing its id, name and image in a bundle to the fragment's
 * navigation callback.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.Post;

class OpenProfileClickE implements View.OnClickListener {
    final PostAdapter fragment;
    final Post profile;

    OpenProfileClickE(PostAdapter fragment, Post profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        args.putString("PROFILE_ID", profile.getProfileId());
        args.putString("USER_Name", profile.getName());
        args.putString("USER_Image", profile.getUserImage());
        // When no ProfileID is stored the value is "0". A case-insensitive match selects 25, and
        // otherwise 16 is used.
        String id = fragment.prefs.getString("ProfileID", "0");
        if (id.equalsIgnoreCase(profile.getProfileId())) {
            fragment.callback.navigate(25, args);
        } else {
            fragment.callback.navigate(16, args);
        }
    }
}
