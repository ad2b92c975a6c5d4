/*
 * Runnable that sets CreateQuotes.backPressedOnce back to false each time it runs.
 */
package com.jalletia.Quotes;

class ResetFlagRunnable implements Runnable {
	final CreateQuotes createQuotes;

	ResetFlagRunnable(CreateQuotes createquotes) {
		createQuotes = createquotes;
	}

	public void run() {
		createQuotes.backPressedOnce = false;
	}
}
