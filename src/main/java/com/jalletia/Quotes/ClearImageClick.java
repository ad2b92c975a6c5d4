/*
 * Drops backgroundBitmap so the background falls back to the fontPath mode, then calls
 * showEffectPanel.
 */
package com.jalletia.Quotes;

import android.view.View;

class ClearImageClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ClearImageClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.backgroundBitmap = null;
        quotes.showEffectPanel();
    }
}
