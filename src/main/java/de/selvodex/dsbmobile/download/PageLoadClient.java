package de.selvodex.dsbmobile.download;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * onPageFinished fires for every finished page, including later navigations, so the visibility
 * swap just repeats.
 */
class PageLoadClient extends WebViewClient {

    final WebFragment fragment;

    PageLoadClient(WebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // show view
        this.fragment.webView.setVisibility(View.VISIBLE);
        this.fragment.imageView.setVisibility(View.GONE);
    }
}
