/*
 * Binds the picture_gallary_item layout, a FrameLayout whose first child is the NoCleanupPhotoView
 * and whose second is the loading ImageProgressView. A FrameLayout draws later children on top, so
 * the progress view is layered above the image. All constructors end in the View constructor,
 * which binds by index.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welmevik.R;
import com.welmevik.app.ui.media.pics.NoCleanupPhotoView;
import com.welmevik.app.ui.widget.ImageProgressView;

public class PictureGallaryItemLayout implements ViewHolder {
    public static final int ID = R.layout.picture_gallary_item;

    private final FrameLayout mRoot;
    private final NoCleanupPhotoView mImage;
    private final ImageProgressView mLoadingProgress;

    /**
     * Expects exactly this order; swapping the two children would make both casts fail.
     */
    public PictureGallaryItemLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;

        mRoot = (FrameLayout)view;
        mImage = (NoCleanupPhotoView)vg.getChildAt(0);
        mLoadingProgress = (ImageProgressView)vg.getChildAt(1);
    }

    public PictureGallaryItemLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.picture_gallary_item, parent, attachToParent));
    }

    public PictureGallaryItemLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_gallary_item, parent, false));
    }

    public static PictureGallaryItemLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static PictureGallaryItemLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new PictureGallaryItemLayout(LayoutInflation.inflate(inflater, R.layout.picture_gallary_item, parent, attachToParent));
    }

    @Override
    public FrameLayout getRoot() {
        return mRoot;
    }

    public NoCleanupPhotoView getImage() {
        return mImage;
    }

    public ImageProgressView getLoadingProgress() {
        return mLoadingProgress;
    }
}
