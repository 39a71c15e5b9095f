/*
 * Wraps the inflated add_account_email_confirm layout, finds its views by child position rather
 * than by ID, and exposes each one through a getter. Every constructor and factory ends in the
 * View constructor, so the XML child order is the contract: reordering the children breaks the
 * casts at runtime.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

public class AddAccountEmailConfirmLayout {
    public static final int ID = com.welmevik.R.layout.add_account_email_confirm;

    private final ScrollView mEnterPinRoot;
    private final TextView   mContactView;
    private final TextView   mComment;
    private final EditText   mPin;
    private final TextView   mPinCounter;
    private final Button     mResendPin;
    private final Button     mRequestCall;

    public AddAccountEmailConfirmLayout(final View root) {
        // The root is a ScrollView whose first child holds the content. Children 0 through 5 of
        // that container are read in order, so the six indices must match the XML exactly.
        final ViewGroup content = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        mEnterPinRoot = (ScrollView) root;
        mContactView = (TextView) content.getChildAt(0);
        mComment = (TextView) content.getChildAt(1);
        mPin = (EditText) content.getChildAt(2);
        mPinCounter = (TextView) content.getChildAt(3);
        mResendPin = (Button) content.getChildAt(4);
        mRequestCall = (Button) content.getChildAt(5);
    }

    public AddAccountEmailConfirmLayout(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        // Inflation is delegated to LayoutInflation using the caller's root and attach choice.
        this(LayoutInflation.inflate(inflater, com.welmevik.R.layout.add_account_email_confirm, root, attachToRoot));
    }

    public AddAccountEmailConfirmLayout(final ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params for
        // that parent without adding the view to it.
        this(LayoutInflater.from(parent.getContext()).inflate(com.welmevik.R.layout.add_account_email_confirm, parent, false));
    }

    public static AddAccountEmailConfirmLayout inflate(final Context context) {
        // Inflates with no parent and without attaching.
        return inflate(context, null, false);
    }

    public static AddAccountEmailConfirmLayout inflate(final Context context, final ViewGroup root,
            final boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new AddAccountEmailConfirmLayout(LayoutInflation.inflate(inflater, com.welmevik.R.layout.add_account_email_confirm, root, attachToRoot));
    }

    public ScrollView getEnterPinRoot() {
        return mEnterPinRoot;
    }

    public TextView getContactView() {
        return mContactView;
    }

    public TextView getComment() {
        return mComment;
    }

    public EditText getPin() {
        return mPin;
    }

    public TextView getPinCounter() {
        return mPinCounter;
    }

    public Button getResendPin() {
        return mResendPin;
    }

    public Button getRequestCall() {
        return mRequestCall;
    }
}
