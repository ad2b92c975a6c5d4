/*
 * Commits gradient mode. fontPath becomes Gradient, backGroundColor and backgroundBitmap are
 * cleared, and textGradient from BackgroundShapePicker is kept as backGroundGradient.
 */
package com.jalletia.Quotes;

import android.view.View;

class SelectGradientClick implements View.OnClickListener {
    final CreateQuotes quotes;

    SelectGradientClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.fontPath = "Gradient";
        quotes.backGroundColor = 0;
        quotes.backgroundBitmap = null;
        quotes.showBackGroundColorPanel();
        // Set after showBackGroundColorPanel runs, so that call still sees the previous
        // backGroundGradient.
        quotes.backGroundGradient = quotes.textGradient;
    }
}
