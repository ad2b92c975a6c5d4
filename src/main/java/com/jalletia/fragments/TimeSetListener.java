/*
 * Receives a time from a TimePickerDialog, stores the hour and minute on the SettingsFragment, and
 * passes the stored values to its setNotificationTime.
 */
package com.jalletia.fragments;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final SettingsFragment fragment;

    TimeSetListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        timePicker.setIs24HourView(true);
        fragment.hours = hour;
        fragment.minutes = minute;
        fragment.setNotificationTime(fragment.hours, fragment.minutes);
    }
}
