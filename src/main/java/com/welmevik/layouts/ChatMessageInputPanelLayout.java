/*
 * Binds the chat_message_input_panel tree, a RelativeLayout with four children: a top separator, a
 * reply preview block, an edit preview block, and the message input frame. That frame holds the
 * buttons, the text field, the hints and the audio record panel. The View constructor first
 * resolves the nested containers h2 to h6, then reads every field by position from the root or
 * from one of those containers. It hands the audio panel child to its own layout class. There is
 * no RecyclerView base and no getRoot; getMessageInputRoot returns the root instead.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevik.R;
import com.lannetia.ui.widget.AutoResizeTextView;

public class ChatMessageInputPanelLayout {
    public static final int ID = R.layout.chat_message_input_panel;
    private final RelativeLayout mMessageInputRoot;
    private final View mChatInputSeparatorQuote;
    private final LinearLayout mReplyBlock;
    private final View mReplyInputBlockDivider;
    private final LinearLayout mReplyTextContainer;
    private final TextView mReplyBlockUserName;
    private final TextView mReplyBlockMessage;
    private final ImageView mReplyBlockDismiss;
    private final LinearLayout mEditBlock;
    private final View mEditInputBlockDivider;
    private final LinearLayout mOriginalText;
    private final TextView mEditBlockMessage;
    private final ImageView mEditBlockDismiss;
    private final FrameLayout mMessageInput;
    private final ImageView mAttachButton;
    private final ImageView mSmilesButton;
    private final EditText mMessageEditText;
    private final AutoResizeTextView mMessageHintText;
    private final AutoResizeTextView mAudioRecordHint;
    private final AudioRecordPanelLayout mAudioPanel;
    private final ImageView mRecordButton;
    private final ImageView mSubmitButton;
    private final ImageView mCallButton;
    private final View mChatInputSeparator;

    public ChatMessageInputPanelLayout(View view) {
        ViewGroup h1 = (ViewGroup) view;
        // The containers must be resolved before the fields, because the fields read from them. h3
        // and h5 are grandchildren, so their parents h2 and h4 must be cast first.
        ViewGroup h2 = (ViewGroup) h1.getChildAt(1);
        ViewGroup h3 = (ViewGroup) h2.getChildAt(1);
        ViewGroup h4 = (ViewGroup) h1.getChildAt(2);
        ViewGroup h5 = (ViewGroup) h4.getChildAt(2);
        ViewGroup h6 = (ViewGroup) h1.getChildAt(3);
        mMessageInputRoot = (RelativeLayout) view;
        mChatInputSeparatorQuote = h1.getChildAt(0);
        mReplyBlock = (LinearLayout) h1.getChildAt(1);
        mReplyInputBlockDivider = h2.getChildAt(0);
        mReplyTextContainer = (LinearLayout) h2.getChildAt(1);
        // Traced path for the reply user name: root child 1 (reply block), then its child 1 (text
        // container), then that container's child 0. Moving the dismiss button ahead of the text
        // container in the XML would break these casts.
        mReplyBlockUserName = (TextView) h3.getChildAt(0);
        mReplyBlockMessage = (TextView) h3.getChildAt(1);
        mReplyBlockDismiss = (ImageView) h2.getChildAt(2);
        mEditBlock = (LinearLayout) h1.getChildAt(2);
        // The edit block's indices sit one place later than the matching reply views: divider at
        // 1, original-text container at 2 and dismiss at 3. The message is child 1 of that
        // container.
        mEditInputBlockDivider = h4.getChildAt(1);
        mOriginalText = (LinearLayout) h4.getChildAt(2);
        mEditBlockMessage = (TextView) h5.getChildAt(1);
        mEditBlockDismiss = (ImageView) h4.getChildAt(3);
        mMessageInput = (FrameLayout) h1.getChildAt(3);
        // The input frame h6 holds ten children, from the attach button at 0 to the bottom
        // separator at 9. If the frame has fewer children, the trailing fields get null.
        mAttachButton = (ImageView) h6.getChildAt(0);
        mSmilesButton = (ImageView) h6.getChildAt(1);
        mMessageEditText = (EditText) h6.getChildAt(2);
        mMessageHintText = (AutoResizeTextView) h6.getChildAt(3);
        mAudioRecordHint = (AutoResizeTextView) h6.getChildAt(4);
        // The audio panel child is wrapped, so its constructor binds its own subtree and throws if
        // that child's shape differs.
        mAudioPanel = new AudioRecordPanelLayout(h6.getChildAt(5));
        mRecordButton = (ImageView) h6.getChildAt(6);
        mSubmitButton = (ImageView) h6.getChildAt(7);
        mCallButton = (ImageView) h6.getChildAt(8);
        mChatInputSeparator = h6.getChildAt(9);
    }

    public ChatMessageInputPanelLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.chat_message_input_panel, container, attachToRoot));
    }

    public ChatMessageInputPanelLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_input_panel, parent, false));
    }

    public static ChatMessageInputPanelLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ChatMessageInputPanelLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ChatMessageInputPanelLayout l = new ChatMessageInputPanelLayout(LayoutInflation.inflate(inflater, R.layout.chat_message_input_panel, container, attachToRoot));
        return l;
    }

    public RelativeLayout getMessageInputRoot() {return mMessageInputRoot;}
    
    public View getChatInputSeparatorQuote() {return mChatInputSeparatorQuote;}
    
    public LinearLayout getReplyBlock() {return mReplyBlock;}
    
    public View getReplyInputBlockDivider() {return mReplyInputBlockDivider;}
    
    /**
     * Returns the reply text container, the LinearLayout that holds the reply user name and
     * message.
     */
    public LinearLayout getTextxxxxx() {return mReplyTextContainer;}
    
    public TextView getReplyBlockUserName() {return mReplyBlockUserName;}
    
    public TextView getReplyBlockMessage() {return mReplyBlockMessage;}
    
    public ImageView getReplyBlockDismiss() {return mReplyBlockDismiss;}
    
    public LinearLayout getEditBlock() {return mEditBlock;}
    
    public View getEditInputBlockDivider() {return mEditInputBlockDivider;}
    
    public LinearLayout getOriginalText() {return mOriginalText;}
    
    public TextView getEditBlockMessage() {return mEditBlockMessage;}
    
    public ImageView getEditBlockDismiss() {return mEditBlockDismiss;}
    
    public FrameLayout getMessageInput() {return mMessageInput;}
    
    public ImageView getAttachButton() {return mAttachButton;}
    
    public ImageView getSmilesButton() {return mSmilesButton;}
    
    public EditText getMessageEditText() {return mMessageEditText;}
    
    public AutoResizeTextView getMessageHintText() {return mMessageHintText;}
    
    public AutoResizeTextView getAudioRecordHint() {return mAudioRecordHint;}
    
    public AudioRecordPanelLayout getAudioPanel() {return mAudioPanel;}
    
    public ImageView getRecordButton() {return mRecordButton;}
    
    public ImageView getSubmitButton() {return mSubmitButton;}
    
    public ImageView getCallButton() {return mCallButton;}
    
    public View getChatInputSeparator() {return mChatInputSeparator;}
}
