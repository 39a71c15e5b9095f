/*
 * Binds a settings spinner row, a LinearLayout with a Spinner at position 0 and secondary text at
 * position 1. It implements only the ViewHolder interface. All construction paths end in the View
 * constructor, which casts by position.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmevik.R;

public class SettingsItemSpinnerLayout implements ViewHolder {
    
    public static final int ID = R.layout.settings_item_spinner;
    
    private final LinearLayout mRoot;
    private final Spinner mSpinner;
    private final TextView mSecondaryText;
    
    public SettingsItemSpinnerLayout(View view) {
        ViewGroup tmpView = (ViewGroup) view;
        
        // Child order must match: swapping the spinner and the text in the XML makes both casts
        // throw ClassCastException.
        mRoot = (LinearLayout) view;
        mSpinner = (Spinner) tmpView.getChildAt(0);
        mSecondaryText = (TextView) tmpView.getChildAt(1);
    }
    
    public SettingsItemSpinnerLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public SettingsItemSpinnerLayout(ViewGroup parent) {
        // Inflates with the parent's context and layout params, without attaching.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static SettingsItemSpinnerLayout inflate(Context ctx) {
        // Inflates with no parent and no attachment.
        return inflate(ctx, null, false);
    }
    
    public static SettingsItemSpinnerLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new SettingsItemSpinnerLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    /**
     * Returns the root narrowed to LinearLayout for the ViewHolder interface.
     */
    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }
    
    public Spinner getSpinner() {
        return mSpinner;
    }
    
    public TextView getSecondaryText() {
        return mSecondaryText;
    }
}
