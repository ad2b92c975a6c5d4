/*
 * Opens the update URL held by the given WhatsNewClickListener through that listener's fragment,
 * which also dismisses the stored update.
 */
package com.jalletia.fragments;

import android.view.View;

class UpdateNowListener implements View.OnClickListener {
    final WhatsNewClickListener whatsNewListener;

    UpdateNowListener(WhatsNewClickListener listener) {
        this.whatsNewListener = listener;
    }

    public void onClick(View view) {
        whatsNewListener.fragment.openUrl(whatsNewListener.update.getUpdateUrl());
    }
}
