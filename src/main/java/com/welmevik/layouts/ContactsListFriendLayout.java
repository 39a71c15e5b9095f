/*
 * Acts as a RecyclerView holder for a friend row in the contacts list. It caches the root, a
 * FlipView, the avatar inside that FlipView, two text lines, an open-profile icon and an unread
 * marker. The View constructor passes the view to RecyclerView.ViewHolder first, as Java requires,
 * and then resolves every child by position. getRoot returns the root in its concrete
 * ForegroundRelativeLayout type for the ViewHolder interface.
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
import com.commit451.foregroundviews.ForegroundRelativeLayout;

import eu.davidea.flipview.FlipView;

public class ContactsListFriendLayout extends RecyclerView.ViewHolder implements ViewHolder {
	public static final int ID = R.layout.contacts_list_friend;

	private final ForegroundRelativeLayout mRoot;
	private final FlipView mFlipView;
	private final AvatarImageView mAvatar;
	private final TextView mLine1;
	private final TextView mLine2;
	private final ImageView mContactsListFriendOpenProfile;
	private final ImageView mUnreadMarker;

	public ContactsListFriendLayout(final View view) {
		super(view);
		final ViewGroup vRoot = (ViewGroup)view;
		// vAvatarContainer and mFlipView are the same child 0, and the avatar is read as that
		// FlipView's first child, so the avatar must stay first inside it.
		final ViewGroup vAvatarContainer = (ViewGroup)vRoot.getChildAt(0);
		mRoot = (ForegroundRelativeLayout)view;
		mFlipView = (FlipView)vRoot.getChildAt(0);
		mAvatar = (AvatarImageView)vAvatarContainer.getChildAt(0);
		// The text lines and the two icons are root indexes 1 to 4, after the FlipView.
		mLine1 = (TextView)vRoot.getChildAt(1);
		mLine2 = (TextView)vRoot.getChildAt(2);
		mContactsListFriendOpenProfile = (ImageView)vRoot.getChildAt(3);
		mUnreadMarker = (ImageView)vRoot.getChildAt(4);
	}

	public ContactsListFriendLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public ContactsListFriendLayout(final ViewGroup parent) {
		// With attachToRoot false, the returned view is the row itself, and the RecyclerView adds
		// it to the list later.
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static ContactsListFriendLayout inflate(final Context context) {
		return inflate(context, null, false);
	}

	public static ContactsListFriendLayout inflate(final Context context,
		final ViewGroup parent, final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new ContactsListFriendLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	@Override
	public ForegroundRelativeLayout getRoot() {
		return mRoot;
	}

	public FlipView getFlipView() {
		return mFlipView;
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

	public ImageView getContactsListFriendOpenProfile() {
		return mContactsListFriendOpenProfile;
	}

	public ImageView getUnreadMarker() {
		return mUnreadMarker;
	}
}
