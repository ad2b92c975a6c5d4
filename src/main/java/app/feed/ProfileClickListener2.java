/*
 * Opens a follow-list user's profile by sending its id, name and image to the adapter's listener
 * with destination 16. This happens even when the row is the signed-in user.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.UserProfile;

class ProfileClickListener2 implements View.OnClickListener {
    final FollowListAdapter adapter;
    final UserProfile follow;

    ProfileClickListener2(FollowListAdapter adapter, UserProfile follow) {
        this.adapter = adapter;
        this.follow = follow;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_ID", this.follow.getProfileId());
        bundle.putString("USER_Name", this.follow.getName());
        bundle.putString("USER_Image", this.follow.getImage());
        this.adapter.listener.navigateTo(16, bundle);
    }
}
