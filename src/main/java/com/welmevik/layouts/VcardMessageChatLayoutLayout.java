/*
 * Binds the vcard_message_chat_layout views through two nested groups. Child 0 of the root holds
 * the vcard picture and its loading progress, and child 1 holds the title and the contact text.
 * The View constructor walks these groups by index once and keeps each view for its getter. Every
 * other constructor and factory inflates the layout and hands the result to it.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AvatarImageView;
import com.welmevik.app.ui.widget.ImageProgressView;
import com.commit451.foregroundviews.ForegroundLinearLayout;

public class VcardMessageChatLayoutLayout implements ViewHolder {
    public static final int ID = R.layout.vcard_message_chat_layout;

    private final ForegroundLinearLayout mRoot;
    private final AvatarImageView mVcardPicture;
    private final ImageProgressView mLoadingProgress;
    private final TextView mTitle;
    private final TextView mVcardContact;

    public VcardMessageChatLayoutLayout(View view) {
        final ViewGroup group = (ViewGroup) view;
        // The two intermediate groups are cast only to ViewGroup, so their concrete types can
        // change freely. Only their order under the root and the order of their own children
        // matter.
        final ViewGroup vgPictureRoot = (ViewGroup) group.getChildAt(0);
        final ViewGroup vgTextRoot = (ViewGroup) group.getChildAt(1);
        mRoot = (ForegroundLinearLayout) view;
        mVcardPicture = (AvatarImageView) vgPictureRoot.getChildAt(0);
        mLoadingProgress = (ImageProgressView) vgPictureRoot.getChildAt(1);
        // Title and contact are both TextViews, so swapping them in the layout would not throw,
        // but it would swap what each getter returns.
        mTitle = (TextView) vgTextRoot.getChildAt(0);
        mVcardContact = (TextView) vgTextRoot.getChildAt(1);
    }

    public VcardMessageChatLayoutLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.vcard_message_chat_layout, parent, attachToParent));
    }

    public VcardMessageChatLayoutLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.vcard_message_chat_layout, parent, false));
    }

    /**
     * Delegates with a null parent and attachToParent false.
     */
    public static VcardMessageChatLayoutLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    /**
     * parent may be null, and then the root's layout_ attributes are ignored.
     */
    public static VcardMessageChatLayoutLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new VcardMessageChatLayoutLayout(LayoutInflation.inflate(inflater, R.layout.vcard_message_chat_layout, parent, attachToParent));
    }

    @Override
    public ForegroundLinearLayout getRoot() {
        return mRoot;
    }

    public AvatarImageView getVcardPicture() {
        return mVcardPicture;
    }

    public ImageProgressView getLoadingProgress() {
        return mLoadingProgress;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getVcardContact() {
        return mVcardContact;
    }
}
