// Stand-in for Avast's android-styled-dialogs (com.avast.android.dialogs): a dialog with a spinning progress
// bar and a message (layout res/layout/sdl_progress.xml); cancelling it is reported with the request code.
package com.avast.android.dialogs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.avast.android.dialogs.core.BaseDialogBuilder;
import com.avast.android.dialogs.core.BaseDialogFragment;
import com.welmevik.R;

public class ProgressDialogFragment extends BaseDialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static ProgressDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ProgressDialogBuilder(context, fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        View view = getLayoutInflater().inflate(R.layout.sdl_progress, null);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.sdl_progress_message))
                .setText(args == null ? null : args.getCharSequence(ARG_MESSAGE));
        // Only the message is applied, so a progress dialog from this stub never has a title; the
        // library's ProgressDialogFragment also sets a title, which its builder offers through
        // setTitle.
        return builder.setView(view);
    }

    public static class ProgressDialogBuilder extends BaseDialogBuilder<ProgressDialogBuilder> {
        private CharSequence mMessage;

        protected ProgressDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, ProgressDialogFragment.class);
        }

        @Override
        protected ProgressDialogBuilder self() {
            return this;
        }

        public ProgressDialogBuilder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_MESSAGE, mMessage);
            return args;
        }
    }
}
