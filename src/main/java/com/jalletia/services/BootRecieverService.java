/*
 * Re-registers the periodic work through AppHelper whenever this receiver gets a broadcast,
 * without checking the intent's action.
 */
package com.jalletia.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import api.AppHelper;

public class BootRecieverService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppHelper.schedulePeriodicWork(context);
    }
}
