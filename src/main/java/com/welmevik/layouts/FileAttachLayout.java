/*
 * Binds the views of the file_attach layout by their position under the root and exposes them
 * through getters. Every constructor and static inflate overload ends in the View constructor,
 * which casts the root and its first four children in order. The other paths differ only in how
 * the view tree is produced. Child order in the layout is therefore a contract: reordering or
 * inserting a child shifts each index and makes a cast throw ClassCastException at construction.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.ImageProgressView;
import com.commit451.foregroundviews.ForegroundRelativeLayout;

public class FileAttachLayout implements ViewHolder {
    public static final int ID = R.layout.file_attach;

    private final ForegroundRelativeLayout mRoot;
    private final ImageProgressView mButton;
    private final View mCenterView;
    private final TextView mFileName;
    private final TextView mFileSize;

    /**
     * Expects a view inflated from file_attach, whose root is a ForegroundRelativeLayout with
     * children 0 to 3 being the button, the center view, the file name and the file size.
     */
    public FileAttachLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;

        mRoot = (ForegroundRelativeLayout)view;
        mButton = (ImageProgressView)vg.getChildAt(0);
        mCenterView = vg.getChildAt(1);
        mFileName = (TextView)vg.getChildAt(2);
        mFileSize = (TextView)vg.getChildAt(3);
    }

    public FileAttachLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.file_attach, parent, attachToParent));
    }

    public FileAttachLayout(final ViewGroup parent) {
        // Inflates against parent so the root gets layout params from it, but with attachToParent
        // false, so the caller still adds the root to a container.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_attach, parent, false));
    }

    public static FileAttachLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static FileAttachLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new FileAttachLayout(LayoutInflation.inflate(inflater, R.layout.file_attach, parent, attachToParent));
    }

    @Override
    public ForegroundRelativeLayout getRoot() {
        return mRoot;
    }

    public ImageProgressView getButton() {
        return mButton;
    }

    public View getCenterView() {
        return mCenterView;
    }

    public TextView getFileName() {
        return mFileName;
    }

    public TextView getFileSize() {
        return mFileSize;
    }
}
