/*
 * Fragment that loads a fixed policy page into a WebView, hides the progress bar when loading
 * ends, and blocks any navigation away from that page. The home button hands control back to the
 * host activity through FeedListener by requesting fragment 13 with no arguments.
 */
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

import api.AppHelper;

public class AppTermsFragment extends Fragment {

    FeedListener termsCallback;
    ProgressBar progressBar;

    public AppTermsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that the home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.terms_webview, container, false);
        // The host returned by getActivity() has to implement FeedListener, or this cast fails with
        // ClassCastException.
        termsCallback = (FeedListener) getActivity();
        progressBar = (ProgressBar) rootView.findViewById(R.id.uProgressbar);
        WebView mywebView = (WebView) rootView.findViewById(R.id.uWebView);
        // The cache is wiped only when a network is available. When offline, the previously cached
        // page can still be shown.
        if(AppHelper.isNetworkAvailable(getActivity()))
        {
            mywebView.clearCache(true);
        }
        mywebView.loadUrl("https://policy.example/privacy_policy.html");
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                termsCallback.loadFragment(13, null);
                break;
        }
        // Every item is reported as handled, whether or not it matched home.
        return true;
    }
}
