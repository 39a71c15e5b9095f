/*
 * Holds the video_gallery_item views: a FrameLayout root whose first child is a thumbnail image
 * and whose second is a loading progress view. Each view is taken by child index and cast once in
 * the View constructor, which all other constructors and factories feed.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welmevik.R;
import com.welmevik.app.ui.widget.ImageProgressView;
import com.lannetia.ui.widget.FastImageView;

public class VideoGalleryItemLayout implements ViewHolder {
    public static final int ID = R.layout.video_gallery_item;

    private final FrameLayout mRoot;
    private final FastImageView mThumbnail;
    private final ImageProgressView mLoadingProgress;

    public VideoGalleryItemLayout(View view) {
        final ViewGroup group = (ViewGroup) view;
        mRoot = (FrameLayout) view;
        // By FrameLayout drawing order, the progress view at index 1 is drawn over the thumbnail.
        // The indexes must stay as in the layout file or these casts throw.
        mThumbnail = (FastImageView) group.getChildAt(0);
        mLoadingProgress = (ImageProgressView) group.getChildAt(1);
    }

    public VideoGalleryItemLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.video_gallery_item, parent, attachToParent));
    }

    public VideoGalleryItemLayout(ViewGroup parent) {
        // The parent supplies layout parameters, and false leaves adding the view to the caller.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_gallery_item, parent, false));
    }

    public static VideoGalleryItemLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static VideoGalleryItemLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new VideoGalleryItemLayout(LayoutInflation.inflate(inflater, R.layout.video_gallery_item, parent, attachToParent));
    }

    @Override
    public FrameLayout getRoot() {
        return mRoot;
    }

    public FastImageView getThumbnail() {
        return mThumbnail;
    }

    public ImageProgressView getLoadingProgress() {
        return mLoadingProgress;
    }
}
