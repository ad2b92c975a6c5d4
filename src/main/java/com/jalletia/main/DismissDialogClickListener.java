/*
 * Click handler that calls the activity's openYoutube and then dismisses the dialog it was built
 * with.
 */
package com.jalletia.main;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
        final Dialog dialog;
        final MainActivity activity;

        DismissDialogClickListener(MainActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // openYoutube runs first, so the dialog is still showing while it starts.
            this.activity.openYoutube();
            this.dialog.dismiss();
        }
    }
