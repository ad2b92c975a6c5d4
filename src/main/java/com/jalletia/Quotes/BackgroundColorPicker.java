/*
 * Handles a tap on a color swatch. The ImageView's tag is its index into colors, and that color
 * becomes both backGroundColor and setBitmapImage's background.
 */
package com.jalletia.Quotes;

import android.view.View;
import android.widget.ImageView;

class BackgroundColorPicker implements View.OnClickListener {
    final CreateQuotes quotes;
    final ImageView view;
    final int[] colors;

    BackgroundColorPicker(CreateQuotes quotes, ImageView view, int[] colors) {
        this.quotes = quotes;
        this.view = view;
        this.colors = colors;
    }

    @Override
    public void onClick(View v) {
        // Reads the tag of the stored view, not of v, so the tag must be an Integer within the
        // bounds of colors.
        int position = (Integer)view.getTag();
        int color = colors[position];
        quotes.backGroundColor = color;
        quotes.setBitmapImage.setBackgroundColor(color);
    }
}
