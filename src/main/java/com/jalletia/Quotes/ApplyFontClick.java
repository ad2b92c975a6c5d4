/*
 * Saves textStyle, the font file last picked by FontPicker, into fontName, which LoadFontClick
 * reloads, then calls showFontPanel.
 */
package com.jalletia.Quotes;

import android.view.View;

class ApplyFontClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyFontClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.fontName = quotes.textStyle;
        quotes.showFontPanel();
    }
}
