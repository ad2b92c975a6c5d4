/*
 * Passes 0 and blurBackGroundLayout to AppUtils.setAlphaBackground, then calls showOverlayPanel on
 * the CreateQuotes activity.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.utils.AppUtils;

class ResetBackgroundClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ResetBackgroundClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        AppUtils.setAlphaBackground(0, quotes.blurBackGroundLayout);
        quotes.showOverlayPanel();
    }
}
