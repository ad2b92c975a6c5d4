/*
 * Opens a profile from a post by putting its profile id, name and image in a bundle. It navigates
 * to destination 25 when the id matches the stored ProfileID (default "0", ignoring case),
 * otherwise to 16.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import app.model.Post;

class UserProfileClickListener implements View.OnClickListener {
    final Post item;
    final PostAdapter host;

    UserProfileClickListener(PostAdapter host, Post item) {
        this.host = host;
        this.item = item;
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("PROFILE_ID", this.item.getProfileId());
        bundle.putString("USER_Name", this.item.getName());
        bundle.putString("USER_Image", this.item.getImage());
        if (host.prefs.getString("ProfileID", "0").equalsIgnoreCase(this.item.getProfileId())) {
            host.callback.navigateTo(25, bundle);
        } else {
            host.callback.navigateTo(16, bundle);
        }
    }
}
