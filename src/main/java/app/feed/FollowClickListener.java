/*
 * Click handler with two routes. A user with no stored profile goes to screen 10 with a follow
 * request bundle. Otherwise it builds an unfollow request from the adapter's user and profile IDs
 * and runs UnfollowTask against the secondary API URL.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unfollows the selected user, or hands a follow request to the callback when nobody is logged in.
 */
class FollowClickListener implements View.OnClickListener {
    final PostAdapter host;
    final ProfileHolder profile;

    FollowClickListener(PostAdapter host, ProfileHolder profile) {
        this.host = host;
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        String loginId = host.prefs.getString("ProfileID", "0");
        // A missing ProfileID preference defaults to "0", so both an absent ID and a stored "0"
        // take the screen route.
        if (loginId.equalsIgnoreCase("0")) {
            Bundle bundle = new Bundle();
            bundle.putString("POST_TYPE", "FOLLOW");
            bundle.putString("SelectedUserId", host.userId);
            host.callback.openScreen(10, bundle);
        } else {
            JSONObject contactListParam = new JSONObject();
            try {
                contactListParam.put("ProfileId", host.userId);
                contactListParam.put("ByProfileId", host.profileId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The bundle replaces any earlier one in host.extras and is handed to the task with
            // the URL and the JSON parameter string.
            host.extras = new Bundle();
            host.extras.putString("Url", AppUtils.getSecondaryApiUrl(host.activity) + AppConfig.unfollowPath);
            host.extras.putString("UrlParameters", contactListParam.toString());
            host.new UnfollowTask(host.activity, host.extras, "Unfollow", profile).execute();
        }
    }
}
