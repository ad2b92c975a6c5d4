/*
 * Runnable that calls openCreateQuotes on the activity it holds each time it is run.
 */
package com.jalletia.main;

class InvokeActivityRunnable implements Runnable {
final MainActivity activity;

         InvokeActivityRunnable(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.openCreateQuotes();
        }
    }
