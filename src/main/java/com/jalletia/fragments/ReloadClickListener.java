/*
 * Click listener that calls submitPost on its SubmitVideoFragment each time the view is tapped.
 */
package com.jalletia.fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SubmitVideoFragment fragment;

    ReloadClickListener(SubmitVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitPost();
    }
}
