/*
 * Binds the media_thumbnail_list_item row: a ForegroundRelativeLayout root whose children 0 to 3
 * are the icon with progress, a time text shown as the detail, the caption and a creation-date
 * text. Unlike KeyListItemLayout it does not extend RecyclerView.ViewHolder, so it holds no
 * adapter position and only keeps the views for whatever container uses it.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.DateTextView;
import com.welmevik.app.ui.widget.ImageProgressView;
import com.welmevik.app.ui.widget.TimeTextView;
import com.commit451.foregroundviews.ForegroundRelativeLayout;

public class MediaThumbnailListItemLayout implements ViewHolder {
    public static final int ID = R.layout.media_thumbnail_list_item;

    private final ForegroundRelativeLayout mRoot;
    private final ImageProgressView mIcon;
    private final TimeTextView mDetail;
    private final TextView mCaption;
    private final DateTextView mCreationDate;

    /**
     * Each cast targets a concrete widget class, so a plainer child type, such as a bare TextView
     * at index 1 or 3, throws ClassCastException here.
     */
    public MediaThumbnailListItemLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;

        mRoot = (ForegroundRelativeLayout)view;
        mIcon = (ImageProgressView)vg.getChildAt(0);
        mDetail = (TimeTextView)vg.getChildAt(1);
        mCaption = (TextView)vg.getChildAt(2);
        mCreationDate = (DateTextView)vg.getChildAt(3);
    }

    public MediaThumbnailListItemLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.media_thumbnail_list_item, parent, attachToParent));
    }

    public MediaThumbnailListItemLayout(final ViewGroup parent) {
        // Inflates with parent for layout params only; the caller attaches the root.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_thumbnail_list_item, parent, false));
    }

    public static MediaThumbnailListItemLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static MediaThumbnailListItemLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new MediaThumbnailListItemLayout(LayoutInflation.inflate(inflater, R.layout.media_thumbnail_list_item, parent, attachToParent));
    }

    @Override
    public ForegroundRelativeLayout getRoot() {
        return mRoot;
    }

    public ImageProgressView getIcon() {
        return mIcon;
    }

    public TimeTextView getDetail() {
        return mDetail;
    }

    public TextView getCaption() {
        return mCaption;
    }

    public DateTextView getCreationDate() {
        return mCreationDate;
    }
}
