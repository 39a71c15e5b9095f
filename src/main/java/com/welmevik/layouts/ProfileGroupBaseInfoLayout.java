/*
 * Binds a group header whose LinearLayout root splits into two nested blocks. Child 0 holds the
 * avatar and a text view under it. Child 1 holds a name row followed by the created-date text. The
 * name row keeps a TextView, an EditText and an ImageView side by side, and each is bound
 * separately so callers get both the shown name and the editing views. All constructors and
 * factories reach the View constructor, which resolves every view by a fixed path of child
 * indices.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;

public class ProfileGroupBaseInfoLayout
        implements ViewHolder {

    public static final int ID = R.layout.profile_group_base_info;

    private final LinearLayout                  mRoot;
    private final AvatarImageView               mProfileAvatar;
    private final TextView                      mProfileEditAvatar;
    private final TextView                      mProfileGroupName;
    private final EditText                      mEditName;
    private final ImageView                     mEditNameAccept;
    private final TextView                      mProfileGroupCreatedDate;

    /**
     * Each view is found by a fixed path of indices. For example, the avatar is root[0][0], the
     * name is root[1][0][0], the editor is root[1][0][1], the accept icon is root[1][0][2] and the
     * created date is root[1][1]. Moving a view to another block or index changes its path and
     * breaks the matching cast.
     */
    public ProfileGroupBaseInfoLayout(View root) {
        ViewGroup profileGroupBaseInfoRootBlock = (ViewGroup) root;
        ViewGroup profileAvatarBlock = (ViewGroup) profileGroupBaseInfoRootBlock.getChildAt(0);
        ViewGroup profileInfoBlock = (ViewGroup) profileGroupBaseInfoRootBlock.getChildAt(1);
        // The name row is the first child of the info block, so it must be a ViewGroup. Its
        // sibling at index 1 is read further down as the created-date text.
        ViewGroup profileNameBlock = (ViewGroup) profileInfoBlock.getChildAt(0);

        mRoot = (LinearLayout) root;
        mProfileAvatar = (AvatarImageView) profileAvatarBlock.getChildAt(0);
        mProfileEditAvatar = (TextView) profileAvatarBlock.getChildAt(1);
        mProfileGroupName = (TextView) profileNameBlock.getChildAt(0);
        mEditName = (EditText) profileNameBlock.getChildAt(1);
        mEditNameAccept = (ImageView) profileNameBlock.getChildAt(2);
        mProfileGroupCreatedDate = (TextView) profileInfoBlock.getChildAt(1);
    }

    @SuppressWarnings("unused")
    public ProfileGroupBaseInfoLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }

    @SuppressWarnings("unused")
    public ProfileGroupBaseInfoLayout(ViewGroup parent) {
        // The context comes from parent, so a null parent throws here. Inflating without attaching
        // makes LayoutInflater return the layout's LinearLayout, which the cast in the View
        // constructor requires.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    public static ProfileGroupBaseInfoLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * inflate(context) calls this with a null parent and false. The context-only path therefore
     * yields a detached root.
     */
    public static ProfileGroupBaseInfoLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileGroupBaseInfoLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public AvatarImageView getProfileAvatar() {
        return mProfileAvatar;
    }

    public TextView getProfileEditAvatar() {
        return mProfileEditAvatar;
    }

    public TextView getProfileGroupName() {
        return mProfileGroupName;
    }

    public EditText getEditName() {
        return mEditName;
    }

    public ImageView getEditNameAccept() {
        return mEditNameAccept;
    }

    public TextView getProfileGroupCreatedDate() {
        return mProfileGroupCreatedDate;
    }

}
