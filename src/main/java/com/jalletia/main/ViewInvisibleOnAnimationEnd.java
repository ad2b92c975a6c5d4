/*
 * Animator listener that sets the activity's menuLayout to INVISIBLE when an animation ends,
 * hiding it while keeping its layout space, unlike ViewGoneOnAnimationEnd.
 */
package com.jalletia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewInvisibleOnAnimationEnd extends AnimatorListenerAdapter {
    final MainActivity activity;

        ViewInvisibleOnAnimationEnd(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            this.activity.menuLayout.setVisibility(View.INVISIBLE);
        }
    }
