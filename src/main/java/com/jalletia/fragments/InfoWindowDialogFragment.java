/*
 * Shows an untitled dialog whose "got it" text passes closing to the host activity through
 * FeedListener.closeInfoWindow. The host must implement FeedListener, or the cast in onCreateView
 * throws ClassCastException.
 */
package com.jalletia.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import callback.FeedListener;

import com.jalletia.gen.R;

public class InfoWindowDialogFragment extends DialogFragment {

    FeedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_window_dialog, container, false);
        listener = (FeedListener) getActivity();
        TextView gotIt;
        gotIt = view.findViewById(R.id.got_it_textview);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.closeInfoWindow(getActivity());
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is dropped here, on the dialog this method creates, before the fragment's
        // view becomes its content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

}
