/*
 * Binds the profile_type_me layout, a NestedScrollView, to typed fields. It reads the children of
 * the scroll view's single content container by position. Not every position is bound: 0, 3, 8 and
 * 10 are skipped, but they still count toward the indices of everything after them. The base info
 * and contact-row sections are wrapped in their own binder classes. Three two-text rows at the end
 * show version and server details. Every constructor and factory ends in the View constructor.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AppCompatTextView;

public class ProfileTypeMeLayout {
    
    public static final int ID = R.layout.profile_type_me;
    
    private final NestedScrollView mProfileRoot;
    private final ProfileBaseInfoLayout mBaseInfo;
    private final ProfileViewsRowContactLayout mMyIxdetecId;
    private final AppCompatTextView mProfileNotifications;
    private final TextView mProfileChatSettings;
    private final TextView mProfileMyDevicesButton;
    private final AppCompatTextView mProfileMediaFilesButton;
    private final TextView mProfileBlockButton;
    private final TextView mProfileFaqButton;
    private final TextView mProfileLegal;
    private final ProfileTwoTextRowLayout mApplicationVersion;
    private final ProfileTwoTextRowLayout mServerAddress;
    private final ProfileTwoTextRowLayout mServerStatusConnection;
    
    public ProfileTypeMeLayout(View view) {
        ViewGroup tmpView;
        
        tmpView = (ViewGroup) view;
        // tmpView is reassigned from the root to its content container, and every read below
        // except mProfileRoot comes from that container.
        tmpView = (ViewGroup) tmpView.getChildAt(0);
        
        mProfileRoot = (NestedScrollView) view;
        // Position 0 of the container is skipped; the first bound child is the base info at 1,
        // followed by the ID contact row at 2.
        mBaseInfo = new ProfileBaseInfoLayout(tmpView.getChildAt(1));
        mMyIxdetecId = new ProfileViewsRowContactLayout(tmpView.getChildAt(2));
        // Position 3 is skipped. Both this field and the media-files button at 7 cast to the app's
        // AppCompatTextView, so those XML elements must be that class.
        mProfileNotifications = (AppCompatTextView) tmpView.getChildAt(4);
        mProfileChatSettings = (TextView) tmpView.getChildAt(5);
        mProfileMyDevicesButton = (TextView) tmpView.getChildAt(6);
        mProfileMediaFilesButton = (AppCompatTextView) tmpView.getChildAt(7);
        // Positions 8 and 10 are skipped, so removing either view would shift the block, FAQ and
        // legal fields onto the wrong children.
        mProfileBlockButton = (TextView) tmpView.getChildAt(9);
        mProfileFaqButton = (TextView) tmpView.getChildAt(11);
        mProfileLegal = (TextView) tmpView.getChildAt(12);
        // The three two-text rows must stay consecutive at 13, 14 and 15.
        mApplicationVersion = new ProfileTwoTextRowLayout(tmpView.getChildAt(13));
        mServerAddress = new ProfileTwoTextRowLayout(tmpView.getChildAt(14));
        mServerStatusConnection = new ProfileTwoTextRowLayout(tmpView.getChildAt(15));
    }
    
    public ProfileTypeMeLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public ProfileTypeMeLayout(ViewGroup parent) {
        // Inflates with the parent's context and layout params but does not attach it.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static ProfileTypeMeLayout inflate(Context ctx) {
        // Inflates without a parent or attachment.
        return inflate(ctx, null, false);
    }
    
    public static ProfileTypeMeLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new ProfileTypeMeLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public NestedScrollView getProfileRoot() {
        return mProfileRoot;
    }
    
    public ProfileBaseInfoLayout getBaseInfo() {
        return mBaseInfo;
    }
    
    public ProfileViewsRowContactLayout getMyIxdetecId() {
        return mMyIxdetecId;
    }
    
    public AppCompatTextView getProfileNotifications() {
        return mProfileNotifications;
    }
    
    public TextView getProfileChatSettings() {
        return mProfileChatSettings;
    }
    
    public TextView getProfileMyDevicesButton() {
        return mProfileMyDevicesButton;
    }
    
    public AppCompatTextView getProfileMediaFilesButton() {
        return mProfileMediaFilesButton;
    }
    
    public TextView getProfileBlockButton() {
        return mProfileBlockButton;
    }
    
    public TextView getProfileFaqButton() {
        return mProfileFaqButton;
    }
    
    public TextView getProfileLegal() {
        return mProfileLegal;
    }
    
    public ProfileTwoTextRowLayout getApplicationVersion() {
        return mApplicationVersion;
    }
    
    public ProfileTwoTextRowLayout getServerAddress() {
        return mServerAddress;
    }
    
    public ProfileTwoTextRowLayout getServerStatusConnection() {
        return mServerStatusConnection;
    }
}
