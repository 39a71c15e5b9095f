/*
 * Binds a row of two text views stacked in a FrameLayout root. Child 0 is cast to the app's
 * AppCompatTextView and child 1 to a plain TextView. All constructors and factories end in the
 * View constructor.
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

public class ProfileTwoTextRowLayout
        implements ViewHolder {

    public static final int ID = R.layout.profile_two_text_row;

    private final FrameLayout                   mRoot;
    private final AppCompatTextView             mText1;
    private final TextView                      mText2;

    public ProfileTwoTextRowLayout(View root) {
        ViewGroup profileTwoTextBlock = (ViewGroup) root;
        mRoot = (FrameLayout) root;
        // The first text view must be the app's AppCompatTextView subclass, not merely a TextView,
        // or this cast throws. The second view may be any TextView.
        mText1 = (AppCompatTextView) profileTwoTextBlock.getChildAt(0);
        mText2 = (TextView) profileTwoTextBlock.getChildAt(1);
    }

    @SuppressWarnings("unused")
    public ProfileTwoTextRowLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }

    @SuppressWarnings("unused")
    public ProfileTwoTextRowLayout(ViewGroup parent) {
        // Reads the context from parent, so parent must be non-null. With attachToRoot false, the
        // FrameLayout itself is returned.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    /**
     * Passes a null parent and false, so the returned row is not attached anywhere.
     */
    public static ProfileTwoTextRowLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * Builds the inflater from context and forwards parent and attachToParent unchanged.
     */
    public static ProfileTwoTextRowLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileTwoTextRowLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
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
