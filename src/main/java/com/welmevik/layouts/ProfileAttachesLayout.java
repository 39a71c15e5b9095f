/*
 * Holds the two text views of the profile_attaches layout, a FrameLayout root with children 0 and
 * 1. The first is typed as AppCompatTextView from com.welmevik.app.ui.widget, not the androidx
 * class of the same name, so the layout must use that class at index 0.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AppCompatTextView;

public class ProfileAttachesLayout implements ViewHolder {
    public static final int ID = R.layout.profile_attaches;

    private final FrameLayout mRoot;
    private final AppCompatTextView mText1;
    private final TextView mText2;

    /**
     * Child 1 only needs to be some TextView, so any subclass is accepted there.
     */
    public ProfileAttachesLayout(final View view) {
        final ViewGroup vg = (ViewGroup)view;

        mRoot = (FrameLayout)view;
        mText1 = (AppCompatTextView)vg.getChildAt(0);
        mText2 = (TextView)vg.getChildAt(1);
    }

    public ProfileAttachesLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.profile_attaches, parent, attachToParent));
    }

    public ProfileAttachesLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_attaches, parent, false));
    }

    /**
     * Passes a null parent and false to the three-argument overload.
     */
    public static ProfileAttachesLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static ProfileAttachesLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileAttachesLayout(LayoutInflation.inflate(inflater, R.layout.profile_attaches, parent, attachToParent));
    }

    @Override
    public FrameLayout getRoot() {
        return mRoot;
    }

    public AppCompatTextView getText1() {
        return mText1;
    }

    public TextView getText2() {
        return mText2;
    }
}
