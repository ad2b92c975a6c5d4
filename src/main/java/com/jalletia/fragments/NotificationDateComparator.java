/*
 * Comparator that orders notifications by descending getDate value: for dates 1 and 2, compare
 * returns 2.compareTo(1), which is positive, so 2 sorts first.
 */
package com.jalletia.fragments;

import java.util.Comparator;

import app.common.model.AppNotification;

class NotificationDateComparator implements Comparator<AppNotification> {
	final NotificationsFragment fragment;

	NotificationDateComparator(NotificationsFragment notificationsfragment) {
		fragment = notificationsfragment;
	}

	public int compare(AppNotification itemOne, AppNotification itemTwo) {
		return itemTwo.getDate().compareTo(itemOne.getDate());
	}
}
