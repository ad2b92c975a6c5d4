/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button id was pressed.
 */
package com.jalletia.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final  UserProfileFragment fragment;
    CancelClickListener(final UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        dialog.cancel();
    }


}
