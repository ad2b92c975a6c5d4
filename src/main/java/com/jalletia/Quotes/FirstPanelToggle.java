/*
 * Toggles backGroundExpand. If it is visible it slides out. If not, the panel named by
 * currentExpand slides out first and backGroundExpand slides in. currentExpand is shared with the
 * other panel toggles, so opening one panel closes the previous one.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.utils.AppUtils;

class FirstPanelToggle implements View.OnClickListener {
    final CreateQuotes quotes;

    FirstPanelToggle(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        if(quotes.backGroundExpand.getVisibility() ==  View.VISIBLE)
        {
            AppUtils.hideLayoutSlideOut(quotes, quotes.backGroundExpand);
        }
        else {
            //hide the panel that was open before
            if(quotes.currentExpand != null)
                AppUtils.hideLayoutSlideOut(quotes, quotes.currentExpand);
            AppUtils.showLayoutSlideIn(quotes, quotes.backGroundExpand);
            // Recorded so the next toggle of another panel knows which panel to slide out.
            quotes.currentExpand = quotes.backGroundExpand;
        }
    }
}
