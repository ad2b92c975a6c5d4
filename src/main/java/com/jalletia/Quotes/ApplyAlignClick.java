/*
 * Reapplies the alignment saved in verticalAlign to quoteEditText, then calls showTextStylePanel
 * on the shared CreateQuotes; CycleAlignClick is what copies horizontalAlign into verticalAlign.
 */
package com.jalletia.Quotes;

import android.view.Gravity;
import android.view.View;

class ApplyAlignClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyAlignClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        // Case is ignored when matching, and any value other than left, center or right leaves the
        // gravity as it was.
        if (quotes.verticalAlign.equalsIgnoreCase("left"))
        {
            quotes.quoteEditText.setGravity(Gravity.LEFT);
        }
        else if (quotes.verticalAlign.equalsIgnoreCase("center"))
        {
            quotes.quoteEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
        else if (quotes.verticalAlign.equalsIgnoreCase("right"))
        {
            quotes.quoteEditText.setGravity(Gravity.RIGHT);
        }

        quotes.showTextStylePanel();
    }
}
