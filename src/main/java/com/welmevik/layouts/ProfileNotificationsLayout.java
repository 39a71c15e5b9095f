/*
 * Binds a notification settings block: two switches separated by a divider view, followed by a
 * description text. The LinearLayout root holds all four directly as children 0 to 3, so binding
 * needs no nested lookups. Every constructor and factory funnels into the View constructor.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.SwitchCompatFix;

public class ProfileNotificationsLayout
        implements ViewHolder {

    public static final int ID = R.layout.profile_notifications;

    private final LinearLayout              mRoot;
    private final SwitchCompatFix           mNotification;
    private final View                      mDivider;
    private final SwitchCompatFix           mBadge;
    private final TextView                  mDescription;

    public ProfileNotificationsLayout(View root) {
        ViewGroup profileNotificationsRootBlock = (ViewGroup) root;
        mRoot = (LinearLayout) root;
        // Both switches are cast to SwitchCompatFix, so the layout must use that class rather than
        // a platform switch at indices 0 and 2. A plain view there fails the cast.
        mNotification = (SwitchCompatFix) profileNotificationsRootBlock.getChildAt(0);
        // The divider is kept as a plain View, so any view type may sit at index 1.
        mDivider = profileNotificationsRootBlock.getChildAt(1);
        mBadge = (SwitchCompatFix) profileNotificationsRootBlock.getChildAt(2);
        mDescription = (TextView) profileNotificationsRootBlock.getChildAt(3);
    }

    @SuppressWarnings("unused")
    public ProfileNotificationsLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }

    @SuppressWarnings("unused")
    public ProfileNotificationsLayout(ViewGroup parent) {
        // parent supplies the context and must be non-null. Because attachToRoot is false, the
        // inflated LinearLayout is returned rather than parent.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }

    public static ProfileNotificationsLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * Builds the inflater from context and forwards parent and attachToParent unchanged.
     */
    public static ProfileNotificationsLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new ProfileNotificationsLayout(LayoutInflation.inflate(inflater, ID, parent, attachToParent));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public SwitchCompatFix getNotification() {
        return mNotification;
    }

    public View getDivider() {
        return mDivider;
    }

    public SwitchCompatFix getBadge() {
        return mBadge;
    }

    public TextView getDescription() {
        return mDescription;
    }

}
