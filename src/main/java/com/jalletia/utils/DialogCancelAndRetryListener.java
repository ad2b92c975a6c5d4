/*
 * Dialog button handler that closes the dialog and then asks again for storage permission through
 * AppUtils, using the request code and activity given at construction.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelAndRetryListener implements DialogInterface.OnClickListener{
	final Activity activity;
	final int requestCode;

	DialogCancelAndRetryListener(int permissionRequestCode, Activity activity) {
		this.requestCode = permissionRequestCode;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		AppUtils.requestStoragePermission(requestCode, activity);
	}
}
