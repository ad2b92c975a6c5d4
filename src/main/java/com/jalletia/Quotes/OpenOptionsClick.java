/*
 * Passes the tap to showOverlayPanel on the CreateQuotes activity.
 */
package com.jalletia.Quotes;

import android.view.View;

class OpenOptionsClick implements View.OnClickListener {
    final CreateQuotes quotes;

    OpenOptionsClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.showOverlayPanel();
    }
}
