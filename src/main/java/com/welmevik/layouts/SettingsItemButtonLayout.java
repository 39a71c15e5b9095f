/*
 * Binds a settings button row, a LinearLayout with a primary label at position 0 and secondary
 * text at position 1. It implements the ViewHolder interface only, not RecyclerView.ViewHolder.
 * Every constructor and factory ends in the View constructor, which casts by position.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AppCompatTextView;

public class SettingsItemButtonLayout implements ViewHolder {
    
    public static final int ID = R.layout.settings_item_button;
    
    private final LinearLayout mRoot;
    private final AppCompatTextView mPrimaryText;
    private final TextView mSecondaryText;
    
    public SettingsItemButtonLayout(View view) {
        ViewGroup tmpView = (ViewGroup) view;
        
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        mRoot = (LinearLayout) view;
        // The cast is to the app's AppCompatTextView from com.welmevik.app.ui.widget, so the XML
        // element must be that class.
        mPrimaryText = (AppCompatTextView) tmpView.getChildAt(0);
        // Any TextView subclass works at position 1, since the cast is to the base TextView.
        mSecondaryText = (TextView) tmpView.getChildAt(1);
    }
    
    public SettingsItemButtonLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public SettingsItemButtonLayout(ViewGroup parent) {
        // Inflates with the parent's context and layout params, without attaching.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static SettingsItemButtonLayout inflate(Context ctx) {
        // Inflates without a parent, so the root has no container layout params.
        return inflate(ctx, null, false);
    }
    
    public static SettingsItemButtonLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new SettingsItemButtonLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    /**
     * Returns the root narrowed to LinearLayout for the ViewHolder interface.
     */
    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }
    
    public AppCompatTextView getPrimaryText() {
        return mPrimaryText;
    }
    
    public TextView getSecondaryText() {
        return mSecondaryText;
    }
}
