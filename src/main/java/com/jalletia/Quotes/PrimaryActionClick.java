/*
 * Opens the gallery when storage permission is held. Otherwise it shows the permission dialog with
 * 900 and permissionStorage so the user can grant it first.
 */
package com.jalletia.Quotes;

import android.view.View;

class PrimaryActionClick implements View.OnClickListener {
    final CreateQuotes quotes;

    PrimaryActionClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        if (quotes.hasStoragePermission(quotes))
            quotes.openGallery();
        else
            quotes.showPermissionDialog(900, quotes, quotes.permissionStorage);
    }
}
