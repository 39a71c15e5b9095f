/*
 * Binds the smartlink_preview layout's views by position. The RelativeLayout root's five children,
 * in order, are the thumbnail image, the icon, the title, the description and the host name. All
 * constructors and static factories funnel into the View constructor, which casts each child once
 * and keeps it for its getter.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.SquareImageView;

public class SmartlinkPreviewLayout implements ViewHolder {
    public static final int ID = R.layout.smartlink_preview;

    private final RelativeLayout mRoot;
    private final SquareImageView mImageThumbnail;
    private final SquareImageView mIcon;
    private final TextView mTitle;
    private final TextView mDescription;
    private final TextView mHostName;

    public SmartlinkPreviewLayout(View view) {
        final ViewGroup group = (ViewGroup) view;
        // RelativeLayout places children by rules, but child indexes still follow element order in
        // the layout file, so moving an element changes which view each field receives.
        mRoot = (RelativeLayout) view;
        mImageThumbnail = (SquareImageView) group.getChildAt(0);
        // Both image slots are SquareImageViews, so swapping children 0 and 1 would pass the casts
        // and silently swap thumbnail and icon.
        mIcon = (SquareImageView) group.getChildAt(1);
        // Children 2 to 4 are all TextViews, so reordering them swaps title, description and host
        // name without any error.
        mTitle = (TextView) group.getChildAt(2);
        mDescription = (TextView) group.getChildAt(3);
        mHostName = (TextView) group.getChildAt(4);
    }

    public SmartlinkPreviewLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.smartlink_preview, parent, attachToParent));
    }

    public SmartlinkPreviewLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.smartlink_preview, parent, false));
    }

    public static SmartlinkPreviewLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static SmartlinkPreviewLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new SmartlinkPreviewLayout(LayoutInflation.inflate(inflater, R.layout.smartlink_preview, parent, attachToParent));
    }

    @Override
    public RelativeLayout getRoot() {
        return mRoot;
    }

    public SquareImageView getImageThumbnail() {
        return mImageThumbnail;
    }

    public SquareImageView getIcon() {
        return mIcon;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getDescription() {
        return mDescription;
    }

    public TextView getHostName() {
        return mHostName;
    }
}
