/*
 * Commits the picked backGroundColor as the background mode. fontPath becomes Color and fontIndex
 * holds the color, and textGradient and backgroundBitmap are cleared so the apply handlers use the
 * color.
 */
package com.jalletia.Quotes;

import android.view.View;

class SelectColorBackgroundClick implements View.OnClickListener {
    final CreateQuotes quotes;

    SelectColorBackgroundClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.fontPath = "Color";
        quotes.fontIndex = quotes.backGroundColor;
        quotes.textGradient = null;
        quotes.backgroundBitmap = null;
        quotes.showBackGroundPanel();
    }
}
