/*
 * Runnable that, when run, asks the fragment reached through the owning upload result's task to
 * show its submitted dialog.
 */
package com.jalletia.fragments;

class ClearFeedRunnable implements Runnable {
    final UploadResultRunnable owner;

    ClearFeedRunnable(UploadResultRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.fragment.showSubmittedDialog();
    }
}
