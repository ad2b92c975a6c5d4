/*
 * Animator listener that hides the static MainActivity.toolbar with GONE once an animation ends,
 * so it stops taking layout space; the stored activity is unused.
 */
package com.jalletia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewGoneOnAnimationEnd extends AnimatorListenerAdapter {
    final MainActivity activity;

        ViewGoneOnAnimationEnd(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The end callback also runs after a cancel, so the toolbar is hidden either way.
            MainActivity.toolbar.setVisibility(View.GONE);
        }
    }
