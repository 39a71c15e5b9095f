/*
 * Maps the device detail screen to typed fields. It has a ScrollView root with one content group,
 * whose first child is a LinearLayout of icon, name, status, extended info and accept and logout
 * buttons, and whose second child is a quarantine block. The View constructor walks that tree once
 * by index, and the getters return the resulting references with no further lookup.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmevik.R;

public class DeviceInfoLayout {
	public static final int ID = R.layout.device_info;

	private final ScrollView mDeviceInfoRoot;
	private final LinearLayout mDeviceInfoContainer;
	private final ImageView mDeviceIcon;
	private final TextView mDeviceName;
	private final TextView mDeviceStatus;
	private final TextView mDeviceExtendedInfo;
	private final Button mDeviceAcceptButton;
	private final Button mDeviceLogoutButton;
	private final LinearLayout mDeviceQuarantineBlock;

	public DeviceInfoLayout(final View view) {
		final ViewGroup vDeviceInfoRoot = (ViewGroup)view;
		// A ScrollView hosts a single direct child, so index 0 is the content group.
		final ViewGroup vDeviceInfoContent = (ViewGroup)vDeviceInfoRoot.getChildAt(0);
		// vDeviceInfoOutBlock and mDeviceInfoContainer name the same view, content child 0, so
		// getDeviceInfoContainer returns the parent of the icon through the logout button.
		final ViewGroup vDeviceInfoOutBlock = (ViewGroup)vDeviceInfoContent.getChildAt(0);
		mDeviceInfoRoot = (ScrollView)view;
		mDeviceInfoContainer = (LinearLayout)vDeviceInfoContent.getChildAt(0);
		mDeviceIcon = (ImageView)vDeviceInfoOutBlock.getChildAt(0);
		mDeviceName = (TextView)vDeviceInfoOutBlock.getChildAt(1);
		mDeviceStatus = (TextView)vDeviceInfoOutBlock.getChildAt(2);
		mDeviceExtendedInfo = (TextView)vDeviceInfoOutBlock.getChildAt(3);
		// The accept and logout buttons sit at positions 4 and 5; inserting a view before them
		// shifts both and breaks their casts.
		mDeviceAcceptButton = (Button)vDeviceInfoOutBlock.getChildAt(4);
		mDeviceLogoutButton = (Button)vDeviceInfoOutBlock.getChildAt(5);
		// The quarantine block is a sibling of the info container, read from the content group
		// rather than from the container.
		mDeviceQuarantineBlock = (LinearLayout)vDeviceInfoContent.getChildAt(1);
	}

	public DeviceInfoLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public DeviceInfoLayout(final ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static DeviceInfoLayout inflate(final Context context) {
		return inflate(context, null, false);
	}

	public static DeviceInfoLayout inflate(final Context context, final ViewGroup parent,
		final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new DeviceInfoLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public ScrollView getDeviceInfoRoot() {
		return mDeviceInfoRoot;
	}

	public LinearLayout getDeviceInfoContainer() {
		return mDeviceInfoContainer;
	}

	public ImageView getDeviceIcon() {
		return mDeviceIcon;
	}

	public TextView getDeviceName() {
		return mDeviceName;
	}

	public TextView getDeviceStatus() {
		return mDeviceStatus;
	}

	public TextView getDeviceExtendedInfo() {
		return mDeviceExtendedInfo;
	}

	public Button getDeviceAcceptButton() {
		return mDeviceAcceptButton;
	}

	public Button getDeviceLogoutButton() {
		return mDeviceLogoutButton;
	}

	public LinearLayout getDeviceQuarantineBlock() {
		return mDeviceQuarantineBlock;
	}
}
