/*
 * Dialog button listener that cancels its dialog and changes no editor state.
 */
package com.jalletia.Quotes;

import android.content.DialogInterface;

class DialogCancelClick implements DialogInterface.OnClickListener {
    final CreateQuotes quotes;

    DialogCancelClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
