/*
 * Slides out textStyleExpand and mainLayout and slides in seekBarLayout. seekBarLayout is recorded
 * as currentExpand so a panel toggle slides it out when another panel opens.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.utils.AppUtils;

class ResetPanelsAltClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ResetPanelsAltClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideLayoutSlideOut(quotes, quotes.textStyleExpand);
        AppUtils.hideLayoutSlideOut(quotes, quotes.mainLayout);
        AppUtils.showLayoutSlideIn(quotes, quotes.seekBarLayout);
        quotes.currentExpand = quotes.seekBarLayout;
    }
}
