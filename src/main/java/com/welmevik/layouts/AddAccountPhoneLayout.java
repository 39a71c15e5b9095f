/*
 * View holder for add_account_phone that resolves eleven views, counting the root, through two
 * levels of child indices. The root holds three wrapper LinearLayouts with two children each,
 * followed by the submit button at index 3. Every entry point reaches the View constructor, so any
 * change to nesting or order in the XML must be mirrored in the indices here.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddAccountPhoneLayout implements ViewHolder {
    public static final int ID = com.welmevik.R.layout.add_account_phone;

    private final LinearLayout mRoot;
    private final LinearLayout mCountrySelector;
    private final ImageView    mCountryFlag;
    private final TextView     mCountryName;
    private final LinearLayout mInputWrapper;
    private final TextView     mPhoneCode;
    private final EditText     mPhoneInput;
    private final LinearLayout mEulaWrapper;
    private final CheckBox     mEulaCheckbox;
    private final TextView     mEulaText;
    private final Button       mSubmit;

    public AddAccountPhoneLayout(final View root) {
        final ViewGroup group = (ViewGroup) root;
        // Children 0 to 2 are cast to ViewGroup here for lookup and cast again to LinearLayout
        // below for the getters; both casts refer to the same objects.
        final ViewGroup countrySelectorGroup = (ViewGroup) group.getChildAt(0);
        final ViewGroup inputWrapperGroup = (ViewGroup) group.getChildAt(1);
        final ViewGroup eulaWrapperGroup = (ViewGroup) group.getChildAt(2);
        mRoot = (LinearLayout) root;
        mCountrySelector = (LinearLayout) group.getChildAt(0);
        // In the country selector, the flag is at index 0 and the name at index 1.
        mCountryFlag = (ImageView) countrySelectorGroup.getChildAt(0);
        mCountryName = (TextView) countrySelectorGroup.getChildAt(1);
        mInputWrapper = (LinearLayout) group.getChildAt(1);
        // In the input wrapper, the phone code label is at index 0 and the editable number at
        // index 1.
        mPhoneCode = (TextView) inputWrapperGroup.getChildAt(0);
        mPhoneInput = (EditText) inputWrapperGroup.getChildAt(1);
        mEulaWrapper = (LinearLayout) group.getChildAt(2);
        // In the EULA wrapper, the checkbox is at index 0 and its text at index 1.
        mEulaCheckbox = (CheckBox) eulaWrapperGroup.getChildAt(0);
        mEulaText = (TextView) eulaWrapperGroup.getChildAt(1);
        // The submit button is a direct child of the root and comes after the three wrappers.
        mSubmit = (Button) group.getChildAt(3);
    }

    public AddAccountPhoneLayout(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, com.welmevik.R.layout.add_account_phone, root, attachToRoot));
    }

    public AddAccountPhoneLayout(final ViewGroup parent) {
        // Inflates against the parent for its layout params without attaching to it.
        this(LayoutInflater.from(parent.getContext()).inflate(com.welmevik.R.layout.add_account_phone, parent, false));
    }

    public static AddAccountPhoneLayout inflate(final Context context) {
        // Detached inflation with no parent.
        return inflate(context, null, false);
    }

    public static AddAccountPhoneLayout inflate(final Context context, final ViewGroup root,
            final boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new AddAccountPhoneLayout(LayoutInflation.inflate(inflater, com.welmevik.R.layout.add_account_phone, root, attachToRoot));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public LinearLayout getCountrySelector() {
        return mCountrySelector;
    }

    public ImageView getCountryFlag() {
        return mCountryFlag;
    }

    public TextView getCountryName() {
        return mCountryName;
    }

    public LinearLayout getInputWrapper() {
        return mInputWrapper;
    }

    public TextView getPhoneCode() {
        return mPhoneCode;
    }

    public EditText getPhoneInput() {
        return mPhoneInput;
    }

    public LinearLayout getEulaWrapper() {
        return mEulaWrapper;
    }

    public CheckBox getEulaCheckbox() {
        return mEulaCheckbox;
    }

    public TextView getEulaText() {
        return mEulaText;
    }

    public Button getSubmit() {
        return mSubmit;
    }
}
