/*
 * Binds the chat_typing_view, a LinearLayout whose first child is the typing indicator and whose
 * second is the member names text. It implements getRoot from the ViewHolder interface but is not
 * a RecyclerView holder, so whoever inflates the view creates and keeps the instance.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.lannetia.ui.widget.TypingView;

public class ChatTypingViewLayout implements ViewHolder{
    public static final int ID = R.layout.chat_typing_view;
    private final LinearLayout mRoot;
    private final TypingView mTypingIndicator;
    private final TextView mMemberNames;

    /**
     * No super call is needed because the class has no view-holder base. Both children are read by
     * position, so the XML must keep the indicator first and the names second.
     */
    public ChatTypingViewLayout(View view) {
        ViewGroup h1 = (ViewGroup) view;
        mRoot = (LinearLayout) view;
        mTypingIndicator = (TypingView) h1.getChildAt(0);
        mMemberNames = (TextView) h1.getChildAt(1);
    }

    public ChatTypingViewLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.chat_typing_view, container, attachToRoot));
    }

    public ChatTypingViewLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_typing_view, parent, false));
    }

    public static ChatTypingViewLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * Gets a LayoutInflater from the context and passes container and attachToRoot unchanged to
     * LayoutInflation.inflate, then wraps the result.
     */
    public static ChatTypingViewLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ChatTypingViewLayout l = new ChatTypingViewLayout(LayoutInflation.inflate(inflater, R.layout.chat_typing_view, container, attachToRoot));
        return l;
    }

    @Override
    public LinearLayout getRoot() {return mRoot;}
    
    public TypingView getTypingIndicator() {return mTypingIndicator;}
    
    public TextView getMemberNames() {return mMemberNames;}
}
