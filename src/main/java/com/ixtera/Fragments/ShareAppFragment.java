/*
 * Offers a share button that sends a plain-text message through the system chooser. onCreateView
 * copies four strings from the fragment arguments into public fields and wires the button to
 * shareApp. shareApp sets the subject from a string resource and the body from buildShareText,
 * which uses only shareTitle and shareBody.
 */
package com.ixtera.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalletia.gen.R;

import app.util.AppBundleKeys;

public class ShareAppFragment extends Fragment{

    public String shareBody;
    public String shareTitle;
    public String appName;
    public String appUrl;

    LinearLayout container;
    TextView shareButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView= inflater.inflate(R.layout.fragment_share_app, container, false);

        Bundle b=getArguments();
        // The body comes from the shareAppUrlKey entry and the title from the shareMsgKey entry.
        shareBody = b.getString(AppBundleKeys.shareAppUrlKey);
        shareTitle = b.getString(AppBundleKeys.shareMsgKey);
        appName = b.getString(AppBundleKeys.appNameKey);
        appUrl = b.getString(AppBundleKeys.appUrlKey);

        shareButton=(TextView)rootView.findViewById(R.id.shareButton);
        this.container=(LinearLayout)rootView.findViewById(R.id.container);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        return rootView;
    }

    public void shareApp() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getResources().getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        // createChooser makes the system show the app picker on every share rather than reusing a
        // default target.
        getActivity().startActivity(Intent.createChooser(intent, getActivity().getResources().getString(R.string.share_chooser_title)));
    }

    /**
     * Example: title "Try this" and body "link" give "\nTry this\n\nlink\n\n"; a missing argument
     * is concatenated as the text "null".
     */
    public String buildShareText() {
        String shareText = "";
        shareText += "\n" + shareTitle + "\n\n";
        shareText += shareBody + "\n\n";
        return shareText;
    }
}
