/*
 * Shows the notification that scheduleNotification's alarm delivers. The text comes from the
 * intent's NODE_MSG extra, and a tap opens MainActivity with every extra plus a "type" of
 * "pushNotification".
 */
package com.jalletia.gen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.jalletia.main.MainActivity;

public class NotificationReciever extends BroadcastReceiver
{
    private static void buildNotification(Context context, Bundle bundle)
    {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = context.getString(R.string.app_name);
        String message = bundle.getString("NODE_MSG");
        Intent intent = new Intent(context, MainActivity.class);

        // The marker is added to the same bundle, and that bundle then becomes the activity
        // intent's extras.
        bundle.putString("type", "pushNotification");

        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT means a newer notification's extras replace
        // those of an earlier pending tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder b;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel("NotificationReciever_ID", "Push Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            b = new NotificationCompat.Builder(context,notificationChannel.getId());
        } else {
            b = new NotificationCompat.Builder(context);
        }

        b.setContentTitle(title)
        .setContentText(message)
        .setContentIntent(contentIntent)
        .setAutoCancel(true);

        // Before Lollipop, a different small icon is used and no accent color is set.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int argb = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ?
                    context.getResources().getColor(R.color.darkOrange, context.getTheme()) : context.getResources().getColor(R.color.darkOrange);
            b.setColor(argb).setSmallIcon(R.drawable.notificationlogo);
        } else {
            b.setSmallIcon(R.drawable.notification);
        }
        b.setPriority(NotificationCompat.PRIORITY_HIGH);
        // The fixed id 0 means each delivered payload replaces the notification shown before it.
        notificationManager.notify(0,b.build());
    }

    @Override
    public void onReceive(Context context, Intent payloadIntent)
    {
        Bundle bundle = payloadIntent.getExtras();
        buildNotification(context, bundle);
    }
}
