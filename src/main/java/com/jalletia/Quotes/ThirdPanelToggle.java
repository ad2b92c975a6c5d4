/*
 * Toggles effectExpands the same way the other panel toggles do, sharing currentExpand. After that
 * it shows blurEffectText only while backgroundBitmap is set.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.utils.AppUtils;

class ThirdPanelToggle implements View.OnClickListener {
    final CreateQuotes quotes;

    ThirdPanelToggle(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        if(quotes.effectExpands.getVisibility() == View.VISIBLE)
        {
            AppUtils.hideLayoutSlideOut(quotes, quotes.effectExpands);
        }
        else {
            //hide the panel that was open before
            if(quotes.currentExpand != null)
                AppUtils.hideLayoutSlideOut(quotes, quotes.currentExpand);
            AppUtils.showLayoutSlideIn(quotes, quotes.effectExpands);
            quotes.currentExpand = quotes.effectExpands;
        }

        // Runs whether the panel opened or closed. For example, after ClearImageClick sets
        // backgroundBitmap to null, the next tap hides blurEffectText.
        if(quotes.backgroundBitmap != null)
            quotes.blurEffectText.setVisibility(View.VISIBLE);
        else
            quotes.blurEffectText.setVisibility(View.GONE);
    }
}
