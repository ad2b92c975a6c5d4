/*
 * Seek bar listener that maps progress one to one onto the quote text size: progress 24 sets
 * CreateQuotes.textSize to 24 and calls setTextSize(24), in scaled pixels.
 */
package com.jalletia.Quotes;

import android.widget.SeekBar;

class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final CreateQuotes createQuotes;
	int progress;

	TextSizeSeekBarListener(CreateQuotes createquotes) {
		createQuotes = createquotes;
		progress = 0;
	}

	public void onProgressChanged(SeekBar seekbar, int prog,
			boolean fromUser) {
		progress = prog;
		createQuotes.textSize = progress;
		createQuotes.quoteEditText.setTextSize(createQuotes.textSize);
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		// On release, the last value seen in onProgressChanged is written back to the shared
		// textSizeSeekBar.
		createQuotes.textSizeSeekBar.setProgress(progress);
	}
}
