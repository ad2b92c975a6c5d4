/*
 * Sends a follow request from a notification row. It builds a JSON body with the payload's
 * ProfileId and the given ByProfileId, wraps it with the follow URL in a new Bundle, and starts
 * the adapter's RefreshTask tagged "follow".
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Payload;

class FollowRequestClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final String profileId;
    final Payload user;

    FollowRequestClickListener(NotificationAdapter adapter, Payload user, String profileId) {
        this.adapter = adapter;
        this.user = user;
        this.profileId = profileId;
    }

    public void onClick(View view) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("ProfileId", this.user.getProfileId());
            jSONObject.put("ByProfileId", this.profileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("Url", AppUtils.getSecondaryApiUrl(adapter.activity) + AppConfig.followPath);
        bundle.putString("UrlParameters", jSONObject.toString());
        NotificationAdapter notificationsAdapter = this.adapter;
        notificationsAdapter.new RefreshTask(notificationsAdapter.activity, bundle, "follow").execute(new String[0]);
    }
}
