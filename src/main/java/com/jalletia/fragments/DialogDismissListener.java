package com.jalletia.fragments;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final WhatsNewClickListener owner;

    DialogDismissListener(WhatsNewClickListener whatsnewclicklistener,
            Dialog dialog1) {
        owner = whatsnewclicklistener;
        dialog = dialog1;
    }

    /**
     * Closes only the dialog given at construction and leaves the notifications screen as it is.
     */
    public void onClick(View view) {
    	dialog.dismiss();
    }
}
