/*
 * Binds a scrollable profile screen. The ScrollView's single content block holds a profile summary
 * at child 0, bound through ProfileBaseInfoLayout, a contact list at child 2 and an invite text
 * view at child 4. Children 1 and 3 of the block are not bound. Every constructor and factory ends
 * in the View constructor.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmevik.R;
import com.lannetia.ui.recycler.NoScrollListRecyclerView;

public class ProfileTypeAlienLayout implements ViewHolder {
    
    public static final int ID = R.layout.profile_type_alien;
    
    private final ScrollView                    mRoot;
    private final ProfileBaseInfoLayout         mBaseInfo;
    private final NoScrollListRecyclerView      mContactsList;
    private final TextView                      mProfileInviteButton;

    public ProfileTypeAlienLayout(View root) {
        // The ScrollView allows one direct child, so the content block is always the root's child
        // 0. Every other view is read from inside that block.
        ViewGroup profileTypeAlienRootContentBlock = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        mRoot = (ScrollView) root;
        mBaseInfo = new ProfileBaseInfoLayout(profileTypeAlienRootContentBlock.getChildAt(0));
        // Because children 1 and 3 are skipped, the bound views sit at even indices. Adding or
        // removing any child of the block before index 4 shifts these positions and breaks the
        // casts.
        mContactsList = (NoScrollListRecyclerView) profileTypeAlienRootContentBlock.getChildAt(2);
        // The invite control is cast to TextView, so a Button still fits here, since Button
        // extends TextView.
        mProfileInviteButton = (TextView) profileTypeAlienRootContentBlock.getChildAt(4);
    }
    
    @SuppressWarnings("unused")
    public ProfileTypeAlienLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    @SuppressWarnings("unused")
    public ProfileTypeAlienLayout(ViewGroup parent) {
        // parent supplies the context and must be non-null. The unattached inflate returns the
        // ScrollView.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    public static ProfileTypeAlienLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * Builds the inflater from context and forwards the attach flag unchanged.
     */
    public static ProfileTypeAlienLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileTypeAlienLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }
    
    @Override
    public ScrollView getRoot() {
        return mRoot;
    }

    public ProfileBaseInfoLayout getBaseInfo() {
        return mBaseInfo;
    }

    public NoScrollListRecyclerView getContactsList() {
        return mContactsList;
    }

    public TextView getProfileInviteButton() {
        return mProfileInviteButton;
    }

}
