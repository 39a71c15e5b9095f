/*
 * Provides a RecyclerView holder for an invite row: a CheckedRelativeLayout root holding an
 * avatar, two text lines and an invite button at positions 0 to 3. All children are direct, so the
 * View constructor needs only the root as a ViewGroup. The same View reference is passed to
 * RecyclerView.ViewHolder as itemView.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;
import com.welmevik.app.ui.widget.CheckedRelativeLayout;

public class ContactsListInviteLayout extends RecyclerView.ViewHolder implements ViewHolder {
	public static final int ID = R.layout.contacts_list_invite;

	private final CheckedRelativeLayout mRoot;
	private final AvatarImageView mAvatar;
	private final TextView mLine1;
	private final TextView mLine2;
	private final ImageView mInviteButton;

	public ContactsListInviteLayout(final View view) {
		super(view);
		final ViewGroup vRoot = (ViewGroup)view;
		// The root must be a CheckedRelativeLayout, not just any ViewGroup, because getRoot
		// returns it in that type.
		mRoot = (CheckedRelativeLayout)view;
		mAvatar = (AvatarImageView)vRoot.getChildAt(0);
		mLine1 = (TextView)vRoot.getChildAt(1);
		mLine2 = (TextView)vRoot.getChildAt(2);
		mInviteButton = (ImageView)vRoot.getChildAt(3);
	}

	public ContactsListInviteLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public ContactsListInviteLayout(final ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static ContactsListInviteLayout inflate(final Context context) {
		return inflate(context, null, false);
	}

	public static ContactsListInviteLayout inflate(final Context context,
		final ViewGroup parent, final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new ContactsListInviteLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	@Override
	public CheckedRelativeLayout getRoot() {
		return mRoot;
	}

	public AvatarImageView getAvatar() {
		return mAvatar;
	}

	public TextView getLine1() {
		return mLine1;
	}

	public TextView getLine2() {
		return mLine2;
	}

	public ImageView getInviteButton() {
		return mInviteButton;
	}
}
