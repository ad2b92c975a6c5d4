/*
 * Closes the dialog it was given when the view it is attached to is tapped.
 */
package com.jalletia.fragments;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final WhatsNewClickListener whatsNewListener;
    final Dialog dialog;

    DismissDialogListener(WhatsNewClickListener listener, Dialog dialog) {
        this.whatsNewListener = listener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
