/*
 * Binds the profile_type_friend layout, a StickyScrollView, to typed fields by position. Its
 * single content child is a LinearLayout whose position 0 is a top group (status, base info, first
 * header). Positions 1 to 15 hold the media section, contact rows and lists, the encryption,
 * chat-option and notification entries, and the action buttons. Section views are wrapped in their
 * own binder classes, and plain widgets are cast directly. All construction paths run through the
 * View constructor.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AppCompatTextView;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.lannetia.ui.recycler.NoScrollListRecyclerView;

public class ProfileTypeFriendLayout {
    
    public static final int ID = R.layout.profile_type_friend;
    
    private final StickyScrollView mFriendProfileRoot;
    private final LinearLayout mProfileElementsLayout;
    private final ProfileStatusLayout mStatus;
    private final ProfileBaseInfoLayout mProfileBaseInfo;
    private final TextView mPersonalHeader1;
    private final ProfileAttachesLayout mProfileShowMediaItems;
    private final TextView mPersonalHeader2;
    private final ProfileViewsRowContactLayout mIxdetecId;
    private final NoScrollListRecyclerView mProfileContactsList;
    private final TextView mProfileLocalContactsListHeader;
    private final NoScrollListRecyclerView mProfileLocalContactsList;
    private final View mEncryptionButtonHeader;
    private final AppCompatTextView mEncryptionButton;
    private final View mChatOptionsHeader;
    private final ProfileNotificationsLayout mProfileNotifications;
    private final View mNotificationSettingsHeader;
    private final TextView mProfileUserGotoChatButton;
    private final View mActionButtonsSeparator;
    private final TextView mProfileUserAddRemoveButton;
    private final TextView mProfileUserBlockUnblockButton;
    
    public ProfileTypeFriendLayout(View view) {
        ViewGroup tmpProfileElementsLayout, bootomLayer, topLayer;
        
        // Starts at the root itself; bootomLayer is its first child and topLayer is that child's
        // first child, so the two locals must be set in this order.
        tmpProfileElementsLayout = (ViewGroup) view;
        bootomLayer = (ViewGroup) tmpProfileElementsLayout.getChildAt(0);
        topLayer = (ViewGroup) bootomLayer.getChildAt(0);
        
        mFriendProfileRoot = (StickyScrollView) view;
        // This is the same object as bootomLayer, exposed typed as LinearLayout, so the content
        // child must be a LinearLayout for this cast to pass.
        mProfileElementsLayout = (LinearLayout) tmpProfileElementsLayout.getChildAt(0);
        // Positions 0 to 2 of the top group hold the status section, the base info and the first
        // personal header.
        mStatus = new ProfileStatusLayout(topLayer.getChildAt(0));
        mProfileBaseInfo = new ProfileBaseInfoLayout(topLayer.getChildAt(1));
        mPersonalHeader1 = (TextView) topLayer.getChildAt(2);
        // Reads of bootomLayer start at 1 because position 0 is the top group; adding or removing
        // any child shifts every later index, for example an extra view at 3 would move the
        // contacts list cast onto the contact-row view.
        mProfileShowMediaItems = new ProfileAttachesLayout(bootomLayer.getChildAt(1));
        mPersonalHeader2 = (TextView) bootomLayer.getChildAt(2);
        mIxdetecId = new ProfileViewsRowContactLayout(bootomLayer.getChildAt(3));
        mProfileContactsList = (NoScrollListRecyclerView) bootomLayer.getChildAt(4);
        mProfileLocalContactsListHeader = (TextView) bootomLayer.getChildAt(5);
        mProfileLocalContactsList = (NoScrollListRecyclerView) bootomLayer.getChildAt(6);
        // Headers and the separator are kept as plain View, so their XML class may change freely;
        // only the typed fields constrain what a position must hold.
        mEncryptionButtonHeader = bootomLayer.getChildAt(7);
        // The cast targets the app's own AppCompatTextView from com.welmevik.app.ui.widget, so the
        // XML element at position 8 must be that class.
        mEncryptionButton = (AppCompatTextView) bootomLayer.getChildAt(8);
        mChatOptionsHeader = bootomLayer.getChildAt(9);
        // The notification section at 10 is wrapped in its own binder, between the chat-options
        // header at 9 and the notification-settings header at 11.
        mProfileNotifications = new ProfileNotificationsLayout(bootomLayer.getChildAt(10));
        mNotificationSettingsHeader = bootomLayer.getChildAt(11);
        mProfileUserGotoChatButton = (TextView) bootomLayer.getChildAt(12);
        mActionButtonsSeparator = bootomLayer.getChildAt(13);
        mProfileUserAddRemoveButton = (TextView) bootomLayer.getChildAt(14);
        mProfileUserBlockUnblockButton = (TextView) bootomLayer.getChildAt(15);
    }
    
    public ProfileTypeFriendLayout(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public ProfileTypeFriendLayout(ViewGroup parent) {
        // Uses the parent only for context and layout params, without attaching; the caller adds
        // the returned root.
        this(LayoutInflater.from(parent.getContext()).inflate(ID, parent, false));
    }
    
    public static ProfileTypeFriendLayout inflate(Context ctx) {
        // With a null parent and no attach, the inflated root gets no layout params from a
        // container.
        return inflate(ctx, null, false);
    }
    
    public static ProfileTypeFriendLayout inflate(Context ctx, ViewGroup parent,
            boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        
        return new ProfileTypeFriendLayout(LayoutInflation.inflate(inflater, ID, parent, attachToRoot));
    }
    
    public StickyScrollView getFriendProfileRoot() {
        return mFriendProfileRoot;
    }
    
    public LinearLayout getProfileElementsLayout() {
        return mProfileElementsLayout;
    }
    
    public ProfileStatusLayout getStatus() {
        return mStatus;
    }
    
    public ProfileBaseInfoLayout getProfileBaseInfo() {
        return mProfileBaseInfo;
    }
    
    public TextView getPersonalHeader1() {
        return mPersonalHeader1;
    }
    
    public ProfileAttachesLayout getProfileShowMediaItems() {
        return mProfileShowMediaItems;
    }
    
    public TextView getPersonalHeader2() {
        return mPersonalHeader2;
    }
    
    public ProfileViewsRowContactLayout getIxdetecId() {
        return mIxdetecId;
    }
    
    public NoScrollListRecyclerView getProfileContactsList() {
        return mProfileContactsList;
    }
    
    public TextView getProfileLocalContactsListHeader() {
        return mProfileLocalContactsListHeader;
    }
    
    public NoScrollListRecyclerView getProfileLocalContactsList() {
        return mProfileLocalContactsList;
    }
    
    public View getEncryptionButtonHeader() {
        return mEncryptionButtonHeader;
    }
    
    public AppCompatTextView getEncryptionButton() {
        return mEncryptionButton;
    }
    
    public View getChatOptionsHeader() {
        return mChatOptionsHeader;
    }
    
    public ProfileNotificationsLayout getProfileNotifications() {
        return mProfileNotifications;
    }
    
    public View getNotificationSettingsHeader() {
        return mNotificationSettingsHeader;
    }
    
    public TextView getProfileUserGotoChatButton() {
        return mProfileUserGotoChatButton;
    }
    
    public View getActionButtonsSeparator() {
        return mActionButtonsSeparator;
    }
    
    public TextView getProfileUserAddRemoveButton() {
        return mProfileUserAddRemoveButton;
    }
    
    public TextView getProfileUserBlockUnblockButton() {
        return mProfileUserBlockUnblockButton;
    }
}
