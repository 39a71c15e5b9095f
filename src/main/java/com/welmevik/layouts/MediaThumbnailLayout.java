/*
 * Gives typed access to the media_thumbnail views: a SquareFrameLayout root with the image, a
 * checkbox and a video-duration text as children 0, 1 and 2. Every constructor ends in the View
 * constructor, which binds by child index, so the casts depend on the order of these children in
 * the layout.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AttachImageView;
import com.lannetia.ui.layout.SquareFrameLayout;
import com.lannetia.ui.widget.CheckBox;

public class MediaThumbnailLayout implements ViewHolder {
    public static final int ID = R.layout.media_thumbnail;

    private final SquareFrameLayout mRoot;
    private final AttachImageView mImage;
    private final CheckBox mCheckbox;
    private final TextView mVideoDuration;

    public MediaThumbnailLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;

        mRoot = (SquareFrameLayout)view;
        mImage = (AttachImageView)vg.getChildAt(0);
        // CheckBox here is the com.lannetia widget, not android.widget.CheckBox; the second child
        // must be that class or the cast fails.
        mCheckbox = (CheckBox)vg.getChildAt(1);
        mVideoDuration = (TextView)vg.getChildAt(2);
    }

    public MediaThumbnailLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.media_thumbnail, parent, attachToParent));
    }

    public MediaThumbnailLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_thumbnail, parent, false));
    }

    /**
     * Passes a null parent and false, so the returned root is not added to any container.
     */
    public static MediaThumbnailLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static MediaThumbnailLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new MediaThumbnailLayout(LayoutInflation.inflate(inflater, R.layout.media_thumbnail, parent, attachToParent));
    }

    @Override
    public SquareFrameLayout getRoot() {
        return mRoot;
    }

    public AttachImageView getImage() {
        return mImage;
    }

    public CheckBox getCheckbox() {
        return mCheckbox;
    }

    public TextView getVideoDuration() {
        return mVideoDuration;
    }
}
