/*
 * Creates and shows a progress dialog with the given message that a touch outside does not
 * dismiss, and stores it in AppGlobals.progressDialog. This replaces any dialog already held
 * there. Building the dialog needs a thread with a Looper, normally the UI thread.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {
	final Activity activity;
	final String message;

	ShowProgressRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		AppGlobals.progressDialog = new ProgressDialog(activity);
		AppGlobals.progressDialog.setMessage(message);
		AppGlobals.progressDialog.setCanceledOnTouchOutside(false);
		AppGlobals.progressDialog.show();
	}
}
