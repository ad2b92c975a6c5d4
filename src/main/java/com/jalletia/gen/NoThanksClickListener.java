/*
 * Handles the decline button by showing the held message as a long toast, calling
 * PayloadStore.clear with the held context, then dismissing the dialog.
 */
package com.jalletia.gen;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import device.PayloadStore;

final class NoThanksClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String message;

    NoThanksClickListener(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        // Unlike LaterClickListener, this path clears the stored payload.
        PayloadStore.clear(context);
        dialogInterface.dismiss();
    }
}
