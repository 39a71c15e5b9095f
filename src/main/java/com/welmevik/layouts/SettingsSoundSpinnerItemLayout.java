/*
 * Wraps the settings_sound_spinner_item layout, whose root view is itself the single text view,
 * behind the ViewHolder interface. Every constructor and factory takes or inflates that view and
 * casts it, so the layout root must be an AppCompatTextView or construction throws
 * ClassCastException.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AppCompatTextView;

public class SettingsSoundSpinnerItemLayout implements ViewHolder {
    public static final int ID = R.layout.settings_sound_spinner_item;

    private final AppCompatTextView mRoot;

    /**
     * No lookup happens here: the view is cast directly, so passing a view of any other type fails
     * at this line.
     */
    public SettingsSoundSpinnerItemLayout(View view) {
        mRoot = (AppCompatTextView) view;
    }

    public SettingsSoundSpinnerItemLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.settings_sound_spinner_item, parent, attachToParent));
    }

    public SettingsSoundSpinnerItemLayout(ViewGroup parent) {
        // The parent supplies layout parameters only; with false the inflated view is not added to
        // it, and the caller must attach it.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_sound_spinner_item, parent, false));
    }

    public static SettingsSoundSpinnerItemLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static SettingsSoundSpinnerItemLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new SettingsSoundSpinnerItemLayout(LayoutInflation.inflate(inflater, R.layout.settings_sound_spinner_item, parent, attachToParent));
    }

    @Override
    public AppCompatTextView getRoot() {
        return mRoot;
    }
}
