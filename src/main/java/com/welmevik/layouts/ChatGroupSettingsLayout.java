/*
 * Binds the chat_group_settings screen, a ScrollView whose single content container holds twelve
 * children in a fixed order: base info, media files button, participants header and list, expand
 * and add buttons, notification settings, encryption button, the leave action, and separators
 * between them. Three of those children are wrapped by their own layout classes, which bind their
 * subtrees by position in the same way. This is not a RecyclerView holder, so callers keep the
 * instance and reach views through the getters.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AppCompatTextView;
import com.lannetia.ui.recycler.NoScrollListRecyclerView;

public class ChatGroupSettingsLayout implements ViewHolder{
    public static final int ID = R.layout.chat_group_settings;
    private final ScrollView mRoot;
    private final ProfileGroupBaseInfoLayout mProfileGroupBaseInfo;
    private final ProfileAttachesLayout mProfileMediaFilesButton;
    private final TextView mProfileGroupParticipantsHeader;
    private final NoScrollListRecyclerView mParticipants;
    private final TextView mExpandButton;
    private final TextView mProfileGroupAddParticipant;
    private final View mChatSettingsSeparator;
    private final ProfileNotificationsLayout mProfileNotifications;
    private final View mEncryptionButtonSeparator;
    private final AppCompatTextView mEncryptionButton;
    private final View mActionButtonsSeparator;
    private final TextView mProfileGroupLeaveChat;

    public ChatGroupSettingsLayout(View view) {
        ViewGroup h1 = (ViewGroup) view;
        // The ScrollView's first child is the real container, and every field below indexes into
        // it. If the ScrollView has no child, h2 is null and the next line throws
        // NullPointerException.
        ViewGroup h2 = (ViewGroup) h1.getChildAt(0);
        mRoot = (ScrollView) view;
        // Each nested section gets its own root view and binds itself. Its constructor throws if
        // the child at that index does not have the expected shape.
        mProfileGroupBaseInfo = new ProfileGroupBaseInfoLayout(h2.getChildAt(0));
        mProfileMediaFilesButton = new ProfileAttachesLayout(h2.getChildAt(1));
        mProfileGroupParticipantsHeader = (TextView) h2.getChildAt(2);
        mParticipants = (NoScrollListRecyclerView) h2.getChildAt(3);
        mExpandButton = (TextView) h2.getChildAt(4);
        mProfileGroupAddParticipant = (TextView) h2.getChildAt(5);
        // The separators at indices 6, 8 and 10 are stored without a cast, so any View type is
        // accepted there.
        mChatSettingsSeparator = h2.getChildAt(6);
        mProfileNotifications = new ProfileNotificationsLayout(h2.getChildAt(7));
        mEncryptionButtonSeparator = h2.getChildAt(8);
        mEncryptionButton = (AppCompatTextView) h2.getChildAt(9);
        mActionButtonsSeparator = h2.getChildAt(10);
        mProfileGroupLeaveChat = (TextView) h2.getChildAt(11);
    }

    public ChatGroupSettingsLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.chat_group_settings, container, attachToRoot));
    }

    /**
     * This constructor always passes false, so the returned ScrollView gets the parent's layout
     * params but is not added to it.
     */
    public ChatGroupSettingsLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_group_settings, parent, false));
    }

    public static ChatGroupSettingsLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ChatGroupSettingsLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ChatGroupSettingsLayout l = new ChatGroupSettingsLayout(LayoutInflation.inflate(inflater, R.layout.chat_group_settings, container, attachToRoot));
        return l;
    }

    @Override
    public ScrollView getRoot() {return mRoot;}
    
    public ProfileGroupBaseInfoLayout getProfileGroupBaseInfo() {return mProfileGroupBaseInfo;}
    
    public ProfileAttachesLayout getProfileMediaFilesButton() {return mProfileMediaFilesButton;}
    
    public TextView getProfileGroupParticipantsHeader() {return mProfileGroupParticipantsHeader;}
    
    public NoScrollListRecyclerView getParticipants() {return mParticipants;}
    
    public TextView getExpandButton() {return mExpandButton;}
    
    public TextView getProfileGroupAddParticipant() {return mProfileGroupAddParticipant;}
    
    public View getChatSettingsSeparator() {return mChatSettingsSeparator;}
    
    public ProfileNotificationsLayout getProfileNotifications() {return mProfileNotifications;}
    
    public View getEncryptionButtonSeparator() {return mEncryptionButtonSeparator;}
    
    public AppCompatTextView getEncryptionButton() {return mEncryptionButton;}
    
    public View getActionButtonsSeparator() {return mActionButtonsSeparator;}
    
    public TextView getProfileGroupLeaveChat() {return mProfileGroupLeaveChat;}
}
