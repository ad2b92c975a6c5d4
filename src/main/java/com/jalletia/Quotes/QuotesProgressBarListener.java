/*
 * Seek bar listener that passes every progress value to AppUtils.setAlphaBackground with
 * CreateQuotes.blurBackGroundLayout, whether the user or code moved the bar; the start and stop
 * hooks do nothing.
 */
package com.jalletia.Quotes;

import android.widget.SeekBar;

import com.jalletia.utils.AppUtils;

class QuotesProgressBarListener implements SeekBar.OnSeekBarChangeListener {

	final CreateQuotes createQuotes;

	QuotesProgressBarListener(CreateQuotes createquotes) {
		createQuotes = createquotes;
	}

	public void onProgressChanged(SeekBar seekbar, int prog, boolean fromUser) {
		AppUtils.setAlphaBackground(prog, createQuotes.blurBackGroundLayout);
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
