/*
 * Shows a dialog-style screen that hosts TwitterPrivateMessageFragment and turns its outcome into
 * an activity result. The close button gives RESULT_CANCELED. A sent message gives RESULT_OK with
 * a short toast. An error is logged, toasted and returned as RESULT_ERROR with the exception under
 * EXTRA_ERROR. The launch intent's extras become the fragment's arguments unchanged, so create
 * must use the fragment's argument keys.
 */
package com.welmevik.app.ui.socials.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.welmevik.R;
import com.welmevik.app.BaseActivity;

import org.slf4j.LoggerFactory;

public class TwitterPrivateMessageActivity extends BaseActivity implements TwitterPrivateMessageFragment.Result {

    /**
     * RESULT_FIRST_USER is the first code the platform leaves for app-defined results, so this
     * cannot collide with RESULT_OK or RESULT_CANCELED.
     */
    public static final int RESULT_ERROR = RESULT_FIRST_USER;
    public static final String EXTRA_ERROR = "error";

    public static Intent create(Context context, String to, String from, String message) {
        Intent intent = new Intent(context, TwitterPrivateMessageActivity.class);
        intent.putExtra(TwitterPrivateMessageFragment.ARG_TO, to);
        intent.putExtra(TwitterPrivateMessageFragment.ARG_FROM, from);
        intent.putExtra(TwitterPrivateMessageFragment.ARG_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_with_close);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Only on first creation, since after recreation the fragment manager already holds the
        // restored fragment.
        if (savedInstanceState == null) {
            TwitterPrivateMessageFragment fragment = new TwitterPrivateMessageFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public void onPrivateMessageSent() {
        Toast.makeText(this, R.string.android_message_share_twitter_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPrivateMessageError(Exception e) {
        LoggerFactory.getLogger("AnyApp").error("Failed to send private message to Twitter", e);
        Toast.makeText(this, R.string.error_unexpected_server_error, Toast.LENGTH_SHORT).show();
        Intent result = new Intent();
        // The exception travels as a Serializable extra, which the caller reads back under
        // EXTRA_ERROR.
        result.putExtra(EXTRA_ERROR, e);
        setResult(RESULT_ERROR, result);
        finish();
    }
}
