/*
 * Runnable that builds a FetchUserTask from the callback's activity and extras and executes it
 * with one URL: the secondary API base followed by AppConfig.createPath.
 */
package com.jalletia.main;

import android.content.Context;

import com.jalletia.utils.AppConfig;
import com.jalletia.utils.AppUtils;

class TwitterLoginRunnable implements Runnable {
final TwitterUserCallback owner;

         TwitterLoginRunnable(TwitterUserCallback callback) {
            this.owner = callback;
        }

        @Override
        public void run() {
            // FetchUserTask is an inner class of MainActivity, so it is created through the
            // activity instance with activity.new.
            MainActivity.FetchUserTask task = this.owner.activity.new FetchUserTask(this.owner.activity, this.owner.extras);
            String[] urls = new String[1];
            StringBuilder sb = new StringBuilder();
            sb.append(AppUtils.getSecondaryApiUrl((Context) this.owner.activity));
            sb.append(AppConfig.createPath);
            urls[0] = sb.toString();
            task.execute(urls);
        }
    }
