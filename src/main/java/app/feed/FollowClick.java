/*
 * Handles a follow tap on a profile. A user with no stored profile id is sent to the login flow
 * with the target profile attached. Otherwise a follow request is built from the two profile ids
 * and run as a FollowTask bound to the profile holder.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;
import org.json.JSONException;
import org.json.JSONObject;

class FollowClick implements View.OnClickListener {
    final PostAdapter fragment;
    final ProfileHolder account;

    FollowClick(PostAdapter fragment, ProfileHolder account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        // A missing ProfileID preference reads as "0", the same value the check below treats as
        // not signed in.
        String profileId = fragment.prefs.getString("ProfileID", "0");
        // not signed in: send the user to the login flow first
        if (profileId.equalsIgnoreCase("0")) {
            Bundle args = new Bundle();
            args.putString("POST_TYPE", "FOLLOW");
            args.putString("PROFILE_ID", fragment.userId);
            fragment.callback.navigate(10, args);
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("ProfileId", fragment.userId);
                json.put("ByProfileId", fragment.profileId);

            } catch (JSONException e) {
                // A JSON failure is only printed; the request below still runs with whatever
                // fields were added.
                e.printStackTrace();
            }
            // The URL and the JSON body go into the fragment's shared extras bundle, which is
            // replaced on every tap.
            fragment.extras = new Bundle();
            fragment.extras.putString("Url", AppUtils.getSecondaryApiUrl(fragment.activity) + AppConfig.followPath);
            fragment.extras.putString("UrlParameters", json.toString());
            fragment.new FollowTask(fragment.activity, fragment.extras, "follow", account).execute();
        }
    }
}
