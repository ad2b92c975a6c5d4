/*
 * Applies gradientIndex as quoteEditText's text color, or colorPrimary when it is zero, then calls
 * showTextColorPanel.
 */
package com.jalletia.Quotes;

import android.view.View;

import com.jalletia.gen.R;
import com.jalletia.utils.AppUtils;

class ApplyTextColorClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyTextColorClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        // Zero counts as no stored color, so a stored 0 also gets colorPrimary.
        if (quotes.gradientIndex == 0)
        {
            quotes.quoteEditText.setTextColor(AppUtils.getActivityColor(quotes, R.color.colorPrimary));
        }
        else
        {
            quotes.quoteEditText.setTextColor(quotes.gradientIndex);
        }
        quotes.showTextColorPanel();
    }
}
