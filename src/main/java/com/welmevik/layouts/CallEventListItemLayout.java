/*
 * Wraps one inflated call_event_list_item view as a RecyclerView row holder and binds its avatar,
 * description, time and icon by child position rather than by id. Every construction path ends in
 * the View constructor, which casts the root and reads children 0 to 3. The inflating constructors
 * and the static inflate methods differ only in how they produce the view they pass in.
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
import com.welmevik.app.ui.widget.AvatarImageView;

/**
 * All fields are final and set once in the View constructor, so each holder stays tied to one
 * row's views. Callers rebind data through the getters.
 */
public class CallEventListItemLayout extends RecyclerView.ViewHolder implements ViewHolder{
    public static final int ID = R.layout.call_event_list_item;
    private final RelativeLayout mRoot;
    private final AvatarImageView mAvatar;
    private final TextView mDescription;
    private final TextView mTime;
    private final ImageView mIcon;

    public CallEventListItemLayout(View view) {
        super(view);
        // Children are read by index, so the XML child order must match. A reordered layout throws
        // ClassCastException here. An index past the end makes getChildAt return null, and that
        // null is stored in the field.
        ViewGroup h1 = (ViewGroup) view;
        mRoot = (RelativeLayout) view;
        mAvatar = (AvatarImageView) h1.getChildAt(0);
        mDescription = (TextView) h1.getChildAt(1);
        mTime = (TextView) h1.getChildAt(2);
        mIcon = (ImageView) h1.getChildAt(3);
    }

    public CallEventListItemLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.call_event_list_item, container, attachToRoot));
    }

    /**
     * The parent supplies the Context and the layout params. attachToRoot false makes
     * LayoutInflater return the row itself and not the parent, and RecyclerView attaches rows on
     * its own.
     */
    public CallEventListItemLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.call_event_list_item, parent, false));
    }

    public static CallEventListItemLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static CallEventListItemLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        CallEventListItemLayout l = new CallEventListItemLayout(LayoutInflation.inflate(inflater, R.layout.call_event_list_item, container, attachToRoot));
        return l;
    }

    @Override
    public RelativeLayout getRoot() {return mRoot;}
    
    public AvatarImageView getAvatar() {return mAvatar;}
    
    public TextView getDescription() {return mDescription;}
    
    public TextView getTime() {return mTime;}
    
    public ImageView getIcon() {return mIcon;}
}
