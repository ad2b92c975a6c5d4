/*
 * Negative button of the dialog built by ShareClick. It cancels the dialog and changes no editor
 * state.
 */
package com.jalletia.Quotes;

import android.content.DialogInterface;

class ShareCancelClick implements DialogInterface.OnClickListener {
    final ShareClick owner;

    ShareCancelClick(ShareClick owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
