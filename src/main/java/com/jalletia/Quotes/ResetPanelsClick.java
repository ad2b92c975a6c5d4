/*
 * Slides out textStyleExpand and mainLayout and slides in alignmentLayout. alignmentLayout is
 * recorded as currentExpand so a panel toggle slides it out when another panel opens.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.utils.AppUtils;

class ResetPanelsClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ResetPanelsClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideLayoutSlideOut(quotes, quotes.textStyleExpand);
        AppUtils.hideLayoutSlideOut(quotes, quotes.mainLayout);
        AppUtils.showLayoutSlideIn(quotes, quotes.alignmentLayout);
        quotes.currentExpand = quotes.alignmentLayout;
    }
}
