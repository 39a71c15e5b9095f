/*
 * Holds direct references to the three children of the images_group layout so callers skip lookups
 * by ID. All construction paths, whether from an existing view, an inflater or a parent, lead into
 * the View constructor, which reads children purely by index. The root is a RelativeLayout with
 * the FiveCardsLayout at 0, the duration text at 1 and the caption at 2, and this order must match
 * the layout file.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.lannetia.ui.widget.FiveCardsLayout;

public class ImagesGroupLayout implements ViewHolder {
    public static final int ID = R.layout.images_group;

    private final RelativeLayout mRoot;
    private final FiveCardsLayout mImagesGroup;
    private final TextView mVideoDuration;
    private final TextView mImageCaption;

    /**
     * With fewer than three children, getChildAt returns null for the missing index, so the
     * matching getter later yields null instead of construction failing here.
     */
    public ImagesGroupLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;

        mRoot = (RelativeLayout)view;
        mImagesGroup = (FiveCardsLayout)vg.getChildAt(0);
        mVideoDuration = (TextView)vg.getChildAt(1);
        mImageCaption = (TextView)vg.getChildAt(2);
    }

    public ImagesGroupLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.images_group, parent, attachToParent));
    }

    public ImagesGroupLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.images_group, parent, false));
    }

    public static ImagesGroupLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static ImagesGroupLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ImagesGroupLayout(LayoutInflation.inflate(inflater, R.layout.images_group, parent, attachToParent));
    }

    @Override
    public RelativeLayout getRoot() {
        return mRoot;
    }

    public FiveCardsLayout getImagesGroup() {
        return mImagesGroup;
    }

    public TextView getVideoDuration() {
        return mVideoDuration;
    }

    public TextView getImageCaption() {
        return mImageCaption;
    }
}
