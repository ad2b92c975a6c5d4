/*
 * Opens the camera only when both storage and camera permission are held. If storage is missing it
 * shows the permission dialog with 800 and permissionCameraStorage. If only camera is missing it
 * uses 600 and permissionCamera.
 */
package com.jalletia.Quotes;

import android.view.View;

class ConditionalTransitionClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ConditionalTransitionClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        if (!quotes.hasStoragePermission(quotes))
        {
            quotes.showPermissionDialog(800, quotes, quotes.permissionCameraStorage);
        }
        else
        {
            if(quotes.hasCameraPermission(quotes))
                quotes.openCamera();
            else
                quotes.showPermissionDialog(600, quotes, quotes.permissionCamera);
        }
    }
}
