/*
 * Swaps mainLayout and any open panel for the background selection panels,
 * backGroundColorSelection and mainBackGroundSelection. It then calls fillBackgroundColors.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.utils.AppUtils;

class LayoutSwitchClick implements View.OnClickListener {
    final CreateQuotes quotes;

    LayoutSwitchClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        if(quotes.currentExpand != null)
            AppUtils.hideLayoutSlideOut(quotes, quotes.currentExpand);
        AppUtils.hideLayoutSlideOut(quotes, quotes.mainLayout);
        AppUtils.showLayoutSlideIn(quotes, quotes.backGroundColorSelection);
        AppUtils.showLayoutSlideIn(quotes, quotes.mainBackGroundSelection);
        // Only backGroundColorSelection is recorded, so a later toggle slides out that panel but
        // not mainBackGroundSelection.
        quotes.currentExpand = quotes.backGroundColorSelection;
        quotes.fillBackgroundColors();
    }
}
