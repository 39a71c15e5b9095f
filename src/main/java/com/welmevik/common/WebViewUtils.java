package com.welmevik.common;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shared WebView set-up. Callers that must not run scripts turn JavaScript off after
 * setDefaultSettings, which turns it on.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static void setDefaultSettings(WebView webView) {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
    }

    /**
     * Drops every cookie, e.g. a sign-in session kept by an earlier authorization.
     */
    public static void clearCookies(Context context) {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
