/*
 * Binds a scrollable screen that shows a selectable profile summary above a contact list. The
 * ScrollView root has one content block. From it, child 0 is bound as a
 * ProfileBaseInfoSelectionModeLayout and child 2 as a NoScrollListRecyclerView. Construction nests
 * three holders deep, because the selection-mode holder in turn builds a ProfileBaseInfoLayout.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.welmevik.R;
import com.lannetia.ui.recycler.NoScrollListRecyclerView;

public class ProfileToVcardLayout
        implements ViewHolder {

    public static final int ID = R.layout.profile_to_vcard;

    private final ScrollView                        mRoot;
    private final ProfileBaseInfoSelectionModeLayout mBaseInfo;
    private final NoScrollListRecyclerView          mContactsList;

    public ProfileToVcardLayout(View root) {
        // A ScrollView hosts only one direct child, so all content is read from that single block
        // at index 0.
        ViewGroup profileToVcardRootContentBlock = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        mRoot = (ScrollView) root;
        // Child 1 of the content block is skipped. The list is therefore read at index 2, and
        // inserting a view before it shifts that index.
        mBaseInfo = new ProfileBaseInfoSelectionModeLayout(profileToVcardRootContentBlock.getChildAt(0));
        mContactsList = (NoScrollListRecyclerView) profileToVcardRootContentBlock.getChildAt(2);
    }

    @SuppressWarnings("unused")
    public ProfileToVcardLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }

    @SuppressWarnings("unused")
    public ProfileToVcardLayout(ViewGroup parent) {
        // parent must be non-null for its context. The unattached inflate returns the ScrollView.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    public static ProfileToVcardLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ProfileToVcardLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileToVcardLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }

    @Override
    public ScrollView getRoot() {
        return mRoot;
    }

    public ProfileBaseInfoSelectionModeLayout getBaseInfo() {
        return mBaseInfo;
    }

    public NoScrollListRecyclerView getContactsList() {
        return mContactsList;
    }

}
