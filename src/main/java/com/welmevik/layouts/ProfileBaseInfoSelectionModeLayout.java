/*
 * Adds a selection check box to the profile summary row. The FrameLayout root holds the summary
 * row at child 0 and the check box at child 1. The row is bound by handing it to
 * ProfileBaseInfoLayout, so the layouts nest and that class's child order rules still hold inside
 * this one. All constructors and factories end in the View constructor.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.welmevik.R;

public class ProfileBaseInfoSelectionModeLayout
        implements ViewHolder {

    public static final int ID = R.layout.profile_base_info_selection_mode;

    private final FrameLayout                   mRoot;
    private final ProfileBaseInfoLayout         mBaseInfo;
    private final CheckBox                      mProfileBaseInfoAvatarChecked;

    public ProfileBaseInfoSelectionModeLayout(View root) {
        ViewGroup baseInfoSelectionModeWrapper = (ViewGroup) root;
        mRoot = (FrameLayout) root;
        // Child 0 must itself be a RelativeLayout with the avatar, center view and two text views
        // in that order, because ProfileBaseInfoLayout casts them by position.
        mBaseInfo = new ProfileBaseInfoLayout(baseInfoSelectionModeWrapper.getChildAt(0));
        mProfileBaseInfoAvatarChecked = (CheckBox) baseInfoSelectionModeWrapper.getChildAt(1);
    }

    @SuppressWarnings("unused")
    public ProfileBaseInfoSelectionModeLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }

    @SuppressWarnings("unused")
    public ProfileBaseInfoSelectionModeLayout(ViewGroup parent) {
        // Reads the context from parent, so parent cannot be null here. It inflates without
        // attaching, so the returned view is the layout's own FrameLayout.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    /**
     * Passes a null parent and false to LayoutInflation.inflate. The caller then has to add the
     * returned root to a hierarchy.
     */
    public static ProfileBaseInfoSelectionModeLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ProfileBaseInfoSelectionModeLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileBaseInfoSelectionModeLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }

    @Override
    public FrameLayout getRoot() {
        return mRoot;
    }

    public ProfileBaseInfoLayout getBaseInfo() {
        return mBaseInfo;
    }

    public CheckBox getProfileBaseInfoAvatarChecked() {
        return mProfileBaseInfoAvatarChecked;
    }

}
