/*
 * Records center in horizontalAlign for CycleAlignClick, then centers quoteEditText's text both
 * horizontally and vertically.
 */
package com.jalletia.Quotes;

import android.view.Gravity;
import android.view.View;

class CenterAlignClick implements View.OnClickListener {
    final CreateQuotes quotes;

    CenterAlignClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.horizontalAlign = "center";
        quotes.quoteEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }
}
