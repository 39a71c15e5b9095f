/*
 * Binds the views of a call-notification chat item to typed fields by walking the inflated tree by
 * child position, so callers get each widget without id lookups. Every constructor and static
 * inflate path ends in the View constructor, which resolves all thirteen fields once; the getters
 * then return those same references. The tree is a RelativeLayout root holding the call container
 * and a date label. The container holds an info block (avatar, name, status, duration, icon), a
 * frame with a member count and member list, and a moved-call label.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;
import com.welmevik.app.ui.widget.TimeTextView;
import com.commit451.foregroundviews.ForegroundRelativeLayout;
import com.lannetia.ui.recycler.NoScrollListRecyclerView;

public class ChatViewListItemNotifyCallLayout {
	/**
	 * Layout resource that every construction path inflates; the child indexes in the View
	 * constructor match only this layout's ordering.
	 */
	public static final int ID = R.layout.chat_view_list_item_notify_call;

	private final RelativeLayout mNotifyRoot;
	private final LinearLayout mCallContainer;
	private final ForegroundRelativeLayout mCallInfoContainer;
	private final AvatarImageView mInviterAvatar;
	private final TextView mInviterName;
	private final TextView mCallStatus;
	private final TimeTextView mCallDuration;
	private final ImageView mCallIcon;
	private final FrameLayout mCallGroupMemberContainer;
	private final TextView mMemberCount;
	private final NoScrollListRecyclerView mMembersList;
	private final TextView mCallMovedNotify;
	private final TextView mCallDate;

	/**
	 * Expects the root of that layout. A reordered or retyped child fails its cast with
	 * ClassCastException, and a missing intermediate child makes getChildAt return null, so the
	 * next getChildAt call throws NullPointerException.
	 */
	public ChatViewListItemNotifyCallLayout(final View view) {
		// These ViewGroup locals exist only to reach nested children and point at the same objects
		// as the typed fields below; for example, vCallContainer and mCallContainer are both child
		// 0 of the root.
		final ViewGroup vNotifyRoot = (ViewGroup)view;
		final ViewGroup vCallContainer = (ViewGroup)vNotifyRoot.getChildAt(0);
		final ViewGroup vCallInfoContainer = (ViewGroup)vCallContainer.getChildAt(0);
		final ViewGroup vCallGroupMemberContainer = (ViewGroup)vCallContainer.getChildAt(1);
		mNotifyRoot = (RelativeLayout)view;
		mCallContainer = (LinearLayout)vNotifyRoot.getChildAt(0);
		mCallInfoContainer = (ForegroundRelativeLayout)vCallContainer.getChildAt(0);
		mInviterAvatar = (AvatarImageView)vCallInfoContainer.getChildAt(0);
		mInviterName = (TextView)vCallInfoContainer.getChildAt(1);
		mCallStatus = (TextView)vCallInfoContainer.getChildAt(2);
		mCallDuration = (TimeTextView)vCallInfoContainer.getChildAt(3);
		mCallIcon = (ImageView)vCallInfoContainer.getChildAt(4);
		mCallGroupMemberContainer = (FrameLayout)vCallContainer.getChildAt(1);
		mMemberCount = (TextView)vCallGroupMemberContainer.getChildAt(0);
		mMembersList = (NoScrollListRecyclerView)vCallGroupMemberContainer.getChildAt(1);
		mCallMovedNotify = (TextView)vCallContainer.getChildAt(2);
		// The date label is the root's second child, a sibling of the call container rather than
		// inside it.
		mCallDate = (TextView)vNotifyRoot.getChildAt(1);
	}

	public ChatViewListItemNotifyCallLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		// Whatever LayoutInflation.inflate returns is cast as the layout root, so it must be the
		// inflated view itself.
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public ChatViewListItemNotifyCallLayout(final ViewGroup parent) {
		// Uses parent for the Context and layout parameters but passes false, so the caller does
		// the attaching.
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static ChatViewListItemNotifyCallLayout inflate(final Context context) {
		// With no parent, the view is created detached and the caller must place it in a
		// hierarchy.
		return inflate(context, null, false);
	}

	public static ChatViewListItemNotifyCallLayout inflate(final Context context,
		final ViewGroup parent, final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new ChatViewListItemNotifyCallLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public RelativeLayout getNotifyRoot() {
		return mNotifyRoot;
	}

	public LinearLayout getCallContainer() {
		return mCallContainer;
	}

	public ForegroundRelativeLayout getCallInfoContainer() {
		return mCallInfoContainer;
	}

	public AvatarImageView getInviterAvatar() {
		return mInviterAvatar;
	}

	public TextView getInviterName() {
		return mInviterName;
	}

	public TextView getCallStatus() {
		return mCallStatus;
	}

	public TimeTextView getCallDuration() {
		return mCallDuration;
	}

	public ImageView getCallIcon() {
		return mCallIcon;
	}

	public FrameLayout getCallGroupMemberContainer() {
		return mCallGroupMemberContainer;
	}

	public TextView getMemberCount() {
		return mMemberCount;
	}

	public NoScrollListRecyclerView getMembersList() {
		return mMembersList;
	}

	public TextView getCallMovedNotify() {
		return mCallMovedNotify;
	}

	public TextView getCallDate() {
		return mCallDate;
	}
}
