/*
 * A WorkManager worker that reschedules the daily notification from the saved "notificationTime"
 * preference, defaulting to "08:00", and always reports success.
 */
package com.jalletia.services;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.AppHelper;

public class WorkManagerHandler extends Worker {

    /**
     * Kept for doWork, which needs it to read preferences and schedule the notification.
     */
    Context context;

    public WorkManagerHandler(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public Result doWork() {

        // Schedule notification according to user settings
        SharedPreferences prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
        AppHelper.scheduleDailyNotification(context, prefs.getString("notificationTime", "08:00"));

        // Success is returned without checking whether scheduling took effect.
        return Result.success();

    }


}
