/*
 * Shows a screen with a send button that opens an email app addressed to a feedback address with a
 * preset subject, both read from the fragment arguments in onCreateView. sendEmail builds the
 * intent and shows a toast instead when it cannot start an email app.
 */
package com.ixtera.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalletia.gen.R;

import app.util.AppBundleKeys;
import app.util.NetworkUtils;

public class ReportbugFragment extends Fragment{

    public String email;
    public String subject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.fragment_report_bug, container, false);
        Button bt=(Button)rootView.findViewById(R.id.sendButton);

        Bundle b=getArguments();
        // Both values are read once here and kept in public fields, so sendEmail uses whatever the
        // arguments held when the view was created.
        email = b.getString(AppBundleKeys.feedbackEmailKey);
        subject = b.getString(AppBundleKeys.emailSubjectKey);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();

            }
        });

        return rootView;
    }

    public void sendEmail() {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle mailto
        // links; the recipient is supplied through EXTRA_EMAIL as a one-element array.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                // Thrown when no installed app handles the mailto intent.
                Toast.makeText(getActivity(), getResources().getString(R.string.no_email_client), Toast.LENGTH_LONG).show();
            }
        } else {
            // When no network is reported the same no_email_client message is shown and no app is
            // started.
            Toast.makeText(getActivity(), getResources().getString(R.string.no_email_client), Toast.LENGTH_LONG).show();
        }
    }
}
