/*
 * Hides PrivacyPolicyFragment's progress bar when a page finishes loading. It also returns true
 * from the request-based URL override, so link navigations that reach it are cancelled and the
 * policy page stays loaded.
 */
package com.jalletia.fragments;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PolicyWebViewClient extends WebViewClient {
    final PrivacyPolicyFragment privacyFragment;

    PolicyWebViewClient(PrivacyPolicyFragment privacyFragment) {
        this.privacyFragment = privacyFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        privacyFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        super.shouldOverrideUrlLoading(view, request);
        return true;
    }

}
