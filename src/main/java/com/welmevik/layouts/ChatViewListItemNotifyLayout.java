/*
 * Wraps the simple chat notification item, a LinearLayout holding an avatar image at position 0
 * and a text label at position 1. The View constructor looks each child up by position once, and
 * the getters return those references.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;

public class ChatViewListItemNotifyLayout {
	public static final int ID = R.layout.chat_view_list_item_notify;

	private final LinearLayout mNotifyRoot;
	private final AvatarImageView mNotifyImage;
	private final TextView mNotifyText;

	/**
	 * Children are read by index, so swapping them in the layout makes both casts fail with
	 * ClassCastException.
	 */
	public ChatViewListItemNotifyLayout(final View view) {
		final ViewGroup vNotifyRoot = (ViewGroup)view;
		mNotifyRoot = (LinearLayout)view;
		mNotifyImage = (AvatarImageView)vNotifyRoot.getChildAt(0);
		mNotifyText = (TextView)vNotifyRoot.getChildAt(1);
	}

	public ChatViewListItemNotifyLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public ChatViewListItemNotifyLayout(final ViewGroup parent) {
		// Attaches nothing; parent only supplies the Context and layout parameters.
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static ChatViewListItemNotifyLayout inflate(final Context context) {
		return inflate(context, null, false);
	}

	public static ChatViewListItemNotifyLayout inflate(final Context context, final ViewGroup parent,
		final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new ChatViewListItemNotifyLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public LinearLayout getNotifyRoot() {
		return mNotifyRoot;
	}

	public AvatarImageView getNotifyImage() {
		return mNotifyImage;
	}

	public TextView getNotifyText() {
		return mNotifyText;
	}
}
