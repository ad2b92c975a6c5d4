/*
 * Click listener that calls NotificationsFragment.dismissNotification, which clears the stored
 * update offer, empties the header and cancels notification 0.
 */
package com.jalletia.fragments;

import android.view.View;

class MaybeLaterClickListener implements View.OnClickListener {
	final NotificationsFragment fragment;

	MaybeLaterClickListener(NotificationsFragment notificationsfragment) {
		fragment = notificationsfragment;
	}

	public void onClick(View view) {
		fragment.dismissNotification();
	}
}
