/*
 * Binds a status editor: a FrameLayout root wrapping one container that holds an EditText and a
 * TextView. Unlike the other holders here, it does not implement ViewHolder and has no getRoot.
 * The root is exposed through getProfileStatusRootView instead. Constructors and factories all end
 * in the View constructor.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmevik.R;

public class ProfileStatusLayout {

    public static final int ID = R.layout.profile_status;

    private final FrameLayout           mProfileStatusRootView;
    private final EditText              mProfileStatusTextEditText;
    private final TextView              mProfileStatusDateTextView;

    public ProfileStatusLayout(View root) {
        ViewGroup profileStatusRoot = (ViewGroup) root;
        // Only the wrapper at root child 0 is read. Any other children of the FrameLayout are
        // ignored.
        ViewGroup wrapperProfileStatusContainer = (ViewGroup) profileStatusRoot.getChildAt(0);
        mProfileStatusRootView = (FrameLayout) root;
        // The text editor must be the first child of the wrapper and the TextView the second.
        // Swapping them fails the casts.
        mProfileStatusTextEditText = (EditText) wrapperProfileStatusContainer.getChildAt(0);
        mProfileStatusDateTextView = (TextView) wrapperProfileStatusContainer.getChildAt(1);
    }

    @SuppressWarnings("unused")
    public ProfileStatusLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }

    @SuppressWarnings("unused")
    public ProfileStatusLayout(ViewGroup parent) {
        // Reads the context from parent, so parent must be non-null. The unattached inflate
        // returns the FrameLayout root.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    public static ProfileStatusLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * Builds the inflater from context and forwards the attach flag unchanged.
     */
    public static ProfileStatusLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileStatusLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }

    public FrameLayout getProfileStatusRootView() {
        return mProfileStatusRootView;
    }

    public EditText getProfileStatusTextEditText() {
        return mProfileStatusTextEditText;
    }

    public TextView getProfileStatusDateTextView() {
        return mProfileStatusDateTextView;
    }

}
