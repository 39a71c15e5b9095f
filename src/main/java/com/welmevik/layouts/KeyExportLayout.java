/*
 * Wraps the key_export layout: a LinearLayout root whose children at indexes 0, 1 and 2 are taken
 * as the warning text, the auto-resizing value text and the square image view. The object keeps
 * these final references for its lifetime and adds no behaviour, so callers fill the views through
 * the getters.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.SquareImageView;
import com.lannetia.ui.widget.AutoResizeTextView;

public class KeyExportLayout implements ViewHolder {
    public static final int ID = R.layout.key_export;

    private final LinearLayout mRoot;
    private final TextView mQrCodeWarningTextview;
    private final AutoResizeTextView mQrCodeValueTextview;
    private final SquareImageView mQrCodeImageview;

    public KeyExportLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;

        mRoot = (LinearLayout)view;
        mQrCodeWarningTextview = (TextView)vg.getChildAt(0);
        mQrCodeValueTextview = (AutoResizeTextView)vg.getChildAt(1);
        mQrCodeImageview = (SquareImageView)vg.getChildAt(2);
    }

    /**
     * Hands inflation to LayoutInflation.inflate with the same resource as ID, passing the attach
     * flag through, then binds the returned root.
     */
    public KeyExportLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.key_export, parent, attachToParent));
    }

    public KeyExportLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_export, parent, false));
    }

    /**
     * Shortcut with a null parent and attachToParent false, for building the view tree before it
     * has a container.
     */
    public static KeyExportLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static KeyExportLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new KeyExportLayout(LayoutInflation.inflate(inflater, R.layout.key_export, parent, attachToParent));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public TextView getQrCodeWarningTextview() {
        return mQrCodeWarningTextview;
    }

    public AutoResizeTextView getQrCodeValueTextview() {
        return mQrCodeValueTextview;
    }

    public SquareImageView getQrCodeImageview() {
        return mQrCodeImageview;
    }
}
