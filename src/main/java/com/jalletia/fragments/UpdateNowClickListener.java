/*
 * Click listener that opens the UpdateInfo's update url through NotificationsFragment.openUrl,
 * which then also clears the stored offer and empties the header.
 */
package com.jalletia.fragments;

import android.view.View;

import app.common.model.UpdateInfo;

class UpdateNowClickListener implements View.OnClickListener {
    final NotificationsFragment owner;
    final UpdateInfo info;

    UpdateNowClickListener(NotificationsFragment notificationsfragment,
            UpdateInfo updateinfo) {
        owner = notificationsfragment;
        info = updateinfo;
    }

    public void onClick(View view) {
    	owner.openUrl(info.getUpdateUrl());
    }
}
