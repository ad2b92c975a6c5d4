/*
 * Copies overlayAlpha, the color last set by TextColorPicker, into gradientIndex, which
 * ApplyTextColorClick applies, then calls showTextColorPanel.
 */
package com.jalletia.Quotes;

import android.view.View;

class ApplyColorClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyColorClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.gradientIndex = quotes.overlayAlpha;
        quotes.showTextColorPanel();
    }
}
