/*
 * Saves the current textSize into blurRadius, which ApplyTextSizeOrDefaultClick reapplies, then
 * calls resetTextStylePanel.
 */
package com.jalletia.Quotes;

import android.view.View;

class ApplyTextSizeClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyTextSizeClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.blurRadius = quotes.textSize;
        quotes.resetTextStylePanel();
    }
}
