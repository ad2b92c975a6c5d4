package com.jalletia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import callback.FeedListener;

import com.jalletia.gen.R;

import util.ConnectionUtils;

/**
 * Shows a policy page in a WebView. The home item navigates through FeedListener to destination
 * 13.
 */
public class AppTermsConditionsFragment extends Fragment {

    FeedListener termsCallback;
    ProgressBar progressBar;

    public AppTermsConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void F0(Bundle savedInstanceState) {
        super.F0(savedInstanceState);
        S1(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.terms_webview, container, false);
        // The object returned by x() must implement FeedListener, or this cast throws
        // ClassCastException.
        termsCallback = (FeedListener) x();
        progressBar = (ProgressBar) rootView.findViewById(R.id.uProgressbar);
        WebView mywebView = (WebView) rootView.findViewById(R.id.uWebView);
        // The cache is cleared only when connected. Offline, any cached copy is left in place.
        if(ConnectionUtils.isConnected(x()))
        {
            mywebView.clearCache(true);
        }
        mywebView.loadUrl("https://www.app-privacy-policy.com/live.php?token=YOUR_POLICY_TOKEN");
        mywebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                return true;
            }
        });
        return rootView;
    }

    @Override
    public boolean T0(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                termsCallback.navigateTo(13, null);
                break;
        }
        return true;
    }
}
