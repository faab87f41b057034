/*
 * Page client for the info screen that makes the fragment's web view visible each time a page
 * finishes loading.
 */
package de.selvodex.dsbmobile.fragments2;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    final WebInfoFragment fragment;

    WebPageClient(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.webView.setVisibility(View.VISIBLE);
    }
}
