/*
 * Static helpers that build float PropertyValuesHolder objects for the View properties scaleX,
 * scaleY, translationX and translationY, for use in property animations.
 */
package com.jalletia.ArcLayout.widget;

import android.animation.PropertyValuesHolder;

public class PropertyValuesHolders {

    public static PropertyValuesHolder scaleXValues(float... values) {
        // Each value is a keyframe; for example, scaleXValues(0f, 1f) animates horizontal scale
        // from zero to full size.
        return PropertyValuesHolder.ofFloat("scaleX", values);
    }

    public static PropertyValuesHolder scaleYValues(float... values) {
        return PropertyValuesHolder.ofFloat("scaleY", values);
    }

    public static PropertyValuesHolder translationXValues(float... values) {
        return PropertyValuesHolder.ofFloat("translationX", values);
    }

    public static PropertyValuesHolder translationYValues(float... values) {
        return PropertyValuesHolder.ofFloat("translationY", values);
    }
}
