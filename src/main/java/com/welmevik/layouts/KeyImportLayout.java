/*
 * Binds the key_import layout, whose tree is two levels deep. Children 1 and 2 of the LinearLayout
 * root are a ViewSwitcher and the photo button. The switcher's first child is itself a group
 * holding the editable code and an indicator, and its second child is the static code text. A
 * ViewSwitcher shows one of its two children at a time, so callers switch between the editable and
 * the static form of the code through getCodeViewSwitcher.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.welmevik.R;
import com.welmevik.app.ui.widget.ScalingImageView;
import com.lannetia.ui.widget.AutoResizeEditText;
import com.lannetia.ui.widget.AutoResizeTextView;

public class KeyImportLayout implements ViewHolder {
    public static final int ID = R.layout.key_import;

    private final LinearLayout mRoot;
    private final ViewSwitcher mCodeViewSwitcher;
    private final AutoResizeEditText mCode;
    private final ImageView mIndicator;
    private final AutoResizeTextView mStaticCode;
    private final ScalingImageView mTakePhotoButton;

    public KeyImportLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;
        // Child 1 is read twice, as a plain ViewGroup here to walk into it and as a ViewSwitcher
        // for the field below, so both casts must succeed; child 0 of the root is not read by this
        // class.
        final ViewGroup codeSwitcher = (ViewGroup)vg.getChildAt(1);
        // The switcher's first child must be a ViewGroup whose children 0 and 1 are the code
        // editor and the indicator image.
        final ViewGroup lvl5 = (ViewGroup)codeSwitcher.getChildAt(0);

        mRoot = (LinearLayout)view;
        mCodeViewSwitcher = (ViewSwitcher)vg.getChildAt(1);
        mCode = (AutoResizeEditText)lvl5.getChildAt(0);
        mIndicator = (ImageView)lvl5.getChildAt(1);
        mStaticCode = (AutoResizeTextView)codeSwitcher.getChildAt(1);
        mTakePhotoButton = (ScalingImageView)vg.getChildAt(2);
    }

    public KeyImportLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.key_import, parent, attachToParent));
    }

    public KeyImportLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_import, parent, false));
    }

    public static KeyImportLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static KeyImportLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new KeyImportLayout(LayoutInflation.inflate(inflater, R.layout.key_import, parent, attachToParent));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public ViewSwitcher getCodeViewSwitcher() {
        return mCodeViewSwitcher;
    }

    public AutoResizeEditText getCode() {
        return mCode;
    }

    public ImageView getIndicator() {
        return mIndicator;
    }

    public AutoResizeTextView getStaticCode() {
        return mStaticCode;
    }

    public ScalingImageView getTakePhotoButton() {
        return mTakePhotoButton;
    }
}
