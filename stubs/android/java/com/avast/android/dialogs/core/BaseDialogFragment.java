// Stand-in for Avast's android-styled-dialogs (com.avast.android.dialogs): the base dialog fragment, which builds
// its content (title, message, custom view, buttons; layout res/layout/sdl_dialog.xml) through a Builder and calls
// back the target fragment or the activity.
package com.avast.android.dialogs.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.welmevik.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {

    /** The target when it is not in the dialog's own fragment manager (e.g. the parent of a child manager). */
    private Fragment mTarget;

    void setTarget(Fragment target, int requestCode, FragmentManager manager) {
        if (target.isAdded() && target.getParentFragmentManager() == manager) {
            setTargetFragment(target, requestCode);
        } else {
            mTarget = target;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        dialog.setCanceledOnTouchOutside(args == null
                || args.getBoolean(BaseDialogBuilder.ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return build(new Builder(requireContext(), inflater, container)).create();
    }

    protected abstract Builder build(Builder initialBuilder);

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        for (ISimpleDialogCancelListener listener : getDialogListeners(ISimpleDialogCancelListener.class)) {
            listener.onCancelled(getRequestCode());
        }
    }

    protected int getRequestCode() {
        if (getTargetFragment() != null) return getTargetRequestCode();
        Bundle args = getArguments();
        return args == null ? 0 : args.getInt(BaseDialogBuilder.ARG_REQUEST_CODE, 0);
    }

    /** The target fragment if there is one, otherwise the activity, when it implements type. */
    protected <T> List<T> getDialogListeners(Class<T> type) {
        List<T> listeners = new ArrayList<>(1);
        Object target = getTargetFragment() != null ? getTargetFragment() : mTarget;
        if (target == null) target = getActivity();
        if (type.isInstance(target)) listeners.add(type.cast(target));
        return listeners;
    }

    /** Lays out the dialog's content. */
    public static class Builder {
        private final Context mContext;
        private final LayoutInflater mInflater;
        private final ViewGroup mContainer;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private View.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private View.OnClickListener mNegativeListener;
        private View mView;

        public Builder(Context context, LayoutInflater inflater, ViewGroup container) {
            mContext = context;
            mInflater = inflater;
            mContainer = container;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public View create() {
            View content = mInflater.inflate(R.layout.sdl_dialog, mContainer, false);
            showText(content.findViewById(R.id.sdl_title), mTitle);
            showText(content.findViewById(R.id.sdl_message), mMessage);
            if (mView != null) ((ViewGroup) content.findViewById(R.id.sdl_custom)).addView(mView);
            // Both button rows are bound; the side-by-side row is shown, the stacked one stays gone.
            showButton(content, R.id.sdl_button_positive, R.id.sdl_button_positive_stacked, mPositiveText, mPositiveListener);
            showButton(content, R.id.sdl_button_negative, R.id.sdl_button_negative_stacked, mNegativeText, mNegativeListener);
            // This stub never gives the neutral button text or a listener, so the neutral button
            // stays hidden. The library's Builder can set a neutral button.
            showButton(content, R.id.sdl_button_neutral, R.id.sdl_button_neutral_stacked, null, null);
            boolean anyButton = mPositiveText != null || mNegativeText != null;
            content.findViewById(R.id.sdl_buttons_default).setVisibility(anyButton ? View.VISIBLE : View.GONE);
            content.findViewById(R.id.sdl_buttons_stacked).setVisibility(View.GONE);
            return content;
        }

        private static void showText(TextView view, CharSequence text) {
            view.setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }

        private static void showButton(View content, int id, int stackedId, CharSequence text,
                                       View.OnClickListener listener) {
            for (int buttonId : new int[] {id, stackedId}) {
                TextView button = content.findViewById(buttonId);
                showText(button, text);
                button.setOnClickListener(listener);
            }
        }
    }
}
