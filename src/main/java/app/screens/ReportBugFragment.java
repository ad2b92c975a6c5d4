/*
 * Reads a recipient address and a subject from the Bundle returned by j() and wires the report
 * button to sendReport. sendReport builds a send intent from those values and, when a network is
 * available, hands a chooser to a(); otherwise it shows a no-connection toast.
 */
package app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.h;

import app.Animations;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import app.util.AppBundleKeys;
import app.util.NetworkUtils;

public class ReportBugFragment extends h {

    public String email;
    public String subject;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.reportbug, container, false);
        Button send_btn = (Button) rootView.findViewById(ViewIds.uReportBtn);
        Bundle bundle = j();
        email = bundle.getString(AppBundleKeys.feedbackEmailKey);
        subject = bundle.getString(AppBundleKeys.emailSubjectKey);

        send_btn.setOnClickListener(new ReportButtonListener(this));

        return rootView;
    }

    public void sendReport() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The message/rfc822 type limits the chooser to apps that handle e-mail messages.
        // EXTRA_EMAIL must be a String array even for a single recipient.
        emailIntent.setType("message/rfc822");
        if (NetworkUtils.isNetworkAvailable(e())) {
            a(Intent.createChooser(emailIntent, "Choose an Email client :"));
            e().overridePendingTransition(Animations.slide_in_left, Animations.slide_out_right);
        } else {
            Toast.makeText(e(), x().getString(StringIds.noInternetConnection),
                    Toast.LENGTH_LONG).show();
        }
    }

}
