/*
 * Toggles textStyleExpand. If it is visible it slides out. If not, the panel named by
 * currentExpand slides out first and textStyleExpand slides in. The shared currentExpand lets
 * opening one panel close the previous one.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.utils.AppUtils;

class SecondPanelToggle implements View.OnClickListener {
    final CreateQuotes quotes;

    SecondPanelToggle(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        if(quotes.textStyleExpand.getVisibility() == View.VISIBLE)
        {
            AppUtils.hideLayoutSlideOut(quotes, quotes.textStyleExpand);
        }
        else {
            //hide the panel that was open before
            if(quotes.currentExpand != null)
                AppUtils.hideLayoutSlideOut(quotes, quotes.currentExpand);
            AppUtils.showLayoutSlideIn(quotes, quotes.textStyleExpand);
            // Recorded so the next toggle of another panel knows which panel to slide out.
            quotes.currentExpand = quotes.textStyleExpand;
        }
    }
}
