/*
 * Animator listener that makes the static MainActivity.toolbar VISIBLE once an animation ends, the
 * counterpart of ViewGoneOnAnimationEnd; the stored activity is unused.
 */
package com.jalletia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewVisibleOnAnimationEnd extends AnimatorListenerAdapter {
final MainActivity activity;

         ViewVisibleOnAnimationEnd(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            MainActivity.toolbar.setVisibility(View.VISIBLE);
        }
    }
