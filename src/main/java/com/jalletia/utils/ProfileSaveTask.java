/*
 * Posts the current profile JSON to the path given as the first execute argument, with a progress
 * dialog shown from onPreExecute until onPostExecute. A non-empty response has its profile id
 * saved and the constructor's extras returned to the caller. After either outcome, the activity
 * finishes with result code 101.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class ProfileSaveTask extends AsyncTask<String, Void, String> {
	Activity activity;
	Bundle extras;
	ProgressDialog progressDialog;

	public ProfileSaveTask(Activity activity, Bundle extras) {
		this.activity = activity;
		this.extras = extras;
	}

	@Override
	protected String doInBackground(String... params) {
		String response = "";
		try {
			// When no body can be built, no request is sent and the empty response leads to a
			// result without extras. A missing params[0] throws into the catch with the same
			// outcome.
			String outputMessage = AppUtils.buildProfileJsonWithoutId(activity);
			if (outputMessage != null) {
				ApiClient apiClient = new ApiClient();
				response = apiClient.postJsonBody(params[0], outputMessage);
			}
		} catch (Exception e) {
			Log.d("Background Task", e.toString());
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		// The dialog is dismissed before the destroyed check, so it is closed even when the method
		// returns early.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (activity.isDestroyed()) {
				return;
			}
		}
		Intent intent;
		if (response != null && !response.equalsIgnoreCase("")) {
			String profileId = PostParser.parseProfileId(response);
			SharedPreferences prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("ProfileID", profileId);
			editor.commit();
			intent = new Intent();
			intent.putExtras(extras);
		}
		else {
			intent = new Intent();
		}

		// The result code is 101 after success and failure alike, so callers tell the two apart by
		// whether the intent carries the extras.
		activity.setResult(101, intent);
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Please Wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
