/*
 * Shows the privacy policy page in a WebView with a progress bar that PolicyWebViewClient hides
 * once the page finishes loading; the home menu item calls displayView with 13.
 */
package com.jalletia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.h;

import com.jalletia.gen.R;

import app.util.NetworkUtils;
import app.core.ui.ActivityCallback;

public class PrivacyPolicyFragment extends h {

    ProgressBar progressBar;
    ActivityCallback activity;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_webview, container, false);
        activity = (ActivityCallback) e();
        progressBar = (ProgressBar) view.findViewById(R.id.uProgressbar);

        WebView webview = (WebView) view.findViewById(R.id.uWebView);
        // The cache is cleared only while a network is available, so offline a previously cached
        // copy of the page can still be shown.
        if (NetworkUtils.isNetworkAvailable(e())) {
            webview.clearCache(true);
        }

        webview.loadUrl("https://policy.publisher.example/jalletia_privacy_policy.html");
        // The client is attached after loadUrl; it also cancels link clicks, keeping the view on
        // the policy page.
        webview.setWebViewClient(new PolicyWebViewClient(this));

        return view;
    }

    @Override
    public boolean b(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.displayView(13, null);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        f(true);
    }

}
