/*
 * Wraps the message_info layout, whose root is itself the ListView of message events, so there are
 * no children to walk. It does not implement ViewHolder and has no getRoot; getMessageEventList
 * returns the root.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmevik.R;

public class MessageInfoLayout {
    public static final int ID = R.layout.message_info;

    private final ListView mMessageEventList;

    public MessageInfoLayout(final View view) {
        // A null view is stored as null without error, since casting null succeeds.
        mMessageEventList = (ListView)view;
    }

    /**
     * Binds whatever LayoutInflation.inflate returns, which must be the ListView root.
     */
    public MessageInfoLayout(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.message_info, parent, attachToParent));
    }

    public MessageInfoLayout(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_info, parent, false));
    }

    public static MessageInfoLayout inflate(final Context context) {
        return inflate(context, null, false);
    }

    public static MessageInfoLayout inflate(final Context context, final ViewGroup parent, final boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new MessageInfoLayout(LayoutInflation.inflate(inflater, R.layout.message_info, parent, attachToParent));
    }

    public ListView getMessageEventList() {
        return mMessageEventList;
    }
}
