/*
 * Records right in horizontalAlign for CycleAlignClick, then aligns quoteEditText's text to the
 * right with Gravity.RIGHT.
 */
package com.jalletia.Quotes;

import android.view.Gravity;
import android.view.View;

class RightAlignClick implements View.OnClickListener {
    final CreateQuotes quotes;

    RightAlignClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.horizontalAlign = "right";
        quotes.quoteEditText.setGravity(Gravity.RIGHT);
    }
}
