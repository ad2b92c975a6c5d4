/*
 * Dialog button handler that only cancels the dialog it was clicked in.
 */
package com.jalletia.utils;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
