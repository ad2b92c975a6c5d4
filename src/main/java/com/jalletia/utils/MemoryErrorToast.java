/*
 * A Runnable that shows a long toast asking the user to clear the memory cache; ShareHelper posts
 * it to the UI thread after an OutOfMemoryError.
 */
package com.jalletia.utils;

import android.app.Activity;
import android.widget.Toast;

final class MemoryErrorToast implements Runnable{
	
	final Activity activity;
	
	MemoryErrorToast(Activity context)
	{
		activity = context;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "Clear you memory cache and try again", Toast.LENGTH_LONG).show();
		
	}
}
