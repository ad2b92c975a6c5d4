/*
 * Passes the tap to showTextColorAndFill on the CreateQuotes activity.
 */
package com.jalletia.Quotes;

import android.view.View;

class ForwardClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ForwardClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.showTextColorAndFill();
    }
}
