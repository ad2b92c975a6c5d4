/*
 * Loads a user profile for the given id in the background, shows a wait toast before starting and
 * dismisses the shared progress dialog when done. A parsed profile is merged into the account
 * stored in UserAccountPrefs, and a new StoredProfile is created when none is stored. Request
 * failures are logged and leave an empty response.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.jalletia.gen.R;
import com.jalletia.model.StoredProfile;
import com.jalletia.model.UserProfile;
import com.jalletia.utils.prefs.UserAccountPrefs;

public class ProfileFetchTask extends AsyncTask<String, Void, String> {
	Activity activity;
	String userId;

	public ProfileFetchTask(Activity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	protected String doInBackground(String... params) {
		String response = "";
		try {
			ApiClient apiClient = new ApiClient();
			response = apiClient.getJson(userId);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Background Task", e.toString());
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		// to dismiss the progress dialog.
		AppUtils.dismissProgressDialog();

		// isDestroyed exists only from API 17, so older devices skip this check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (activity.isDestroyed()) {
				return;
			}
		}
		if (response == null || activity == null) {
			return;
		}

		UserProfile userProfile = PostParser.parseUserProfile(response, activity);
		if (userProfile == null) {
			return;
		}
		StoredProfile userAccount = UserAccountPrefs.getUserAccountInfo(activity);
		if (userAccount == null) {
			userAccount = new StoredProfile();
		}
		// Images are copied only when the fetched value is non-null, so stored images are kept
		// otherwise. Name and bio are always replaced, even with null.
		if (userProfile.getProfileImage() != null) {
			userAccount.setProfileImage(userProfile.getProfileImage());
		}
		if (userProfile.getBackgroundImage() != null) {
			userAccount.setBackgroundImage(userProfile.getBackgroundImage());
		}
		userAccount.setName(userProfile.getName());
		userAccount.setBio(userProfile.getBio());
		UserAccountPrefs.setUserAccountInfo(activity, userAccount);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppUtils.showToastOnUiThread(activity, activity.getResources().getString(R.string.pleaseWait));
	}
}
