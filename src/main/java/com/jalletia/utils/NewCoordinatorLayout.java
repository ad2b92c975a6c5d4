/*
 * A CoordinatorLayout that never intercepts touch events, so every touch goes to its children.
 * Because super is not called, the child behaviors' own intercept handling is skipped as well.
 */
package com.jalletia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class NewCoordinatorLayout extends CoordinatorLayout {

    public NewCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
