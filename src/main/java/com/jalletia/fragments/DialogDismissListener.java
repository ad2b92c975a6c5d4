/*
 * Click listener that dismisses the dialog it was given; it also keeps the WhatsNewClickListener
 * passed in, but onClick reads only the dialog.
 */
package com.jalletia.fragments;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final WhatsNewClickListener owner;

    DialogDismissListener(WhatsNewClickListener owner,
            Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
    	dialog.dismiss();
    }
}
