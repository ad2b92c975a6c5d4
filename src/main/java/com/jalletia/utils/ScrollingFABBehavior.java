/*
 * A FloatingActionButton behavior that slides the button vertically in step with an AppBarLayout's
 * Y position. layoutDependsOn adds the app bar as a dependency, so onDependentViewChanged runs
 * whenever the app bar moves.
 */
package com.jalletia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import api.DisplayHelper;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {

    private int scrollRange;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        // The scroll range is the display height from DisplayHelper, not the app bar's own height.
        scrollRange= DisplayHelper.getDisplayHeight(context);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean returnValue = super.onDependentViewChanged(parent, child, dependency);
        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = lp.bottomMargin;
            // The full distance needed to move the button off its bottom edge.
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            float ratio = dependency.getY()/(float) scrollRange;
            // Example: height 56 plus margin 16 gives 72; an app bar at Y = -200 with a range of
            // 2000 gives ratio -0.1 and a translation of 7.2 px downward; at Y = 0 the translation
            // is 0.
            float translationY = -distanceToScroll * ratio;
            child.setTranslationY(translationY);
        }
        return returnValue;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Keeps the default FAB dependencies and adds any AppBarLayout sibling.
        return super.layoutDependsOn(parent, child, dependency) || (dependency instanceof AppBarLayout);
    }
}
