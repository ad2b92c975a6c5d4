/*
 * Fetches a URL on a background thread and, when the response parses into an ApiConfig, stores it
 * in the feed API preferences. The timeout is 30 unless stored API info already exists, in which
 * case it is 15. A failed request shows a wait toast and yields an empty response.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalletia.gen.R;
import com.jalletia.model.ApiConfig;
import com.jalletia.utils.prefs.FeedApiInfoPrefs;

public class ContentFetchTask extends AsyncTask<String, Void, String> {
	Activity activity;
	String requestUrl = "";
	// default timeout value.
	int timeout = 30;

	public ContentFetchTask(Activity activity, String url) {
		this.activity = activity;
		this.requestUrl = url;
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays empty when the request throws, so onPostExecute then parses an empty string rather
		// than returning early.
		String response = "";
		try {
			// a shorter timeout once api info has been stored.
			if (FeedApiInfoPrefs.getFeedApiInfo(activity) != null) {
				timeout = 15;
			}

			ApiClient apiClient = new ApiClient();
			response = apiClient.getWithTimeout(requestUrl, timeout);
		} catch (Exception e) {
			e.printStackTrace();
			// show toast and proceed without any api call.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, activity.getResources().getString(R.string.pleaseWait), Toast.LENGTH_LONG).show();
				}
			});
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		if (response == null) {
			return;
		}
		ApiConfig apiVersions = PostParser.parseApiVersions(response);
		if (apiVersions != null) {
			// Only a successful parse overwrites the stored info, so a failed fetch keeps the
			// previously stored value.
			FeedApiInfoPrefs.setFeedApiInfo(activity, apiVersions);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
