/*
 * Dialog button handler that cancels the dialog and then calls the activity's
 * requestStoragePermission again with the request code fixed at construction.
 */
package com.jalletia.main;

import android.content.DialogInterface;

class DialogCancelRequestListener implements DialogInterface.OnClickListener {
        final int requestCode;
        final MainActivity activity;

        DialogCancelRequestListener(MainActivity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            // The same request code is passed on each click.
            this.activity.requestStoragePermission(this.requestCode);
        }
    }
