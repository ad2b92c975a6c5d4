/*
 * Asks before sharing the quote. If quoteEditText is empty, an enter_quote toast is shown and
 * nothing else happens. Otherwise an AlertDialog offers yes, handled by ShareConfirmClick, and no,
 * handled by ShareCancelClick.
 */
package com.jalletia.Quotes;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.jalletia.gen.R;

class ShareClick implements View.OnClickListener {
    final CreateQuotes quotes;

    ShareClick(CreateQuotes quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onClick(View v) {
        if (quotes.quoteEditText.getText().length() < 1)
        {
            Toast.makeText(quotes, quotes.getResources().getString(R.string.enter_quote) + "", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(quotes);
        builder.setMessage(quotes.getResources().getString(R.string.shareit) + "");
        builder.setIcon(R.drawable.ic_launcher);

        // Both listeners get this instance and reach the activity through its quotes field.
        builder.setPositiveButton(quotes.getResources().getString(R.string.yes), new ShareConfirmClick(this));

        builder.setNegativeButton(quotes.getResources().getString(R.string.no) + "",
                new ShareCancelClick(this));

        builder.show();
    }
}
