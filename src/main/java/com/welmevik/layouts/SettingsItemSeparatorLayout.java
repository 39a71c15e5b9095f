/*
 * Wraps a settings separator whose whole layout is a single TextView, so there are no children to
 * walk. It extends RecyclerView.ViewHolder so it can be used directly as a list item holder.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;

public class SettingsItemSeparatorLayout extends RecyclerView.ViewHolder implements ViewHolder {
    
    public static final int ID = R.layout.settings_item_separator;
    
    private final TextView mRoot;
    
    public SettingsItemSeparatorLayout(View view) {
        // RecyclerView.ViewHolder stores the view as itemView and rejects null, so this call comes
        // first.
        super(view);
        
        // The root view itself is the text, so the layout's top element must be a TextView.
        mRoot = (TextView) view;
    }
    
    public SettingsItemSeparatorLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public SettingsItemSeparatorLayout(ViewGroup parent) {
        // Suits an adapter's onCreateViewHolder: it uses the RecyclerView's layout params and lets
        // RecyclerView attach the row.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static SettingsItemSeparatorLayout inflate(Context ctx) {
        return inflate(ctx, null, false);
    }
    
    public static SettingsItemSeparatorLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new SettingsItemSeparatorLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    /**
     * getRoot is narrowed to TextView because the root and the text are the same view.
     */
    @Override
    public TextView getRoot() {
        return mRoot;
    }
}
