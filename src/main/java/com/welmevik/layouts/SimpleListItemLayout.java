/*
 * Holds a simple_list_item view whose root is a lone TextView, exposed through ViewHolder.getRoot.
 * Construction casts the given or inflated view, so the layout root must be a TextView.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevik.R;

public class SimpleListItemLayout implements ViewHolder {
    public static final int ID = R.layout.simple_list_item;

    private final TextView mRoot;

    /**
     * No lookup happens; a view of another type throws ClassCastException here.
     */
    public SimpleListItemLayout(View view) {
        mRoot = (TextView) view;
    }

    public SimpleListItemLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.simple_list_item, parent, attachToParent));
    }

    public SimpleListItemLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item, parent, false));
    }

    /**
     * Delegates to the three-argument factory with a null parent and attachToParent false.
     */
    public static SimpleListItemLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static SimpleListItemLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new SimpleListItemLayout(LayoutInflation.inflate(inflater, R.layout.simple_list_item, parent, attachToParent));
    }

    @Override
    public TextView getRoot() {
        return mRoot;
    }
}
