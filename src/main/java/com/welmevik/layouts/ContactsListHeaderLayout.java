/*
 * Holds a contacts-list section header whose whole layout is a single TextView, so the root view
 * itself becomes the label with no child lookups.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;

/**
 * Unlike the row holders, it does not implement ViewHolder; the view is reachable only as itemView
 * or through getLabel.
 */
public class ContactsListHeaderLayout extends RecyclerView.ViewHolder {
	public static final int ID = R.layout.contacts_list_header;

	private final TextView mLabel;

	public ContactsListHeaderLayout(final View view) {
		super(view);
		// This cast fails with ClassCastException if the layout root is ever wrapped in a
		// container.
		mLabel = (TextView)view;
	}

	public ContactsListHeaderLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public ContactsListHeaderLayout(final ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static ContactsListHeaderLayout inflate(final Context context) {
		return inflate(context, null, false);
	}

	public static ContactsListHeaderLayout inflate(final Context context,
		final ViewGroup parent, final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new ContactsListHeaderLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public TextView getLabel() {
		return mLabel;
	}
}
