/*
 * Fragment that shows a fixed web page in a WebView and hides the progress bar once the page
 * finishes loading. It keeps the WebView on that page by dropping every later navigation request.
 * The toolbar home button asks the host activity, through FeedListener, to load fragment 13 with
 * no arguments.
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

public class AppTermsConditionsFragment extends Fragment {

    FeedListener termsCallback;
    ProgressBar progressBar;

    public AppTermsConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.terms_webview, container, false);
        // The object returned by getActivity() must implement FeedListener, or this cast throws
        // ClassCastException.
        termsCallback = (FeedListener) getActivity();
        progressBar = (ProgressBar) rootView.findViewById(R.id.uProgressbar);
        WebView mywebView = (WebView) rootView.findViewById(R.id.uWebView);
        // The cache is cleared only when a network is available. Opening the page offline can
        // therefore still use cached content.
        if(AppHelper.isNetworkAvailable(getActivity()))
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                termsCallback.loadFragment(13, null);
                break;
        }
        // Returns true for every item, so none is passed to other handlers. Only home does
        // anything.
        return true;
    }
}
