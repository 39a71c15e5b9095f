/*
 * Opens a full-screen WebView on the URI passed as the intent data, with the scheme switched to
 * file. With JavaScript turned off, it finishes at once if no URI was given.
 */
package com.welmevik.app.ui.common;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welmevik.app.BaseActivity;
import com.welmevik.common.WebViewUtils;

public class InternalWebViewActivity extends BaseActivity {
    public static final String ASSET_RESOURCE_SCHEME = "file";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is set as the content view before any load starts, and it is built even when
        // the activity is about to finish.
        mWebView = createWebView();
        setContentView(mWebView);
        Uri data = getIntent().getData();
        if (data != null) {
            mWebView.loadUrl(data.buildUpon().scheme(ASSET_RESOURCE_SCHEME).build().toString());
        } else {
            finish();
        }
    }

    private WebView createWebView() {
        // Built with the application context, not the activity. JavaScript is disabled after the
        // shared defaults are applied, so this setting wins whatever the defaults set.
        WebView webView = new WebView(getApplicationContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebViewUtils.setDefaultSettings(webView);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        return webView;
    }
}
