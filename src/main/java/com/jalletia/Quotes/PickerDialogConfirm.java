/*
 * Positive button of the permission dialog. It cancels the dialog, then requests storage
 * permission when choice equals permissionStorage and camera permissions otherwise, passing value
 * on.
 */
package com.jalletia.Quotes;

import android.content.DialogInterface;

class PickerDialogConfirm implements DialogInterface.OnClickListener {
    final CreateQuotes quotes;
    /**
     * Any value other than permissionStorage leads to the camera request.
     */
    final int choice;
    final int value;

    PickerDialogConfirm(CreateQuotes quotes, int choice, int value) {
        this.quotes = quotes;
        this.choice = choice;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (choice == quotes.permissionStorage)
            quotes.requestStoragePermission(value);
        else
            quotes.requestCameraPermissions(value);
    }
}
