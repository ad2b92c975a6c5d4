/*
 * Handles a tap on a gradient swatch. The tag of the tapped CircleImageView indexes gradientArray,
 * and that drawable is applied to setBitmapImage and kept in textGradient for SelectGradientClick.
 */
package com.jalletia.Quotes;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.jalletia.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

class BackgroundShapePicker implements View.OnClickListener {
    final CreateQuotes quotes;

    BackgroundShapePicker(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        CircleImageView view = (CircleImageView) v;
        int position = (Integer)view.getTag();
        // getResourceId returns the -1 default when the index has no resource.
        quotes.setBitmapImage.setBackgroundResource(quotes.gradientArray.getResourceId(position, -1));
        // The cast expects the resource to give a GradientDrawable, and its shape is set to a
        // rectangle before it is stored and reapplied.
        GradientDrawable shape = (GradientDrawable) quotes.setBitmapImage.getBackground();
        shape.setShape(GradientDrawable.RECTANGLE);
        quotes.textGradient = shape;
        AppUtils.setViewGradientBackground(quotes.setBitmapImage, shape);
    }
}
