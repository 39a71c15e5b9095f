/*
 * Wraps the notification_settings layout, whose root is itself a ListView, so the single field is
 * the whole tree. It does not implement ViewHolder; the root is reached through
 * getNotificationSettingsRoot instead of getRoot.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmevik.R;

public class NotificationSettingsLayout {
    public static final int ID = R.layout.notification_settings;

    private final ListView mNotificationSettingsRoot;

    public NotificationSettingsLayout(final View view) {
        // The root itself is cast, so the layout's top element must be a ListView or construction
        // throws ClassCastException.
        mNotificationSettingsRoot = (ListView)view;
    }

    public NotificationSettingsLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.notification_settings, parent, attachToParent));
    }

    public NotificationSettingsLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_settings, parent, false));
    }

    public static NotificationSettingsLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    /**
     * Creates the inflater from context on each call and binds the result.
     */
    public static NotificationSettingsLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new NotificationSettingsLayout(LayoutInflation.inflate(inflater, R.layout.notification_settings, parent, attachToParent));
    }

    public ListView getNotificationSettingsRoot() {
        return mNotificationSettingsRoot;
    }
}
