/*
 * Broadcast receiver that logs the gcm_send_message string at error level under the tag sentToken
 * on each broadcast.
 */
package com.jalletia.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalletia.gen.R;

class SentTokenReceiver extends BroadcastReceiver {
    final MainActivity activity;

        SentTokenReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
            // The text comes from the activity's resources rather than the context passed in, and
            // nothing from the intent is used.
            Log.e("sentToken", this.activity.getResources().getString(R.string.gcm_send_message));
        }
    }
