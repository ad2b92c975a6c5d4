/*
 * Reloads the saved fontName from assets onto quoteEditText, then calls showFontPanel.
 */
package com.jalletia.Quotes;

import android.graphics.Typeface;
import android.view.View;

class LoadFontClick implements View.OnClickListener {
    final CreateQuotes quotes;

    LoadFontClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        // An empty fontName means no font was saved, so Roboto-Regular.ttf is used.
        Typeface typeface = (quotes.fontName.equalsIgnoreCase("")) ? Typeface.createFromAsset(quotes.getAssets(),"fonts/" + "Roboto-Regular.ttf") : Typeface.createFromAsset(quotes.getAssets(), "fonts/" + quotes.fontName);
        quotes.quoteEditText.setTypeface(typeface);
        quotes.showFontPanel();
    }
}
