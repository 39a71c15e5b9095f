/*
 * Binds a settings switch row, a LinearLayout with the switch at position 0 and secondary text at
 * position 1. It implements only the ViewHolder interface. Every constructor and factory ends in
 * the View constructor, which casts by position.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.SwitchCompatFix;

public class SettingsItemSwitchLayout implements ViewHolder {
    
    public static final int ID = R.layout.settings_item_switch;
    
    private final LinearLayout mRoot;
    private final SwitchCompatFix mSwitchView;
    private final TextView mSecondaryText;
    
    public SettingsItemSwitchLayout(View view) {
        ViewGroup tmpView = (ViewGroup) view;
        
        mRoot = (LinearLayout) view;
        // The cast is to the app's SwitchCompatFix from com.welmevik.app.ui.widget, so a plain
        // SwitchCompat in the XML would throw ClassCastException.
        mSwitchView = (SwitchCompatFix) tmpView.getChildAt(0);
        // Position 1 may hold any TextView subclass.
        mSecondaryText = (TextView) tmpView.getChildAt(1);
    }
    
    public SettingsItemSwitchLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public SettingsItemSwitchLayout(ViewGroup parent) {
        // Inflates with the parent's context and layout params without attaching.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static SettingsItemSwitchLayout inflate(Context ctx) {
        // Inflates with a null parent and no attachment.
        return inflate(ctx, null, false);
    }
    
    public static SettingsItemSwitchLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new SettingsItemSwitchLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }
    
    public SwitchCompatFix getSwitchView() {
        return mSwitchView;
    }
    
    public TextView getSecondaryText() {
        return mSecondaryText;
    }
}
