/*
 * Shows the what's-new dialog for an app-update payload. Each tap builds a new untitled Dialog and
 * sets its text from the payload. The dialog's cancel button gets a DismissDialogListener and its
 * update button gets an UpdateNowListener. The update button opens the URL through
 * NotificationFragments.openUrl, which also clears the stored update. Tapping again shows another
 * dialog.
 */
package com.jalletia.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import model.NotificationPayload;

import com.jalletia.gen.R;

class WhatsNewClickListener implements View.OnClickListener {
    final NotificationFragments fragment;
    final NotificationPayload update;


    WhatsNewClickListener(NotificationFragments fragment, NotificationPayload update) {
        this.fragment = fragment;
        this.update = update;
    }

    public void onClick(View view) {

        Dialog dialog = new Dialog(fragment.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.whats_new_dialog);
        TextView whatsnewText = (TextView) dialog.findViewById(R.id.text_view_whatsNew);
        whatsnewText.setText(update.getWhatsNewText());


        TextView cancelView = (TextView) dialog.findViewById(R.id.textView_cancel);
        TextView updateView = (TextView) dialog.findViewById(R.id.textview_update);

        cancelView.setOnClickListener(new DismissDialogListener(this, dialog));
        updateView.setOnClickListener(new UpdateNowListener(this));

        dialog.show();

    }
}
