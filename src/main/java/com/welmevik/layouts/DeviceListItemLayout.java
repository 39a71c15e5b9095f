/*
 * Serves as a RecyclerView holder for a device row: a ForegroundLinearLayout root with an icon at
 * 0, a nested info group at 1 holding name and description, and a badge at 2. The constructor
 * passes the view to RecyclerView.ViewHolder and then resolves the nested group as a plain
 * ViewGroup, which is never stored.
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
import com.commit451.foregroundviews.ForegroundLinearLayout;

public class DeviceListItemLayout extends RecyclerView.ViewHolder implements ViewHolder {
	public static final int ID = R.layout.device_list_item;

	private final ForegroundLinearLayout mRoot;
	private final ImageView mIcon;
	private final TextView mName;
	private final TextView mDescription;
	private final TextView mBadge;

	public DeviceListItemLayout(final View view) {
		super(view);
		final ViewGroup vRoot = (ViewGroup)view;
		// Index 1 must stay a ViewGroup; its children 0 and 1 are name and description, while the
		// badge is the next root child after it.
		final ViewGroup vDeviceInfo = (ViewGroup)vRoot.getChildAt(1);
		mRoot = (ForegroundLinearLayout)view;
		mIcon = (ImageView)vRoot.getChildAt(0);
		mName = (TextView)vDeviceInfo.getChildAt(0);
		mDescription = (TextView)vDeviceInfo.getChildAt(1);
		// The badge is read from the root, not the info group, so moving it into the group breaks
		// this lookup.
		mBadge = (TextView)vRoot.getChildAt(2);
	}

	public DeviceListItemLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public DeviceListItemLayout(final ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static DeviceListItemLayout inflate(final Context context) {
		return inflate(context, null, false);
	}

	public static DeviceListItemLayout inflate(final Context context,
		final ViewGroup parent, final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new DeviceListItemLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	@Override
	public ForegroundLinearLayout getRoot() {
		return mRoot;
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public TextView getName() {
		return mName;
	}

	public TextView getDescription() {
		return mDescription;
	}

	public TextView getBadge() {
		return mBadge;
	}
}
