/*
 * Binds the four views of a profile summary row (an avatar, a center view and two text views) from
 * an inflated RelativeLayout by their child position, so callers reach them through getters
 * instead of id lookups. Every constructor and static factory ends in the View constructor, which
 * does all of the binding. The inflater-based paths first turn the layout ID into that root view.
 * Other holders in this package reuse this class on a nested child of their own root.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;

public class ProfileBaseInfoLayout
        implements ViewHolder {
    
    public static final int ID = R.layout.profile_base_info;
    
    private final RelativeLayout    mRoot;
    private final AvatarImageView   mProfileAvatar;
    private final View              mCenterView;
    private final TextView          mProfileName;
    private final TextView          mProfileCompany;
    
    public ProfileBaseInfoLayout(View root) {
        ViewGroup profileInfoRootContentBlock = (ViewGroup) root;
        mRoot = (RelativeLayout) root;
        // Children are matched only by index. Reordering the layout's top-level children makes
        // these casts throw ClassCastException. An index past the child count makes getChildAt
        // return null, which leaves the field null.
        mProfileAvatar = (AvatarImageView) profileInfoRootContentBlock.getChildAt(0);
        mCenterView = profileInfoRootContentBlock.getChildAt(1);
        mProfileName = (TextView) profileInfoRootContentBlock.getChildAt(2);
        mProfileCompany = (TextView) profileInfoRootContentBlock.getChildAt(3);
    }
    
    @SuppressWarnings("unused")
    public ProfileBaseInfoLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    @SuppressWarnings("unused")
    public ProfileBaseInfoLayout(ViewGroup parent) {
        // parent must be non-null because its context supplies the inflater. With attachToRoot
        // false, LayoutInflater returns the inflated root rather than parent, and that root is
        // what the View constructor needs.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    public static ProfileBaseInfoLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * Differs from the three-argument constructor only in that it builds the inflater from
     * context.
     */
    public static ProfileBaseInfoLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileBaseInfoLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }
    
    @Override
    public RelativeLayout getRoot() {
        return mRoot;
    }

    public AvatarImageView getProfileAvatar() {
        return mProfileAvatar;
    }

    public View getCenterView() {
        return mCenterView;
    }

    public TextView getProfileName() {
        return mProfileName;
    }

    public TextView getProfileCompany() {
        return mProfileCompany;
    }

}
