/*
 * Focuses quoteEditText and, before Android O, forces the soft keyboard open through
 * InputMethodManager.
 */
package com.jalletia.Quotes;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ShowKeyboardClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        quotes.quoteEditText.requestFocus();
        // On Android O and later only the focus request runs here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            InputMethodManager imm = (InputMethodManager) quotes.getSystemService(Context.INPUT_METHOD_SERVICE);
            // This call toggles, so a tap while the keyboard is already shown may hide it.
            imm.toggleSoftInputFromWindow(quotes.quoteEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
