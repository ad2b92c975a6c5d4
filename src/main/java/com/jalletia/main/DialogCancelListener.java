/*
 * Dialog button handler that only cancels the dialog it receives; onClick never reads the stored
 * activity.
 */
package com.jalletia.main;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
        final MainActivity activity;

        DialogCancelListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // cancel() also runs any OnCancelListener set on the dialog, which dismiss() would
            // not.
            dialog.cancel();
        }
    }
