/*
 * Sets setBitmapImage's background from backgroundBitmap, then calls showEffectPanel.
 */
package com.jalletia.Quotes;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.jalletia.utils.AppUtils;

class ApplyImageClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyImageClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        // The drawable is built with the activity's Resources so its target density follows the
        // display.
        BitmapDrawable drawable = new BitmapDrawable(quotes.getResources(), quotes.backgroundBitmap);
        AppUtils.setViewBitmapBackground(quotes.setBitmapImage, drawable);
        quotes.showEffectPanel();
    }
}
