/*
 * Shows the notification screen: an optional app-update header, the stored notifications sorted
 * newest first, and a footer. onCreateView loads the notifications from NotificationDao and the
 * pending update from PayloadStore, and adds the header only when an update is stored. Showing the
 * list also rewrites every status "0" entry to "1" in the database. The header's update and
 * dismiss paths both clear the stored update, empty the header and cancel system notification 0.
 * WhatsNewClickListener calls back into openUrl from its dialog.
 */
package com.jalletia.fragments;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.NotificationDao;
import app.feed.NotificationAdapter;

import callback.FeedListener;

import com.jalletia.gen.R;

import device.PayloadStore;

import model.Follower;
import model.NotificationPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NotificationFragments extends Fragment {
    View rootView;
    ListView listView;
    NotificationPayload updateInfo;
    /**
     * Loaded once in onCreateView. showNotifications sorts this same object in place, and
     * refreshNotifications shows it again without reloading.
     */
    ArrayList<Follower> notifications;
    ViewGroup headerView;
    /**
     * Kept so that a later showNotifications call can remove the old footer before adding a new
     * one.
     */
    ViewGroup footerView;
    NotificationAdapter adapter;
    FeedListener activityCallback;
    NotificationDao storage;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected is called for the toolbar's home item.
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.notify_info_list, container, false);

        // The hosting activity must implement FeedListener, or this cast throws a
        // ClassCastException.
        activityCallback = (FeedListener) getActivity();
        activityCallback.setToolbarTitle(getResources().getString(R.string.notification));

        storage = new NotificationDao(getActivity());

        notifications = storage.getAllNotifications();

        listView = (ListView) rootView.findViewById(R.id.uAppListInfo);

        updateInfo = PayloadStore.getStoredPayload(getActivity());

        // The header is added before showNotifications sets the adapter, which ListView required
        // before API 19.
        if (updateInfo != null) {
            addUpdateHeader(updateInfo);
        }

        // A null result from the DAO leaves the list without a footer or an adapter.
        if (notifications != null) {
            showNotifications(notifications);
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home opens screen 13. Every item returns true, home or not, so each one counts as
        // handled here.
        if (id == android.R.id.home) {

            activityCallback.loadFragment(13, null);

        }

        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops a showing dialog from outliving the fragment's view.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * listView is passed only for layout parameters, since attach is false; addHeaderView below is
     * what puts the header into the list.
     */
    public void addUpdateHeader(final NotificationPayload update) {
        headerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.notification_update_app_header, listView, false);


        TextView descriptionView = (TextView) headerView.findViewById(R.id.text_view_description);
        TextView whatsNewView = (TextView) headerView.findViewById(R.id.text_view_whats_new);
        TextView updateNowView = (TextView) headerView.findViewById(R.id.text_view_update_now);
        TextView maybeLaterView = (TextView) headerView.findViewById(R.id.text_view_maybe_later);

        descriptionView.setText(getActivity().getResources().getString(R.string.new_version_available));
        updateNowView.setText(update.getUpdateNowText());
        maybeLaterView.setText(update.getMaybeLaterText());


        whatsNewView.setOnClickListener(new WhatsNewClickListener(this, update));
        updateNowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // openUrl also dismisses the update, so tapping this button clears the header as
                // well.
                openUrl(update.getUpdateUrl());
            }
        });

        maybeLaterView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismissUpdate();
            }
        });

        // Passing false for isSelectable means tapping the header row does nothing; only its
        // buttons respond.
        listView.addHeaderView(headerView, null, false);
    }

    /**
     * Clearing the stored payload keeps the header from being added on the next onCreateView.
     * removeAllViews empties the header, but its row stays in the list.
     */
    public void dismissUpdate() {

        PayloadStore.clear(getActivity());

        headerView.removeAllViews();

        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }

    /**
     * dismissUpdate runs only after startActivity returns. If no app can handle the URL,
     * startActivity throws and the update stays stored.
     */
    public void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);

        browserIntent.setData(Uri.parse(url));

        startActivity(browserIntent);
        dismissUpdate();
    }

    /**
     * Does nothing while listView is null. A NullPointerException inside, for example from a null
     * list, is printed and swallowed, which can leave the screen partly built.
     */
    public void showNotifications(ArrayList<Follower> notifications) {
        try {

            if (listView != null) {

                // Sorts the caller's list in place, in descending timestamp order. Items with a
                // null timestamp are placed last.
                Collections.sort(notifications, new Comparator<Follower>() {
                    public int compare(Follower one, Follower other) {
                        if (one.getTimestamp() == null) {
                            return other.getTimestamp() == null ? 0 : 1;
                        }
                        if (other.getTimestamp() == null) {
                            return -1;
                        }
                        // The reversed compareTo puts the newest first. With one at 5 and other at
                        // 9, this returns 9 compareTo 5, which is positive, so 5 sorts after 9.
                        return other.getTimestamp().compareTo(one.getTimestamp());
                    }
                });

                // The previous footer is removed from the list before a new one is added.
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
                footerView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.notification_list_footer, listView, false);
                listView.addFooterView(footerView, null, false);
                // A new adapter is built on every call, over the list object that was just sorted.
                adapter = new NotificationAdapter(getActivity(),notifications);
                listView.setAdapter(adapter);

                storage = new NotificationDao(getActivity());

                // This runs after the adapter is set and uses a separate query result. Each status
                // "0" row is written back as "1", one update per row.
                ArrayList<Follower> unreadNotifications = storage.getNotificationsByStatus("0");
                if (unreadNotifications != null) {
                    for (Follower follower : unreadNotifications) {
                        follower.setStatus("1");
                        storage.updateNotificationStatus(follower);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts and shows the list held since onCreateView again, without reading the database. The
     * status update also runs again.
     */
    public void refreshNotifications()
    {
        showNotifications(notifications);
    }
}
