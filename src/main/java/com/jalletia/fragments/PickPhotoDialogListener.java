/*
 * Handles the Yes button of PostImageFragment's success dialog by reopening the photo picker for
 * another post, then dismissing that stored dialog.
 */
package com.jalletia.fragments;

import android.content.DialogInterface;

class PickPhotoDialogListener implements DialogInterface.OnClickListener {
    final PostImageFragment postImageFragment;

    PickPhotoDialogListener(PostImageFragment postImageFragment) {
        this.postImageFragment = postImageFragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        postImageFragment.pickPhoto();
        postImageFragment.dialog.dismiss();
    }
}
