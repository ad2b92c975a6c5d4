/*
 * Click listener that calls CreateQuotes.showOverlaySeekBarPanel on the shared editor each time it
 * is clicked, with no other logic.
 */
package com.jalletia.Quotes;

import android.view.View;

class CreateQuotesFourthButtonListener implements View.OnClickListener {
	final CreateQuotes createQuotes;

	CreateQuotesFourthButtonListener(CreateQuotes createquotes) {
		createQuotes = createquotes;
	}

	public void onClick(View v) {
      createQuotes.showOverlaySeekBarPanel();
	}
}
