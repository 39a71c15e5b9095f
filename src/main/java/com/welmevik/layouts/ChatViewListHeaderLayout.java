/*
 * Holds the date TextView of a chat_view_list_header view, taken as the root's first child. It
 * keeps no reference to the root and implements no interface, so callers who need the root must
 * keep the view they passed in.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevik.R;

public class ChatViewListHeaderLayout {
    public static final int ID = R.layout.chat_view_list_header;
    private final TextView mDate;

    public ChatViewListHeaderLayout(View view) {
        ViewGroup h1 = (ViewGroup) view;
        // An empty root leaves mDate null, and a first child that is not a TextView throws
        // ClassCastException.
        mDate = (TextView) h1.getChildAt(0);
    }

    public ChatViewListHeaderLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.chat_view_list_header, container, attachToRoot));
    }

    public ChatViewListHeaderLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_view_list_header, parent, false));
    }

    public static ChatViewListHeaderLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ChatViewListHeaderLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ChatViewListHeaderLayout l = new ChatViewListHeaderLayout(LayoutInflation.inflate(inflater, R.layout.chat_view_list_header, container, attachToRoot));
        return l;
    }

    public TextView getDate() {return mDate;}
}
