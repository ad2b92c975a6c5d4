/*
 * Click handler for a follow control on a profile. When the ProfileID preference equals "0", it
 * navigates to destination 10 with POST_TYPE FOLLOW and the selected user id. Otherwise it sends
 * an unfollow request through the fragment's ProfileRequestTask, aimed at the secondary API url
 * plus AppConfig.unfollowPath, with a JSON body holding the viewed and logged-in profile ids.
 */
package com.jalletia.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

class FollowClickListener implements View.OnClickListener {
	final ProfileFragment owner;
	final String profileId;
	final Activity activity;

	FollowClickListener(ProfileFragment profilefragment,
			String s, Activity activity1) {
		owner = profilefragment;
		profileId = s;
		activity = activity1;
	}

	public void onClick(View view) {
		// The default "0" makes a missing ProfileID take the same branch as a stored "0"; the
		// comparison ignores case.
		if (owner.preferences
				.getString("ProfileID", "0")
				.equalsIgnoreCase("0")) {
			Bundle bundle = new Bundle();
			bundle.putString("POST_TYPE",
					"FOLLOW");
			bundle.putString(
					"SelectedUserId", profileId);
			owner.host.navigate(10, bundle);
		} else {
			JSONObject jsonobject = new JSONObject();
			try {
				jsonobject.put("ProfileId",
						profileId);
				jsonobject.put("ByProfileId",
						owner.loggedInProfileId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The request bundle replaces any earlier one stored on the fragment and is also
			// handed to the task.
			owner.savedBundle = new Bundle();
			owner.savedBundle.putString(
					"Url",
					(new StringBuilder())
							.append(AppUtils.getSecondaryApiUrl((Context) activity))
							.append(AppConfig.unfollowPath)
							.toString());
			owner.savedBundle
					.putString("UrlParameters",
							jsonobject.toString());
			owner.new ProfileRequestTask(activity,
					owner.savedBundle,
					"Unfollow")
					.execute(new String[0]);
		}
	}
}
