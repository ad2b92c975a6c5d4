/*
 * Handles a tap on a follow-list row's unfollow button. It builds a JSON body with the tapped
 * profile's id as ProfileId and the signed-in profile id as ByProfileId, stores the request in the
 * adapter's shared params bundle, and starts the adapter's RemoveFollowerTask for that profile.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserProfile;

class FollowClickListener2 implements View.OnClickListener {
    final FollowListAdapter adapter;
    final UserProfile follow;

    FollowClickListener2(FollowListAdapter adapter, UserProfile follow) {
        this.adapter = adapter;
        this.follow = follow;
    }

    public void onClick(View view) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ProfileId", follow.getProfileId() + "");
            jSONObject.put("ByProfileId", this.adapter.profileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params is replaced on each tap. The task keeps the bundle it was given, so a later tap
        // does not change a request that has already started.
        this.adapter.params = new Bundle();
        this.adapter.params.putString("Url", AppUtils.getSecondaryApiUrl(this.adapter.activity) + AppConfig.unfollowPath);
        this.adapter.params.putString("UrlParameters", jSONObject + "");
        FollowListAdapter followersAdapter = this.adapter;
        followersAdapter.new RemoveFollowerTask(this.adapter.activity, this.adapter.params, follow).execute(new String[0]);
    }
}
