/*
 * Animator listener that sets the given view's X and Y translation back to zero when an animation
 * ends, returning it to its laid-out position.
 */
package com.jalletia.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ResetTranslationAnimatorListener extends AnimatorListenerAdapter {
    final View view;
    final MainActivity activity;

        ResetTranslationAnimatorListener(MainActivity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Both axes are reset even if the animation moved the view along only one.
            this.view.setTranslationX(0.0f);
            this.view.setTranslationY(0.0f);
        }
    }
