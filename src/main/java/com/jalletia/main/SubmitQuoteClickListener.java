/*
 * Click handler for the write-quote dialog: when the lined text field holds any text it submits
 * that text through the activity and closes writeQuoteDialog, otherwise it shows a long toast
 * asking for a quote.
 */
package com.jalletia.main;

import android.view.View;
import android.widget.Toast;

import com.jalletia.gen.R;
import com.jalletia.utils.LinedEditText;

class SubmitQuoteClickListener implements View.OnClickListener {
        final MainActivity activity;
        final LinedEditText editText;

        SubmitQuoteClickListener(MainActivity activity, LinedEditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public void onClick(View v) {
            // Only length zero is rejected; a field holding just spaces, e.g. "  ", passes and is
            // submitted.
            if (!this.editText.getText().toString().equalsIgnoreCase("")) {
                this.activity.submitQuote(this.editText.getText().toString());
                this.activity.writeQuoteDialog.dismiss();
                // Returning here keeps the empty-text toast from showing after a submit.
                return;
            }
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.plz_writeQuotes), Toast.LENGTH_LONG).show();
        }
    }
