/*
 * Animator listener that calls setClipOutLines(false) on the ClipRevealFrame it was given once an
 * animation ends; start, repeat and cancel do nothing.
 */
package com.jalletia.main;

import android.animation.Animator;

import com.jalletia.ArcLayout.widget.ClipRevealFrame;

class ClipRevealAnimatorListener implements Animator.AnimatorListener {
        final ClipRevealFrame frame;
        final MainActivity activity;

        ClipRevealAnimatorListener(MainActivity activity, ClipRevealFrame frame) {
            this.activity = activity;
            this.frame = frame;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Android calls onAnimationEnd after onAnimationCancel as well, so the frame's flag is
            // reset whether the animation finishes or is cancelled.
            this.frame.setClipOutLines(false);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }
