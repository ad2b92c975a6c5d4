/*
 * Closes PostImageFragment's success dialog on its No button, after calling displayView with 13
 * through the fragment's ActivityCallback.
 */
package com.jalletia.fragments;

import android.content.DialogInterface;

class ExitPostListener implements DialogInterface.OnClickListener {
    final PostImageFragment fragment;

    ExitPostListener(PostImageFragment postImageFragment) {
        fragment = postImageFragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        fragment.activity.displayView(13, null);
        fragment.dialog.dismiss();
    }
}
