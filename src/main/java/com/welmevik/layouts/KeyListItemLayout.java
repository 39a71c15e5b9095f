/*
 * Row holder for key_list_item in a RecyclerView: it extends RecyclerView.ViewHolder so an adapter
 * can recycle it, and also implements the package's ViewHolder through getRoot. The View
 * constructor hands the root to the RecyclerView base, then binds the thumbnail and two text lines
 * from children 0, 1 and 2 of the RelativeLayout root.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;
import com.lannetia.ui.widget.AutoResizeTextView;

public class KeyListItemLayout extends RecyclerView.ViewHolder implements ViewHolder {
    public static final int ID = R.layout.key_list_item;

    private final RelativeLayout mRoot;
    private final ImageView mThumb;
    private final AutoResizeTextView mLine1;
    private final TextView mLine2;

    public KeyListItemLayout(final View view) {
        // Must run first; the RecyclerView base keeps the view as itemView and rejects a null view
        // with IllegalArgumentException before any cast here.
        super(view);

        final ViewGroup vg = (ViewGroup)view;
        mRoot = (RelativeLayout)view;
        mThumb = (ImageView)vg.getChildAt(0);
        mLine1 = (AutoResizeTextView)vg.getChildAt(1);
        mLine2 = (TextView)vg.getChildAt(2);
    }

    public KeyListItemLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.key_list_item, parent, attachToParent));
    }

    public KeyListItemLayout(final ViewGroup parent) {
        // Suits an adapter's onCreateViewHolder: inflating against the RecyclerView gives the row
        // its layout params, while attaching is left to the RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.key_list_item, parent, false));
    }

    public static KeyListItemLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static KeyListItemLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new KeyListItemLayout(LayoutInflation.inflate(inflater, R.layout.key_list_item, parent, attachToParent));
    }

    @Override
    public RelativeLayout getRoot() {
        return mRoot;
    }

    public ImageView getThumb() {
        return mThumb;
    }

    public AutoResizeTextView getLine1() {
        return mLine1;
    }

    public TextView getLine2() {
        return mLine2;
    }
}
