/*
 * Holds the add_account_email views as a ViewHolder, finding the email field and the submit button
 * by their child index in the root LinearLayout. Every construction path funnels into the View
 * constructor, so these two children must stay first and second in the XML.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AddAccountEmailLayout implements ViewHolder {
    public static final int ID = com.welmevik.R.layout.add_account_email;

    private final LinearLayout mRoot;
    private final EditText     mEmailInput;
    private final Button       mSubmit;

    public AddAccountEmailLayout(final View root) {
        // The same root serves as a ViewGroup for child lookup and as a LinearLayout for getRoot;
        // a root of any other type fails with a ClassCastException.
        final ViewGroup group = (ViewGroup) root;
        mRoot = (LinearLayout) root;
        mEmailInput = (EditText) group.getChildAt(0);
        mSubmit = (Button) group.getChildAt(1);
    }

    public AddAccountEmailLayout(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, com.welmevik.R.layout.add_account_email, root, attachToRoot));
    }

    public AddAccountEmailLayout(final ViewGroup parent) {
        // The parent supplies layout params only; the view is not attached to it.
        this(LayoutInflater.from(parent.getContext()).inflate(com.welmevik.R.layout.add_account_email, parent, false));
    }

    public static AddAccountEmailLayout inflate(final Context context) {
        // A null root with attach set to false yields a detached view.
        return inflate(context, null, false);
    }

    public static AddAccountEmailLayout inflate(final Context context, final ViewGroup root,
            final boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new AddAccountEmailLayout(LayoutInflation.inflate(inflater, com.welmevik.R.layout.add_account_email, root, attachToRoot));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public EditText getEmailInput() {
        return mEmailInput;
    }

    public Button getSubmit() {
        return mSubmit;
    }
}
