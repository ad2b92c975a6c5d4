/*
 * Click listener that opens the update url, using the fragment and UpdateInfo held by the
 * WhatsNewClickListener passed in.
 */
package com.jalletia.fragments;

import android.view.View;

class UpdateNowFromDialogListener implements View.OnClickListener {
    final WhatsNewClickListener owner;

    UpdateNowFromDialogListener(WhatsNewClickListener whatsnewclicklistener) {
        owner = whatsnewclicklistener;
    }

    public void onClick(View view) {
    	owner.owner.openUrl(owner.info.getUpdateUrl());
    }
}
