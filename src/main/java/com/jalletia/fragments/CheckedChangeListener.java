/*
 * Forwards every checked change of a CompoundButton to NotificationPrefs.setNotificationTrigger,
 * passing the value of the SettingsFragment's e() and the new checked state.
 */
package com.jalletia.fragments;

import android.widget.CompoundButton;

import com.jalletia.utils.prefs.NotificationPrefs;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    CheckedChangeListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NotificationPrefs.setNotificationTrigger(this.fragment.e(), isChecked);
    }
}
