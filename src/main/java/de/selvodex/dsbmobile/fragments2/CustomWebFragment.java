/*
 * Fragment that inflates the fragment_custom_web layout and then loads the bundled asset
 * index.html into that layout's web view. The view lookup happens in onViewCreated, since the web
 * view exists only after inflation.
 */
package de.selvodex.dsbmobile.fragments2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;

public class CustomWebFragment extends BaseFragment {


    private WebView webView;

    private void setupWebView() {

        Log.e(tag, "Setup");

        webView = (WebView) findView(R.id.webView);

        webView.loadUrl("file:///android_asset/index.html");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupWebView();
    }
}
