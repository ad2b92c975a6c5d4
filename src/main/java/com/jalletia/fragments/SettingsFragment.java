package com.jalletia.fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.h;

import com.jalletia.gen.R;
import com.jalletia.main.AnalyticsApplication;
import com.jalletia.utils.AppUtils;
import com.jalletia.utils.prefs.NotificationPrefs;
import com.google.android.gms.analytics.HitBuilders;

import app.core.ui.ActivityCallback;

public class SettingsFragment extends h implements View.OnClickListener {

    RelativeLayout timeLayout, notificationLayout;
    TextView notificationTimeText, notificationTitleText, alertTimeSummary, currentVersionText, privacyPolicyText, notificationTextView;
    LinearLayout checkUpdateLayout;
    ActivityCallback activity;
    Switch notificationSwitch;
    View rootView;
    SharedPreferences preferences;
    /**
     * Seed values for the time picker; they are filled from AppUtils.getCurrentDateBundle in the
     * view setup and replaced by setNotificationTime.
     */
    public int hours, minutes;

    /**
     * Receives the time chosen in the picker opened from the time row.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new NotificationTimeSetListener(this);

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings, container, false);
        // The same private "pref" file that PostImageFragment reads ProfileID from.
        preferences = e().getSharedPreferences("pref", Context.MODE_PRIVATE);
        activity = (ActivityCallback) e();
        activity.setActionBarTitle(x().getString(R.string.settings));

        timeLayout = (RelativeLayout) rootView.findViewById(R.id.uNotificationTimeLayout);
        notificationTimeText = (TextView) rootView.findViewById(R.id.uNotificationTime);
        notificationTitleText = (TextView) rootView.findViewById(R.id.uSetNotificationTitle);
        alertTimeSummary = (TextView) rootView.findViewById(R.id.uAlertTimeSummary);
        currentVersionText = (TextView) rootView.findViewById(R.id.uCurrentVersion);
        checkUpdateLayout = (LinearLayout) rootView.findViewById(R.id.uCheckUpdateLayout);
        notificationLayout = (RelativeLayout) rootView.findViewById(R.id.uNotificationLayout);
        notificationTextView = (TextView) rootView.findViewById(R.id.notification_textview);
        privacyPolicyText = (TextView) rootView.findViewById(R.id.uPrivacyPolicy);
        privacyPolicyText.setOnClickListener(this);

        // Notification settings are hidden until a profile exists
        if (preferences.getString("ProfileID", "0").equalsIgnoreCase("0")) {
            // A stored ProfileID of "0", or none at all, hides both the heading and the layout.
            notificationTextView.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.GONE);
        }

        notificationSwitch = (Switch) rootView.findViewById(R.id.uNotificationSwitch);
        // The switch mirrors the NotificationPrefs trigger, and its listener is attached only
        // afterwards, so setting the initial state does not fire it.
        if (NotificationPrefs.getNotificationTrigger(e()))
            notificationSwitch.setChecked(true);
        else
            notificationSwitch.setChecked(false);
        notificationSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // Shows the saved time, or "08:00" before any has been saved.
        notificationTimeText.setText(preferences.getString("notificationTime", "08:00"));

        Bundle bundle = AppUtils.getCurrentDateBundle();

        // A failed version lookup is only logged and leaves the version text as laid out.
        try {
            PackageInfo pInfo = e().getPackageManager().getPackageInfo(e().getPackageName(), 0);
            currentVersionText.setText(x().getString(R.string.currentVersion) + " " + pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        timeLayout.setOnClickListener(this);

        // The picker starts from the CurrentHours and CurrentMinutes values of that bundle, not
        // from the saved notificationTime.
        hours = bundle.getInt("CurrentHours");
        minutes = bundle.getInt("CurrentMinutes");

        checkUpdateLayout.setOnClickListener(this);
        return rootView;
    }

    /**
     * Formats the time as zero-padded HH:mm, shows it, commits it to preferences and passes the
     * same string to AppUtils.scheduleNotification.
     */
    public void setNotificationTime(int hrs, int minu) {

        hours = hrs;
        minutes = minu;

        // Each hour and minute pair falls into exactly one branch: 7 and 5 give "07:05", 14 and 3
        // give "14:03", 9 and 30 give "09:30", and 10 and 10 reach the last branch as "10:10".
        String currentNotificationTime = null;

        // Pad single-digit hours and minutes with a leading zero
        if (hours > 10 && minutes < 10) {
            currentNotificationTime = hours + ":0" + minutes;
        } else if (hours < 10 && minutes > 10) {
            currentNotificationTime = "0" + hours + ":" + minutes;
        } else if (hours < 10 && minutes < 10) {
            currentNotificationTime = "0" + hours + ":0" + minutes;
        } else if (hours == 10 && minutes < 10) {
            currentNotificationTime = hours + ":0" + minutes;
        } else if (hours < 10 && minutes == 10) {
            currentNotificationTime = "0" + hours + ":" + minutes;
        } else {
            currentNotificationTime = hours + ":" + minutes;
        }

        notificationTimeText.setText(currentNotificationTime);

        // Save notification update time in user preferences
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notificationTime", currentNotificationTime);
        // commit writes synchronously, so the new time is stored before scheduling runs.
        editor.commit();

        AppUtils.scheduleNotification((Context) e(), currentNotificationTime);

    }

    @Override
    public boolean b(MenuItem item) {
        // Handle presses on the action bar items

        switch (item.getItemId()) {
            // Home calls displayView with 13; every item returns true.
            case android.R.id.home:
                activity.displayView(13, null);
                break;
            default:
                break;
        }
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
        // Any exception from the tracker calls is only printed, so a tracking failure does not
        // propagate.
        try {
            AnalyticsApplication.getTracker(e()).g("SettingsFragment");
            AnalyticsApplication.getTracker(e()).a(new HitBuilders.ScreenViewBuilder().a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uCheckUpdateLayout: {
                if (AppUtils.isNetworkAvailable((Context) e())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalletia.gen"));
                    a(intent);
                    e().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    Toast.makeText(e(), x().getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                }
            }
            break;
            case R.id.uNotificationTimeLayout:
                // Opens a 24-hour picker seeded with hours and minutes; the choice goes to
                // timeSetListener.
                new TimePickerDialog(e(), timeSetListener, hours, minutes, true).show();
                break;
            case R.id.uPrivacyPolicy:
                // The privacy link calls displayView with 28.
                activity.displayView(28, null);
                break;
            default:
                break;
        }

    }

}
