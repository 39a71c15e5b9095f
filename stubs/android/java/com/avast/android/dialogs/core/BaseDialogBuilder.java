// Stand-in for Avast's android-styled-dialogs (com.avast.android.dialogs): the builder that shows a dialog
// fragment with its arguments, request code, target and cancel settings.
package com.avast.android.dialogs.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    static final String ARG_REQUEST_CODE = "request_code";
    static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";
    private static final String DEFAULT_TAG = "simple_dialog";

    protected final Context mContext;
    private final FragmentManager mFragmentManager;
    private final Class<? extends BaseDialogFragment> mClass;
    private Fragment mTargetFragment;
    private int mRequestCode;
    private String mTag = DEFAULT_TAG;
    private boolean mCancelable = true;
    private boolean mCancelableOnTouchOutside = true;

    protected BaseDialogBuilder(Context context, FragmentManager fragmentManager,
                                Class<? extends BaseDialogFragment> dialogClass) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mClass = dialogClass;
    }

    protected abstract T self();

    /** The dialog's own arguments (text and so on). */
    protected abstract Bundle prepareArguments();

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return self();
    }

    public T setCancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        return self();
    }

    public T setTargetFragment(Fragment fragment, int requestCode) {
        mTargetFragment = fragment;
        mRequestCode = requestCode;
        return self();
    }

    public T setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return self();
    }

    public T setTag(String tag) {
        mTag = tag;
        return self();
    }

    public DialogFragment show() {
        Bundle args = prepareArguments();
        args.putInt(ARG_REQUEST_CODE, mRequestCode);
        args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, mCancelableOnTouchOutside);
        BaseDialogFragment fragment = (BaseDialogFragment) mFragmentManager.getFragmentFactory()
                .instantiate(mContext.getClassLoader(), mClass.getName());
        fragment.setArguments(args);
        fragment.setCancelable(mCancelable);
        if (mTargetFragment != null) fragment.setTarget(mTargetFragment, mRequestCode, mFragmentManager);
        fragment.show(mFragmentManager, mTag);
        return fragment;
    }
}
