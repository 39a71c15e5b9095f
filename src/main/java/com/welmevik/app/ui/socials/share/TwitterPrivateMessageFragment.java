/*
 * Presents an editable private-message text inside a progress-capable fragment and reports results
 * to its host activity through the Result interface. onCreate reads recipient, sender and
 * prefilled message from the arguments. onViewCreated fills the input and wires the submit button
 * to onSubmit. The host is reached only through an instanceof check, so an activity that does not
 * implement Result gets no callbacks.
 */
package com.welmevik.app.ui.socials.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.welmevik.R;
import com.welmevik.app.AppInstance;
import com.welmevik.app.ProgressFragment;
import com.welmevik.app.core.context.UserContext;

public class TwitterPrivateMessageFragment extends ProgressFragment {

    static final String ARG_TO = "to";
    static final String ARG_FROM = "from";
    static final String ARG_MESSAGE = "message";

    public static interface Result {
        public void onPrivateMessageSent();
        public void onPrivateMessageError(Exception e);
    }

    /**
     * Uses the same keys onCreate reads; TwitterPrivateMessageActivity supplies the same keys
     * through its intent extras instead of calling this.
     */
    public static TwitterPrivateMessageFragment create(String to, String from, String message) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TO, to);
        arguments.putString(ARG_FROM, from);
        arguments.putString(ARG_MESSAGE, message);

        TwitterPrivateMessageFragment fragment = new TwitterPrivateMessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private UserContext mUserContext;
    private String mTo;
    private String mFrom;
    private String mMessage;
    private EditText mInputText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The current user context is looked up once per creation and kept for the fragment's
        // lifetime.
        mUserContext = AppInstance.getUserContextManagerLegacy(getApplication()).getCurrentUserContext();

        Bundle arguments = getArguments();
        // A missing or empty recipient reports an error to the host and stops setup here, so mFrom
        // and mMessage are left unset.
        if (TextUtils.isEmpty(mTo = arguments.getString(ARG_TO))) {
            onError(new RuntimeException("'To' is empty!"));
            return;
        }
        // The sender gets the same check, while the message itself may be empty or missing.
        if (TextUtils.isEmpty(mFrom = arguments.getString(ARG_FROM))) {
            onError(new RuntimeException("'From' is empty!"));
            return;
        }
        mMessage = arguments.getString(ARG_MESSAGE);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.socials_twitter_private_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mInputText = (EditText) view.findViewById(R.id.message);
        // The input starts with the prefilled message from the arguments and can be edited before
        // submitting.
        mInputText.setText(mMessage);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(mInputText.getText().toString());
            }
        });

        showContent();
    }

    private void onSubmit(String message) {
        showProgress();
        throw new AssertionError();
    }

    private void onSuccess() {
        FragmentActivity activity = getActivity();
        // A host that does not implement Result is skipped, and so is a detached fragment, because
        // getActivity then returns null and fails the instanceof test.
        if (activity instanceof Result) {
            ((Result) activity).onPrivateMessageSent();
        }
    }

    private void onError(Exception e) {
        FragmentActivity activity = getActivity();
        if (activity instanceof Result) {
            ((Result) activity).onPrivateMessageError(e);
        }
    }
}
