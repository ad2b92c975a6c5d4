package com.jalletia.utils;

import android.util.Log;

import c.e.a.a.h;

final class SetupFinishedListener implements c.e.a.a.g.b_2 {

	/**
	 * Called to notify that setup is complete.
	 * @param  result The result of the setup process.
	 */
	@Override
	public void a(h result) {
		Log.d("", "Setup finished.");
		 // Continues only when result.c() is true and AppGlobals.appHelper is set; otherwise it
		 // stops silently.
		 if (!result.c()) {
			 return;
		}
		if(AppGlobals.appHelper==null)
			return;

		Log.d("", "Setup successful. Querying inventory.");
		AppGlobals.appHelper.a(AppUtils.billingListener);
	}
}
