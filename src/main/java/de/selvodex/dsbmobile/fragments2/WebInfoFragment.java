/*
 * Info screen showing the bundled asset Index.html in a JavaScript-enabled web view that loads
 * pages zoomed out to their full width, with an optional login button. The button is visible only
 * when the arguments carry KEY_LOGIN as true; missing arguments hide it. It reuses the
 * fragment_custom_web layout. Its WebPageClient makes the web view visible once a page finishes
 * loading.
 */
package de.selvodex.dsbmobile.fragments2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;

public class WebInfoFragment extends BaseFragment {

    private Button loginButton;
    /**
     * Package-private so WebPageClient can make it visible after a page loads.
     */
    WebView webView;

    private void setupLoginButton() {

        Bundle args = getArguments();
        boolean showLogin = args != null ? args.getBoolean("KEY_LOGIN", false) : false;

        loginButton = (Button) findView(R.id.loginButton);

        loginButton.setVisibility(showLogin ? View.VISIBLE : View.GONE);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        webView = (WebView) findView(R.id.webView);


        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebPageClient(this));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Pinch zoom works through the built-in controls, while setDisplayZoomControls(false)
        // hides the on-screen zoom buttons.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        webView.loadUrl("file:///android_asset/Index.html");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupWebView();
        setupLoginButton();
    }

}
