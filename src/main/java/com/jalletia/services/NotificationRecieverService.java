/*
 * Handles the daily notification broadcast in a fixed order. onReceive posts the notification only
 * if notifications are enabled, then always schedules the next one from the saved
 * "notificationTime" preference, defaulting to "08:00". Last, it deletes the files directly inside
 * the app's files directory. showNotification builds the notification, with a channel on API 26
 * and above, and it opens MainActivity when tapped.
 */
package com.jalletia.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalletia.gen.R;
import com.jalletia.main.MainActivity;

import api.AppHelper;

import java.io.File;

public class NotificationRecieverService extends BroadcastReceiver {

    SharedPreferences prefs;

    private void showNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService (Context.NOTIFICATION_SERVICE);
        context.getResources().getString(R.string.app_name);
        String appName = context.getResources().getString(R.string.app_name);
        String message = context.getResources().getString(R.string.notificationMsg);

        // A fixed id means each new notification replaces the previous one. The same number is
        // also used as the PendingIntent request code.
        int notificationId = 54321;
        String channelId = "JalleTiaDailyQuote";
        String channelName = "Daily Positive Quote";

        Intent intent = new Intent(context, MainActivity.class);
        // An explicit mutability flag is required for PendingIntents on API 31 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder;

        // Channels are mandatory from API 26; creating a channel with an existing id again does
        // not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationManager.createNotificationChannel(notificationChannel);

            mBuilder = new NotificationCompat.Builder(context, notificationChannel.getId());
        } else {
            mBuilder = new NotificationCompat.Builder(context);
        }

        // setPriority governs only below API 26; from then on the channel's IMPORTANCE_DEFAULT
        // applies.
        mBuilder.setContentTitle(appName)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getColor with a theme exists only from API 23, so older versions use the
            // one-argument form; the tinted notificationlogo icon is used from Lollipop on.
            mBuilder.setColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?  context.getResources().getColor(R.color.darkOrange, context.getTheme())  : context.getResources().getColor(R.color.darkOrange)).setSmallIcon(R.drawable.notificationlogo);
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }

        // Tapping the notification removes it as well as opening MainActivity.
        mBuilder.setAutoCancel(true);

        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);

        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Deletes only the direct children of the files directory. File.delete's result is ignored, so
     * a subdirectory that still has content stays, and a SecurityException is printed rather than
     * thrown.
     */
    public void clearFilesDir(Context ctx) {
        try {

            File fr = ctx.getFilesDir();
            if (fr.isDirectory() && (fr.listFiles() != null)) {
                for (File f : fr.listFiles()) {
                    if (f == null)
                        continue;
                    else
                        f.delete();
                }
            }

        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // Uses device.NetworkUtils, a different class from the app.util.NetworkUtils imported
        // elsewhere.
        if (device.NetworkUtils.isNotificationEnabled(context)) showNotification(context);

        // Runs even when the notification is disabled, so the daily chain keeps going.
        AppHelper.scheduleDailyNotification(context, prefs.getString("notificationTime", "08:00"));
        clearFilesDir(context);
    }
}
