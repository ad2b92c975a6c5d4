/*
 * Dialog button handler that calls the fragment's openYouTubeApp and then dismisses its submit
 * dialog.
 */
package com.jalletia.fragments;

import android.content.DialogInterface;

class ReportDismissListener implements DialogInterface.OnClickListener {
    final SubmitVideoFragment fragment;

    ReportDismissListener(SubmitVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.openYouTubeApp();
        fragment.submitDialog.dismiss();
    }
}
