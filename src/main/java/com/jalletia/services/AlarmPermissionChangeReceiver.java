/*
 * Reschedules the periodic work when it receives a broadcast and exact alarms are allowed.
 */
package com.jalletia.services;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import api.AppHelper;

public class AlarmPermissionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // canScheduleExactAlarms exists only from API 31, and the short-circuit keeps it from
        // being called earlier; on older versions nothing is scheduled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms()) {
            AppHelper.schedulePeriodicWork(context);
        }
    }
}
