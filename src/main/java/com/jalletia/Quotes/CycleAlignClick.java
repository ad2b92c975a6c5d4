/*
 * Copies the alignment last set by the align buttons from horizontalAlign into verticalAlign so
 * ApplyAlignClick can restore it, then calls showTextStylePanel.
 */
package com.jalletia.Quotes;

import android.view.View;

class CycleAlignClick implements View.OnClickListener {
    final CreateQuotes quotes;

    CycleAlignClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        // remember the alignment currently applied
        if (quotes.horizontalAlign.equalsIgnoreCase("left"))
        {
            // Case is ignored, and any other horizontalAlign value leaves verticalAlign as it was.
            quotes.verticalAlign = "left";
        }
        else if (quotes.horizontalAlign.equalsIgnoreCase("center"))
        {
            quotes.verticalAlign = "center";
        }
        else if (quotes.horizontalAlign.equalsIgnoreCase("right"))
        {
            quotes.verticalAlign = "right";
        }

        quotes.showTextStylePanel();
    }
}
