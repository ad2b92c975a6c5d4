/*
 * Runnable that passes the activity's pendingImageUrl and pendingTitle to postImage, reading both
 * fields when it runs rather than when it is built.
 */
package com.jalletia.main;

class ProcessPendingRunnable implements Runnable{
final MainActivity activity;

         ProcessPendingRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.postImage(this.activity.pendingImageUrl, this.activity.pendingTitle);
        }
    }
