/*
 * Fragment that lists stored notifications newest first, with an optional header offering an app
 * update. Its view method a(...) loads notifications from NotificationDao and the update from
 * UpdateAppPrefs, then calls showUpdateHeader and showNotifications. showNotifications sorts the
 * list, adds a footer, sets the adapter and rewrites status "0" rows as "1" in the store. The
 * header's listeners call back into openUrl and dismissNotification, and both paths end by
 * clearing the stored update, emptying the header and cancelling system notification 0.
 */
package com.jalletia.fragments;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import app.feed.NotificationAdapter;
import app.common.callback.ActivityCallback;
import app.database.NotificationDao;
import app.common.model.AppNotification;
import app.common.model.UpdateInfo;
import com.jalletia.gen.R;
import com.jalletia.utils.prefs.UpdateAppPrefs;

public class NotificationsFragment extends androidx.fragment.app.h {
	ArrayList<AppNotification> notifications;
	NotificationDao notificationStore;
	View rootView;
	UpdateInfo updateInfo;
	ViewGroup headerView;
	ViewGroup footerView;
	NotificationAdapter adapter;
	ProgressDialog progressDialog;
	ActivityCallback mainActivity;
	ListView listView;

	public NotificationsFragment() {
	}

	// Builds the list with the optional update header and the stored notifications
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With attachToRoot false the layout itself is returned, and the caller attaches it to the
		// container.
		rootView = inflater.inflate(R.layout.notify_info_list, container,
				false);
		mainActivity = (ActivityCallback) e();
		mainActivity.setTitle(x().getString(
				R.string.notification));
		notificationStore = new NotificationDao(e());
		// getNotifications may return null; the null check below then skips the list setup
		// entirely.
		notifications = notificationStore.getNotifications();
		listView = (ListView) rootView.findViewById(R.id.uAppListInfo);
		updateInfo = UpdateAppPrefs.getUpdateApp(e());
		// The header is added before showNotifications sets the adapter, so the header view is in
		// place first.
		if (updateInfo != null)
			showUpdateHeader(updateInfo);
		if (notifications != null)
			showNotifications(notifications);
		return rootView;
	}

	/**
	 * Needs listView to be set already, since the header is inflated against it and added to it;
	 * the update and later texts come from the UpdateInfo, and the description comes from
	 * resources.
	 */
	public void showUpdateHeader(UpdateInfo updateinfo) {
		headerView = (ViewGroup) (ViewGroup) e()
				.getLayoutInflater().inflate(
						R.layout.notification_update_app_header,
						listView, false);
		TextView text_view_description = (TextView) headerView
				.findViewById(R.id.text_view_description);
		TextView text_view_whats_new = (TextView) headerView
				.findViewById(R.id.text_view_whats_new);
		TextView text_view_update_now = (TextView) headerView
				.findViewById(R.id.text_view_update_now);
		TextView text_view_maybe_later = (TextView) headerView
				.findViewById(R.id.text_view_maybe_later);
		text_view_description.setText(e().getResources()
				.getString(R.string.new_version_available));
		text_view_update_now.setText(updateinfo
				.getUpdateNowText());
		text_view_maybe_later.setText(updateinfo.getMaybeLaterText());
		text_view_whats_new.setOnClickListener(new WhatsNewClickListener(
				this, updateinfo));
		text_view_update_now.setOnClickListener(new UpdateNowClickListener(
				this, updateinfo));
		text_view_maybe_later
		  .setOnClickListener(new MaybeLaterClickListener(this));

		// Passing false for isSelectable keeps the header from acting as a clickable list item.
		listView.addHeaderView((View) headerView, null, false);
	}

	/**
	 * method to show notifications list
	 * 
	 * @param list
	 */
	public void showNotifications(ArrayList<AppNotification> list) {
		// With no listView nothing happens; a NullPointerException inside the block, such as sort
		// on a null list, is printed and the remaining steps are skipped.
		if(listView != null) {
		try {
		// Sorts the caller's list in place, so the stored notifications field is reordered too.
		Collections.sort(list, new NotificationDateComparator(this));
		// Empties the footer left by an earlier call before a new footer is inflated and added.
		if (footerView != null)
			footerView.removeAllViews();
		   footerView = (ViewGroup) e().getLayoutInflater()
					.inflate(R.layout.notification_list_footer, listView,
							false);
		   listView.addFooterView(footerView, null, false);

			   adapter = new NotificationAdapter(e(), list);
				listView.setAdapter(adapter);
				// Every row still at status "0" is written back as "1", so showing the list marks
				// all unread items as read; a null or empty result skips the loop.
				notificationStore = new NotificationDao(e());
				// mark unread notifications as read
				ArrayList<AppNotification> listNotification = notificationStore
						.getNotificationsByStatus("0");

				if (listNotification != null)
					for (AppNotification n : listNotification) {
						n.setStatus("1");
						notificationStore.updateStatus(n);
					}
		} catch (NullPointerException e) {
			e.printStackTrace();
			}
		}
		}

	// Dismisses a still showing progress dialog
	@Override
	public void aa() {
		super.aa();
		// Nulling the reference makes a later call skip the dismiss.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * method to open url
	 * 
	 * @param url
	 */
	public void openUrl(String url) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		a(browserIntent);
		// Clearing the offer after launching means the next a(...) finds no stored update and
		// leaves out the header.
		dismissNotification();
	}

	@Override
	public boolean b(MenuItem menuitem) {
		// Only the item with id 16908332 navigates to destination 13, but every item is reported
		// as handled by returning true.
		if (menuitem.getItemId() == 16908332)
			mainActivity.navigate(13, null);
		return true;
	}
	 
	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		f(true);
	}

	@Override
	public void ca() {
		super.ca();
	}

	/**
	 * method to dismiss notifications
	 */
	public void dismissNotification() {
		// The stored update is cleared first, so the next view build gets null and skips
		// showUpdateHeader.
		UpdateAppPrefs.clearUpdateApp(e());
		// Empties the header's children while the header stays in the list; headerView is set only
		// once showUpdateHeader has run.
		headerView.removeAllViews();
		NotificationManager notificationmanager = (NotificationManager) e()
				.getSystemService("notification");
		// Cancels the system notification posted with id 0 and no tag.
		notificationmanager.cancel(0);
	}

	/**
	 * method to refresh notifications
	 */
	public void refreshNotifications() {
		// Reuses the list loaded at view creation and does not read the store again.
		showNotifications(notifications);
	}

}
