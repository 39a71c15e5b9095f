// Stand-in for Avast's android-styled-dialogs (com.avast.android.dialogs): a dialog with a title, a message and
// positive/negative buttons that report the button pressed, with the request code.
package com.avast.android.dialogs.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.avast.android.dialogs.core.BaseDialogBuilder;
import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.iface.INegativeButtonDialogListener;
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener;

public class SimpleDialogFragment extends BaseDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive_button";
    private static final String ARG_NEGATIVE = "negative_button";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        Bundle args = getArguments();
        if (args == null) return builder;
        builder.setTitle(args.getCharSequence(ARG_TITLE));
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        CharSequence positive = args.getCharSequence(ARG_POSITIVE);
        if (positive != null) builder.setPositiveButton(positive, v -> {
            for (IPositiveButtonDialogListener listener : getDialogListeners(IPositiveButtonDialogListener.class)) {
                listener.onPositiveButtonClicked(getRequestCode());
            }
            dismiss();
        });
        CharSequence negative = args.getCharSequence(ARG_NEGATIVE);
        if (negative != null) builder.setNegativeButton(negative, v -> {
            for (INegativeButtonDialogListener listener : getDialogListeners(INegativeButtonDialogListener.class)) {
                listener.onNegativeButtonClicked(getRequestCode());
            }
            dismiss();
        });
        return builder;
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;

        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, SimpleDialogFragment.class);
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        public SimpleDialogBuilder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageId, Object... formatArgs) {
            mMessage = mContext.getString(messageId, formatArgs);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textId) {
            mPositiveText = mContext.getText(textId);
            return this;
        }

        /**
         * The builder offers only positive and negative buttons; the library's
         * SimpleDialogFragment also has a neutral button, reported through
         * INeutralButtonDialogListener.
         */
        public SimpleDialogBuilder setNegativeButtonText(int textId) {
            mNegativeText = mContext.getText(textId);
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putCharSequence(ARG_POSITIVE, mPositiveText);
            args.putCharSequence(ARG_NEGATIVE, mNegativeText);
            return args;
        }
    }
}
