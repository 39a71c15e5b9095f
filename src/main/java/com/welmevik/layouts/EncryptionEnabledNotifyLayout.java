/*
 * Binds the encryption-enabled notice: a LinearLayout root with a message text at position 0 and a
 * QR code container at 1. That container's four children are a warning label, a value label, the
 * QR image and an action button. The View constructor resolves the container once as a plain
 * ViewGroup and reads its children by index; the container itself is not exposed.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.lannetia.ui.widget.AutoResizeTextView;

public class EncryptionEnabledNotifyLayout {
	public static final int ID = R.layout.encryption_enabled_notify;

	private final LinearLayout mNotifyRoot;
	private final TextView mNotifyText;
	private final AutoResizeTextView mQrCodeWarningTextview;
	private final AutoResizeTextView mQrCodeValueTextview;
	private final ImageView mQrCodeImageview;
	private final Button mActionButton;

	public EncryptionEnabledNotifyLayout(final View view) {
		final ViewGroup vNotifyRoot = (ViewGroup)view;
		// The container is only a traversal aid, so its concrete type does not matter, but it must
		// be a ViewGroup at index 1.
		final ViewGroup vQrCodeContainer = (ViewGroup)vNotifyRoot.getChildAt(1);
		mNotifyRoot = (LinearLayout)view;
		mNotifyText = (TextView)vNotifyRoot.getChildAt(0);
		// Both labels must be AutoResizeTextView, not plain TextView, or these casts throw
		// ClassCastException.
		mQrCodeWarningTextview = (AutoResizeTextView)vQrCodeContainer.getChildAt(0);
		mQrCodeValueTextview = (AutoResizeTextView)vQrCodeContainer.getChildAt(1);
		mQrCodeImageview = (ImageView)vQrCodeContainer.getChildAt(2);
		mActionButton = (Button)vQrCodeContainer.getChildAt(3);
	}

	public EncryptionEnabledNotifyLayout(final LayoutInflater inflater, final ViewGroup parent,
		final boolean attachToParent) {
		this(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public EncryptionEnabledNotifyLayout(final ViewGroup parent) {
		this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
	}

	public static EncryptionEnabledNotifyLayout inflate(final Context context) {
		// Passes no parent and false, so the view is not attached anywhere and the caller must add
		// getNotifyRoot to a hierarchy.
		return inflate(context, null, false);
	}

	public static EncryptionEnabledNotifyLayout inflate(final Context context,
		final ViewGroup parent, final boolean attachToParent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		return new EncryptionEnabledNotifyLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
	}

	public LinearLayout getNotifyRoot() {
		return mNotifyRoot;
	}

	public TextView getNotifyText() {
		return mNotifyText;
	}

	public AutoResizeTextView getQrCodeWarningTextview() {
		return mQrCodeWarningTextview;
	}

	public AutoResizeTextView getQrCodeValueTextview() {
		return mQrCodeValueTextview;
	}

	public ImageView getQrCodeImageview() {
		return mQrCodeImageview;
	}

	public Button getActionButton() {
		return mActionButton;
	}
}
