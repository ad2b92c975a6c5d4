/*
 * On yes, hides quoteEditText's cursor. It then saves the image if storage permission is held, or
 * shows the permission dialog with 700 and permissionStorage.
 */
package com.jalletia.Quotes;

import android.content.DialogInterface;

 class ShareConfirmClick implements DialogInterface.OnClickListener {
    final ShareClick owner;

    ShareConfirmClick(ShareClick owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Hidden before either branch, so the cursor stays hidden even when the permission dialog
        // appears instead.
        owner.quotes.quoteEditText.setCursorVisible(false);
        if (owner.quotes.hasStoragePermission(owner.quotes))
            owner.quotes.saveImage();
        else
            owner.quotes.showPermissionDialog(700, owner.quotes, owner.quotes.permissionStorage);
    }
}
