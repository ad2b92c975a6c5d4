/*
 * Sets quoteEditText's text size from blurRadius, or from textSize when blurRadius is zero, then
 * calls resetTextStylePanel.
 */
package com.jalletia.Quotes;

import android.view.View;

class ApplyTextSizeOrDefaultClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyTextSizeOrDefaultClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        // setTextSize with one argument reads the value as scaled pixels.
        if (quotes.blurRadius == 0)
            quotes.quoteEditText.setTextSize(quotes.textSize);
        else
            quotes.quoteEditText.setTextSize(quotes.blurRadius);
        quotes.resetTextStylePanel();
    }
}
