/*
 * Handles the later button by showing the held message as a long toast and then dismissing the
 * dialog, leaving any stored payload untouched.
 */
package com.jalletia.gen;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

final class LaterClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final String message;

    LaterClickListener(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        dialogInterface.dismiss();
    }
}
