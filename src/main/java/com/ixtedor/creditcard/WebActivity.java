/*
 * Shows a web page passed in the "url" extra and inherits the connectivity check on resume from
 * NetworkCheckActivity. onCreate inflates the layout, configures the WebView through initWebView,
 * and only then loads the address, and only when its scheme is http or https. Links followed
 * inside the page stay in the same WebView.
 */
package com.ixtedor.creditcard;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页
 */
public class WebActivity extends NetworkCheckActivity {
    private WebView webView;

    /**
     * Runs before loadUrl in onCreate, so the first page already uses these settings.
     */
    private void initWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Keeps the existing user agent and appends a suffix, which lets pages recognise requests
        // coming from this app.
        settings.setUserAgentString(settings.getUserAgentString() + "; demochannel/demoapp");
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it to another app.
                return false;
            }
        });
    }

    /**
     * Public, with a single View parameter, which matches the signature of an XML onClick handler;
     * it only closes the screen.
     */
    public void clickBack(View view) {
        finish();
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jqb_activity_web);
        this.webView = findViewById(R.id.webView);
        initWebView();
        String url = getIntent().getStringExtra("url");
        if (isWebUrl(url)) {
            this.webView.loadUrl(url);
        }
    }
}
