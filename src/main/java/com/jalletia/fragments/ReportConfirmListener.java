/*
 * Dialog button handler that calls hostActivity.navigateTo with 13 and null, then dismisses the
 * fragment's submit dialog.
 */
package com.jalletia.fragments;

import android.content.DialogInterface;

class ReportConfirmListener implements DialogInterface.OnClickListener {
    final SubmitVideoFragment fragment;

    ReportConfirmListener(SubmitVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.hostActivity.navigateTo(13, null);
        fragment.submitDialog.dismiss();
    }
}
