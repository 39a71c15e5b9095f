/*
 * Shows a login page in a WebView and watches its navigation for a configured callback URL. The
 * start URL and callback prefix come from the arguments OAuthActivity supplies. OAuthWebViewClient
 * toggles progress display around page loads. It intercepts any URL that starts with the callback
 * prefix, reporting it as a result or, when the user denied access, as a cancellation. The outcome
 * reaches the host activity through OnOAuthResult, and a load error is reported the same way.
 */
package com.welmevik.app.ui.socials.oauth;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.welmevik.app.ProgressFragment;
import com.welmevik.common.WebViewUtils;

import org.scribe.exceptions.OAuthException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OAuthFragment extends ProgressFragment {

    private final static Logger LOG = LoggerFactory.getLogger("AnyApp");

    private String mCallbackURL;
    private WebView mWebView;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getApplicationContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getHeight()));
		mWebView = webView;
        return webView;
    }

    private int getHeight() {
        // The cast truncates, so 1111 pixels gives 999 rather than 999.9.
        return (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.9f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final WebView webView = mWebView;
        WebViewUtils.setDefaultSettings(webView);
        // Called after the default settings, so JavaScript is on whatever setDefaultSettings
        // chose.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new OAuthWebViewClient());

        final Bundle args = getArguments();

        final String url = args.getString(OAuthActivity.EXTRA_URL);
        // Without a URL the flow is reported as an error, which makes the activity finish.
        if (url != null) mWebView.loadUrl(url);
        else onError(new NullPointerException("URL must be set!"));

        // Prefix that shouldOverrideUrlLoading compares each navigated URL against.
        mCallbackURL = args.getString(OAuthActivity.EXTRA_CALLBACK_URL);
    }

    private void onError(Exception e) {
		final FragmentActivity activity = getActivity();
		// When the host does not implement OnOAuthResult, nothing is reported and the screen stays
		// open; the two methods below behave the same way.
		if (activity instanceof OnOAuthResult) {
			((OnOAuthResult)activity).onOAuthError(e);
		}
    }

    private void onResult(String url) {
		final FragmentActivity activity = getActivity();
		if (activity instanceof OnOAuthResult) {
			((OnOAuthResult)activity).onOAuthReceived(url);
		}
    }

    private void onCancelled() {
		final FragmentActivity activity = getActivity();
		if (activity instanceof OnOAuthResult) {
			((OnOAuthResult)activity).onOAuthCancelled();
		}
    }

    public interface OnOAuthResult {
        public void onOAuthReceived(String url);
        public void onOAuthError(Exception e);
        public void onOAuthCancelled();
    }

    private class OAuthWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
			LOG.debug(url);
            // Simulate url click (overrideUrl) for Android sdk < 11
            if (Build.VERSION.SDK_INT < 11 && shouldOverrideUrlLoading(view, url)) {
                // Stops the callback page from loading once its URL has been handed on.
                view.stopLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
			LOG.debug(url);
            // Pairs with showProgress in onPageStarted, so content returns after each page load.
            showContent();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LOG.debug(url);
            // A prefix test, so query parameters the provider appends to the callback address
            // still match.
            if (url.startsWith(mCallbackURL)) {
                // The marker may appear anywhere in the URL; without it the whole URL goes back as
                // the result.
                if (url.contains("error_reason=user_denied")) {
                    onCancelled();
                } else {
                    onResult(url);
				}
                // Returning true keeps the WebView from loading the callback URL itself.
                return true;
            }
            // Any other URL loads in the WebView as usual.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LOG.debug(failingUrl);
            // The error description becomes the message of an OAuthException, and reporting it
            // ends the activity with RESULT_ERROR.
            onError(new OAuthException(description));
        }
    }

}
