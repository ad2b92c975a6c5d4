/*
 * Click listener whose only action is to call CreateQuotes.showBlurPanel on the shared editor each
 * time it is clicked.
 */
package com.jalletia.Quotes;

import android.view.View;

class CreateQuotesThirdButtonListener implements View.OnClickListener {
	final CreateQuotes createQuotes;

	CreateQuotesThirdButtonListener(CreateQuotes createquotes)
	{
		createQuotes = createquotes;
	}

	public void onClick(View v)
	{
		createQuotes.showBlurPanel();
	}
}
