/*
 * Runnable that calls pickFromGalleryForCrop on the activity's profileFragment, skipping the call
 * when that field is null.
 */
package com.jalletia.main;

class RefreshFragmentRunnable implements Runnable {
    final MainActivity activity;

    RefreshFragmentRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The field is read at run time, so a fragment assigned after posting is still used.
        if (this.activity.profileFragment != null) {
            this.activity.profileFragment.pickFromGalleryForCrop();
        }
    }
}
