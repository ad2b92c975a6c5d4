/*
 * Uses the same background choice as ApplyBackgroundClick: bitmap first, then the Color or
 * Gradient mode in fontPath, then stickyColor. It finishes with showBackGroundColorPanel instead
 * of showBackGroundPanel.
 */
package com.jalletia.Quotes;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.jalletia.gen.R;
import com.jalletia.utils.AppUtils;

class ApplyBackgroundGradientClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ApplyBackgroundGradientClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        // Checked first, so a loaded image overrides whatever fontPath says.
        if (quotes.backgroundBitmap != null)
        {
            BitmapDrawable drawable = new BitmapDrawable(quotes.getResources(), quotes.backgroundBitmap);
            AppUtils.setViewBitmapBackground(quotes.setBitmapImage, drawable);
        }
        else if (quotes.fontPath.equalsIgnoreCase("Color"))
        {
            if (quotes.fontIndex != 0)
            {
                quotes.setBitmapImage.setBackgroundColor(quotes.fontIndex);
            }
        }
        else if (quotes.fontPath.equalsIgnoreCase("Gradient"))
        {
            // In Gradient mode a null backGroundGradient leaves the background untouched rather
            // than falling back to stickyColor.
            if (quotes.backGroundGradient != null)
            {
                AppUtils.setViewGradientBackground(quotes.setBitmapImage, quotes.backGroundGradient);
            }
        }
        else
            quotes.setBitmapImage.setBackgroundColor(AppUtils.getActivityColor(quotes, R.color.stickyColor));
        quotes.showBackGroundColorPanel();
    }
}
