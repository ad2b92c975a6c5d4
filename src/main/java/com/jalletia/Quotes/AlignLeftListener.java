/*
 * Click listener that stores "left" in CreateQuotes.horizontalAlign and sets the quote text
 * field's gravity to LEFT, so the stored and shown alignment match.
 */
package com.jalletia.Quotes;

import android.view.View;

class AlignLeftListener implements android.view.View.OnClickListener {
	final CreateQuotes createQuotes;

	AlignLeftListener(CreateQuotes createquotes) {
		createQuotes = createquotes;
	}

	public void onClick(View v) {
		createQuotes.horizontalAlign = "left";
		createQuotes.quoteEditText.setGravity(android.view.Gravity.LEFT);
	}
}
