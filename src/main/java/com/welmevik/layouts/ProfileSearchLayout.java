/*
 * Binds a search form from a LinearLayout root. A nested row at child 1 holds the EditText and an
 * ImageButton. Child 2 is the submit Button and child 3 is a TextView. Root child 0 is not bound
 * to any field. All constructors and factories end in the View constructor, which resolves views
 * by position.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;

public class ProfileSearchLayout
        implements ViewHolder {

    public static final int ID = R.layout.profile_search;

    private final LinearLayout              mRoot;
    private final EditText                  mSearchPublicId;
    private final ImageButton               mEnterQr;
    private final Button                    mSubmit;
    private final TextView                  mMyPublicId;

    public ProfileSearchLayout(View root) {
        ViewGroup scanQRCodeRootBlock = (ViewGroup) root;
        // The search row is looked up at index 1, not 0, because the first child of the root is
        // skipped. Inserting a view before it shifts every index read here.
        ViewGroup searchBlock = (ViewGroup) scanQRCodeRootBlock.getChildAt(1);
        mRoot = (LinearLayout) root;
        mSearchPublicId = (EditText) searchBlock.getChildAt(0);
        // The EditText and ImageButton come from the nested row, while the button and text below
        // come from the root. Moving a view between these levels breaks the casts.
        mEnterQr = (ImageButton) searchBlock.getChildAt(1);
        mSubmit = (Button) scanQRCodeRootBlock.getChildAt(2);
        mMyPublicId = (TextView) scanQRCodeRootBlock.getChildAt(3);
    }

    @SuppressWarnings("unused")
    public ProfileSearchLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }

    @SuppressWarnings("unused")
    public ProfileSearchLayout(ViewGroup parent) {
        // parent must be non-null for its context. Inflating unattached returns the LinearLayout
        // itself.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    public static ProfileSearchLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * Forwards parent and attachToParent as given. The one-argument form passes null and false.
     */
    public static ProfileSearchLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileSearchLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public EditText getSearchPublicId() {
        return mSearchPublicId;
    }

    public ImageButton getEnterQr() {
        return mEnterQr;
    }

    public Button getSubmit() {
        return mSubmit;
    }

    public TextView  getMyPublicId() {
        return mMyPublicId;
    }

}
