/*
 * Opens the profile screen for one user. A click packs the profile id, name and image URL into a
 * Bundle under fixed keys and passes it, with screen code 16, to the adapter's listener.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.UserProfile;

class ProfileClickListener implements View.OnClickListener {
    final ProfileAdapter adapter;
    final UserProfile profile;

    ProfileClickListener(ProfileAdapter profileAdapter, UserProfile userProfile) {
        this.adapter = profileAdapter;
        this.profile = userProfile;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_ID", this.profile.getProfileId());
        bundle.putString("USER_Name", this.profile.getName());
        bundle.putString("USER_Image", this.profile.getImageUrl());
        this.adapter.listener.openScreen(16, bundle);
    }
}
