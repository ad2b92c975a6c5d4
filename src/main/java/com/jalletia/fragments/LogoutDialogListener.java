/*
 * Dialog click handler that deletes all stored accounts and notifications, removes ProfileID and
 * the cached profile feed from the fragment's preferences, clears the account, profile and GCM key
 * preferences, hides the logout item when present, and navigates to destination 13.
 */
package com.jalletia.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.database.NotificationDao;
import app.database.UserAccountDao;
import com.jalletia.utils.prefs.GcmPrefs;
import com.jalletia.utils.prefs.UserAccountPrefs;
import com.jalletia.utils.prefs.UserProfilePrefs;

class LogoutDialogListener implements DialogInterface.OnClickListener {
	final UserProfileFragment fragment;

	LogoutDialogListener(UserProfileFragment userprofilefragment) {
		fragment = userprofilefragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserAccountDao db = new UserAccountDao(fragment.e());
		db.deleteAll();
		SharedPreferences users = fragment.prefs;
		SharedPreferences.Editor editor = users.edit();
		editor.remove("ProfileID");
		editor.remove("LoginUserProfileFeedArray");
		// apply saves to memory at once and writes to disk in the background, so the clears and
		// navigation below do not wait on disk.
		editor.apply();
		UserAccountPrefs.clearUserAccountInfo(fragment.e());
		UserProfilePrefs.clearUserProfileDetail(fragment.e());
		GcmPrefs.clearGcmKey(fragment.e());
		NotificationDao notify = new NotificationDao(fragment.e());
		notify.deleteAll();
		if (fragment.logoutItem != null) {
			fragment.logoutItem.setVisible(false);
		}
		fragment.host.navigate(13, null);
	}
}
