/*
 * Binds the share layout's views by their position in the tree rather than by id, then exposes
 * them through getters. The LinearLayout root's children 0, 2 and 4 are the tabs, the pager and a
 * message input group. That group's children 0 to 2 are the attachment list, the message text and
 * the submit button. Unlike the other holders here, this class does not implement ViewHolder, so
 * callers reach the root through getShareRootView.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welmevik.R;
import com.google.android.material.tabs.TabLayout;

public class ShareLayout {
    public static final int ID = R.layout.share;

    private final LinearLayout mShareRootView;
    private final TabLayout mTabs;
    private final ViewPager mViewPager;
    private final RelativeLayout mMessageInputRoot;
    private final RecyclerView mAttachList;
    private final TextView mMessage;
    private final ImageView mSubmitButton;

    public ShareLayout(View view) {
        final ViewGroup group = (ViewGroup) view;
        // Children at indexes 1 and 3 are skipped. Inserting, removing or reordering any child in
        // the layout shifts these indexes and makes the casts below throw ClassCastException or
        // NullPointerException.
        final ViewGroup vgMessageInputRoot = (ViewGroup) group.getChildAt(4);
        mShareRootView = (LinearLayout) view;
        mTabs = (TabLayout) group.getChildAt(0);
        mViewPager = (ViewPager) group.getChildAt(2);
        // This is the same child as vgMessageInputRoot, cast again to its concrete type for the
        // getter.
        mMessageInputRoot = (RelativeLayout) group.getChildAt(4);
        mAttachList = (RecyclerView) vgMessageInputRoot.getChildAt(0);
        mMessage = (TextView) vgMessageInputRoot.getChildAt(1);
        mSubmitButton = (ImageView) vgMessageInputRoot.getChildAt(2);
    }

    public ShareLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.share, parent, attachToParent));
    }

    public ShareLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.share, parent, false));
    }

    public static ShareLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ShareLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ShareLayout(LayoutInflation.inflate(inflater, R.layout.share, parent, attachToParent));
    }

    public LinearLayout getShareRootView() {
        return mShareRootView;
    }

    public TabLayout getTabs() {
        return mTabs;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public RelativeLayout getMessageInputRoot() {
        return mMessageInputRoot;
    }

    public RecyclerView getAttachList() {
        return mAttachList;
    }

    public TextView getMessage() {
        return mMessage;
    }

    public ImageView getSubmitButton() {
        return mSubmitButton;
    }
}
