/*
 * Row holder for participants_ver_avatar, extending RecyclerView.ViewHolder for recycling and
 * implementing the package's ViewHolder. The LinearLayout root holds the avatar at index 0 and a
 * nested group at index 1, which in turn holds the name and status texts at its indexes 0 and 1.
 * Every constructor reaches the View constructor, which walks this two-level tree by index.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;

public class ParticipantsVerAvatarLayout extends RecyclerView.ViewHolder implements ViewHolder {
    public static final int ID = R.layout.participants_ver_avatar;

    private final LinearLayout mRoot;
    private final AvatarImageView mUserAvatar;
    private final TextView mUserName;
    private final TextView mUserStatus;

    public ParticipantsVerAvatarLayout(final View view) {
        // Java requires this call before any other statement; the base keeps the view as itemView.
        super(view);

        final ViewGroup vg = (ViewGroup)view;
        // Child 1 must be a ViewGroup: another view type makes this cast fail, and a missing child
        // makes getChildAt return null, so reading its children below throws NullPointerException.
        final ViewGroup lvl5 = (ViewGroup)vg.getChildAt(1);

        mRoot = (LinearLayout)view;
        mUserAvatar = (AvatarImageView)vg.getChildAt(0);
        mUserName = (TextView)lvl5.getChildAt(0);
        mUserStatus = (TextView)lvl5.getChildAt(1);
    }

    public ParticipantsVerAvatarLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.participants_ver_avatar, parent, attachToParent));
    }

    public ParticipantsVerAvatarLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.participants_ver_avatar, parent, false));
    }

    public static ParticipantsVerAvatarLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static ParticipantsVerAvatarLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ParticipantsVerAvatarLayout(LayoutInflation.inflate(inflater, R.layout.participants_ver_avatar, parent, attachToParent));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public AvatarImageView getUserAvatar() {
        return mUserAvatar;
    }

    public TextView getUserName() {
        return mUserName;
    }

    public TextView getUserStatus() {
        return mUserStatus;
    }
}
