/*
 * Runs a web sign-in flow in a dialog-style screen and hands its outcome back to the caller as an
 * activity result. It hosts OAuthFragment, passing its own intent extras as the fragment's
 * arguments, and acts as that fragment's OnOAuthResult. Success returns RESULT_OK with the reached
 * callback URL under EXTRA_RESULT. A load error returns RESULT_ERROR with the exception under
 * EXTRA_ERROR. The close button or a denied login returns RESULT_CANCELED.
 */
package com.welmevik.app.ui.socials.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieSyncManager;

import androidx.fragment.app.FragmentActivity;

import com.welmevik.R;
import com.welmevik.app.ProgressFragment;
import com.welmevik.common.WebViewUtils;

public class OAuthActivity extends FragmentActivity
        implements OAuthFragment.OnOAuthResult {
    /**
     * create does not set this flag, so a caller that wants cookies cleared adds the boolean
     * itself.
     */
    public final static String EXTRA_CLEAR_CACHED_AUTH = "clear_cached_auth";

	/**
	 * Equals Activity.RESULT_FIRST_USER and stays apart from RESULT_OK (-1) and RESULT_CANCELED
	 * (0).
	 */
	public static final int RESULT_ERROR = 1;

	/**
	 * Carries the full callback URL the web view reached, not a value parsed from it.
	 */
	public static final String EXTRA_RESULT = "verifier";
	public static final String EXTRA_CALLBACK_URL = "callback_url";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_URL = "url";

    public static Intent create(Context context, String url, String callbackURL) {
        Intent intent = new Intent(context, OAuthActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CALLBACK_URL, callbackURL);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_with_close);

		// Clears cookies before the fragment loads its first page, so the web view starts without
		// stored session cookies.
		if (getIntent().getBooleanExtra(EXTRA_CLEAR_CACHED_AUTH, false)) {
			WebViewUtils.clearCookies(getApplicationContext());
		}

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});

        // After recreation the fragment manager restores the fragment itself; adding one again
        // would stack a second web view.
        if (savedInstanceState == null) {
            final ProgressFragment fragment = new OAuthFragment();
            // Passes every extra, including the URL and callback URL, on as fragment arguments.
            fragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // createInstance must come before getInstance, and syncing runs only while the screen is
        // resumed.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    public void onOAuthReceived(String result) {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT, result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onOAuthError(Exception e) {
        final Intent intent = new Intent();
        // The exception is stored as a Serializable extra.
        intent.putExtra(EXTRA_ERROR, e);
        setResult(RESULT_ERROR, intent);
        finish();
    }

    @Override
    public void onOAuthCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
