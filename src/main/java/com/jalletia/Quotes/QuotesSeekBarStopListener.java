/*
 * Seek bar listener that records each progress value but calls CreateQuotes.applyBlur only once
 * tracking stops; since progress starts at 0, stopping without moving applies 0.
 */
package com.jalletia.Quotes;

import android.widget.SeekBar;

class QuotesSeekBarStopListener implements SeekBar.OnSeekBarChangeListener {
	final CreateQuotes createQuotes;
	int progress;

	QuotesSeekBarStopListener(CreateQuotes createquotes) {
		createQuotes = createquotes;
		progress = 0;
	}

	public void onProgressChanged(SeekBar seekbar, int prog,
			boolean fromUser) {
		progress = prog;
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		createQuotes.applyBlur(progress);
	}
}
