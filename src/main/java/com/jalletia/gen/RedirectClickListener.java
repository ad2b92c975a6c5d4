/*
 * Handles the redirect button by opening redirectUrl through an ACTION_VIEW intent and calling
 * PayloadStore.clear only if that start succeeds.
 */
package com.jalletia.gen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import device.PayloadStore;

final class RedirectClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final String redirectUrl;

    RedirectClickListener(Context context, String redirectUrl) {
        this.context = context;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // A null URL, or no activity able to handle the URI, makes this throw, so the clear
            // below is skipped and the payload stays stored.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(redirectUrl)));

            PayloadStore.clear(context);

        } catch (Exception ex) {

            ex.printStackTrace();

        }

        // Sits outside the try, so the dialog closes whether or not the redirect started.
        dialogInterface.dismiss();
    }
}
