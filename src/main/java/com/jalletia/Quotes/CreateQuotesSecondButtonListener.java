/*
 * Click listener whose only action is to call CreateQuotes.fillFontList on the shared editor each
 * time it is clicked.
 */
package com.jalletia.Quotes;

import android.view.View;

class CreateQuotesSecondButtonListener implements View.OnClickListener {
	final CreateQuotes createQuotes;

	CreateQuotesSecondButtonListener(CreateQuotes createquotes) {
		createQuotes = createquotes;
	}

	public void onClick(View v) {
		createQuotes.fillFontList();
	}
}
