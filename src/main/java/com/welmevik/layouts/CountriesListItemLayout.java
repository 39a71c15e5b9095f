/*
 * Resolves the three children of a country list item, a flag image, a name and a code label, in
 * that order from the inflated root. Unlike the other holders it keeps no reference to the root,
 * and no getter exposes it, so callers that need the root must hold the View themselves.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevik.R;

public class CountriesListItemLayout {
	public static final int ID = R.layout.countries_list_item;

	private final ImageView mFlag;
	private final TextView mName;
	private final TextView mCode;

	/**
	 * The root is used only as a ViewGroup, and its concrete type is never checked.
	 */
	public CountriesListItemLayout(final View view) {
		final ViewGroup vRoot = (ViewGroup)view;
		mFlag = (ImageView)vRoot.getChildAt(0);
		mName = (TextView)vRoot.getChildAt(1);
		mCode = (TextView)vRoot.getChildAt(2);
	}

	public CountriesListItemLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public CountriesListItemLayout(final ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static CountriesListItemLayout inflate(final Context context) {
		return inflate(context, null, false);
	}

	public static CountriesListItemLayout inflate(final Context context,
		final ViewGroup parent, final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new CountriesListItemLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public ImageView getFlag() {
		return mFlag;
	}

	public TextView getName() {
		return mName;
	}

	public TextView getCode() {
		return mCode;
	}
}
