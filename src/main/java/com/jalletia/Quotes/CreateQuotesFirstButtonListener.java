/*
 * Click listener whose only action is to call CreateQuotes.fillGradients on the shared editor each
 * time it is clicked.
 */
package com.jalletia.Quotes;

import android.view.View;

class CreateQuotesFirstButtonListener implements View.OnClickListener {
	final CreateQuotes createQuotes;

	CreateQuotesFirstButtonListener(CreateQuotes createquotes) {
		createQuotes = createquotes;
	}

	public void onClick(View v) {
		createQuotes.fillGradients();
	}
}
