/*
 * Builds and shows a non-cancelable alert from four bundle strings, with one listener per button.
 * Redirect opens the URL, while later and no-thanks both toast the fallback message. Only
 * no-thanks, and a redirect whose start succeeds, also call PayloadStore.clear.
 */
package com.jalletia.gen;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class DialogHelper {

    public static void showUpdateDialog(Context context, Bundle bundle) {
        // Keys missing from the bundle come back as null, and the dialog is built with whatever is
        // returned.
        String message = bundle.getString("NODE_MSG");
        String redirectBtnName = bundle.getString("NODE_RedirectBtnName");
        String redirectUrl = bundle.getString("NODE_RedirectUrl");
        String noActionMessage = bundle.getString("NODE_NoActionMsg");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // With setCancelable(false), back presses and outside taps do not close the alert, so one
        // of the three buttons must be pressed.
        builder.setMessage(message)
                .setTitle("Sunny Side")
                .setIcon(context.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton(redirectBtnName, new RedirectClickListener(context, redirectUrl))
                .setNeutralButton(context.getResources().getString(R.string.later), new LaterClickListener(context, noActionMessage))
                .setNegativeButton(context.getResources().getString(R.string.noThanks), new NoThanksClickListener(context, noActionMessage));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
