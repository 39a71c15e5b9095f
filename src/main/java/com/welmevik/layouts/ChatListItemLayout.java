/*
 * Holds one chat_list_item row for a RecyclerView. The root is a ForegroundRelativeLayout with
 * five children: a flip view around the avatar, a title-and-date block, the message preview, a
 * missed-call icon and an unread marker. The View constructor walks two levels and keeps both the
 * containers and the views inside them, so callers can work with either. The other constructors
 * and the static inflate methods only produce the view and pass it on.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;
import com.commit451.foregroundviews.ForegroundRelativeLayout;
import com.lannetia.ui.layout.ChatTitleAndDateLayout;

import eu.davidea.flipview.FlipView;

public class ChatListItemLayout extends RecyclerView.ViewHolder implements ViewHolder{
    public static final int ID = R.layout.chat_list_item;
    private final ForegroundRelativeLayout mRoot;
    private final FlipView mFlipView;
    private final AvatarImageView mAvatar;
    private final ChatTitleAndDateLayout mChatTitleBlock;
    private final TextView mChatTitle;
    private final TextView mChatLastEventDate;
    private final TextView mChatMessage;
    private final ImageView mMissedCallIcon;
    private final ImageView mUnreadMarker;

    public ChatListItemLayout(View view) {
        super(view);
        ViewGroup h1 = (ViewGroup) view;
        // h2 and h3 are the same children that are later stored as mFlipView and mChatTitleBlock.
        // They are cast to ViewGroup here only so their own children can be read.
        ViewGroup h2 = (ViewGroup) h1.getChildAt(0);
        ViewGroup h3 = (ViewGroup) h1.getChildAt(1);
        mRoot = (ForegroundRelativeLayout) view;
        mFlipView = (FlipView) h1.getChildAt(0);
        // Traced path: root child 0 is the FlipView, and its child 0 is the avatar. The avatar
        // therefore sits inside the flip container, not directly under the root.
        mAvatar = (AvatarImageView) h2.getChildAt(0);
        mChatTitleBlock = (ChatTitleAndDateLayout) h1.getChildAt(1);
        // Children 0 and 1 of the title block are the title and the last-event date. They can be
        // reached directly and also through getChatTitleBlock.
        mChatTitle = (TextView) h3.getChildAt(0);
        mChatLastEventDate = (TextView) h3.getChildAt(1);
        mChatMessage = (TextView) h1.getChildAt(2);
        mMissedCallIcon = (ImageView) h1.getChildAt(3);
        // Index 4 is the last child read, and any children after it are ignored.
        mUnreadMarker = (ImageView) h1.getChildAt(4);
    }

    public ChatListItemLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.chat_list_item, container, attachToRoot));
    }

    public ChatListItemLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false));
    }

    public static ChatListItemLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ChatListItemLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ChatListItemLayout l = new ChatListItemLayout(LayoutInflation.inflate(inflater, R.layout.chat_list_item, container, attachToRoot));
        return l;
    }

    @Override
    public ForegroundRelativeLayout getRoot() {return mRoot;}
    
    public FlipView getFlipView() {return mFlipView;}
    
    public AvatarImageView getAvatar() {return mAvatar;}
    
    public ChatTitleAndDateLayout getChatTitleBlock() {return mChatTitleBlock;}
    
    public TextView getChatTitle() {return mChatTitle;}
    
    public TextView getChatLastEventDate() {return mChatLastEventDate;}
    
    public TextView getChatMessage() {return mChatMessage;}
    
    public ImageView getMissedCallIcon() {return mMissedCallIcon;}
    
    public ImageView getUnreadMarker() {return mUnreadMarker;}
}
