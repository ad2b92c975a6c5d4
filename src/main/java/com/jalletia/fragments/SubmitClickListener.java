/*
 * Sends a click on PostImageFragment's menu post button to submitPost, which checks for a chosen
 * photo before uploading.
 */
package com.jalletia.fragments;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final PostImageFragment postImageFragment;

    SubmitClickListener(PostImageFragment postImageFragment) {
        this.postImageFragment = postImageFragment;
    }

    @Override
    public void onClick(View arg0) {
        postImageFragment.submitPost();
    }
}
