/*
 * Binds the reply_message layout, a RelativeLayout with three children: a divider, the replied-to
 * user name and the quoted message text. Unlike the contact row, it implements only the ViewHolder
 * interface, so it cannot be handed to a RecyclerView adapter as a holder. All construction paths
 * end in the View constructor.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevik.R;

public class ReplyMessageLayout implements ViewHolder {
    
    public static final int ID = R.layout.reply_message;
    
    private final RelativeLayout mRoot;
    private final View mReplyDivider;
    private final TextView mReplyUserName;
    private final TextView mReplyMessage;
    
    public ReplyMessageLayout(View view) {
        ViewGroup root = (ViewGroup) view;
        
        mRoot = (RelativeLayout) view;
        // The divider is kept as a plain View, so any view class works at position 0; positions 1
        // and 2 must be TextViews.
        mReplyDivider = root.getChildAt(0);
        mReplyUserName = (TextView) root.getChildAt(1);
        mReplyMessage = (TextView) root.getChildAt(2);
    }
    
    public ReplyMessageLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public ReplyMessageLayout(ViewGroup parent) {
        // Inflates with the parent's context and layout params without attaching.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static ReplyMessageLayout inflate(Context ctx) {
        // Passes no parent and no attachment.
        return inflate(ctx, null, false);
    }
    
    public static ReplyMessageLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new ReplyMessageLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    /**
     * Returns the root narrowed to RelativeLayout for the ViewHolder interface.
     */
    @Override
    public RelativeLayout getRoot() {
        return mRoot;
    }
    
    public View getReplyDivider() {
        return mReplyDivider;
    }
    
    public TextView getReplyUserName() {
        return mReplyUserName;
    }
    
    public TextView getReplyMessage() {
        return mReplyMessage;
    }
}
