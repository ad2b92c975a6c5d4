/*
 * Applies the color at the tapped ImageView's tag index in colors to quoteEditText. It keeps the
 * color in overlayAlpha, which ApplyColorClick copies into gradientIndex.
 */
package com.jalletia.Quotes;

import android.view.View;
import android.widget.ImageView;

class TextColorPicker implements View.OnClickListener {
    final CreateQuotes quotes;
    final int[] colors;

    TextColorPicker(CreateQuotes quotes, int[] colors) {
        this.quotes = quotes;
        this.colors = colors;
    }

    @Override
    public void onClick(View v) {
        ImageView view = (ImageView) v;
        // The tag must be an Integer within the bounds of colors.
        int position = (Integer)view.getTag();
        int color = colors[position];
        quotes.overlayAlpha = color;
        quotes.quoteEditText.setTextColor(color);
    }
}
