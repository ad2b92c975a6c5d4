/*
 * Loads the font at the tapped TextView's tag index in fontFiles from the fonts asset folder and
 * applies it to quoteEditText. It also records the file name in textStyle for ApplyFontClick.
 */
package com.jalletia.Quotes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

class FontPicker implements View.OnClickListener {
    final CreateQuotes quotes;
    final TextView view;

    FontPicker(CreateQuotes quotes, TextView view) {
        this.quotes = quotes;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer)view.getTag();
        quotes.textStyle = quotes.fontFiles[position];
        // fontFiles holds bare file names, so Roboto-Regular.ttf becomes fonts/Roboto-Regular.ttf.
        String fontName = "fonts/" + quotes.fontFiles[position];
        Typeface typeface = Typeface.createFromAsset(quotes.getAssets(), fontName);
        quotes.quoteEditText.setTypeface(typeface);
    }
}
