/*
 * View holder for an audio message in a chat, taking the action image view and the time text from
 * the first two children of the root LinearLayout. ImageProgressView and TimeTextView are app
 * widgets, and the casts require the XML to declare exactly those types in that order.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmevik.app.ui.widget.ImageProgressView;
import com.welmevik.app.ui.widget.TimeTextView;

public class AudioMessageChatLayoutLayout implements ViewHolder {
    public static final int ID = com.welmevik.R.layout.audio_message_chat_layout;

    private final LinearLayout     mRoot;
    private final ImageProgressView mAudioActionImageButton;
    private final TimeTextView      mAudioTimeTextView;

    public AudioMessageChatLayoutLayout(final View root) {
        final ViewGroup group = (ViewGroup) root;
        mRoot = (LinearLayout) root;
        // Index 0 is the action view and index 1 is the time text; swapping them in the XML causes
        // a ClassCastException here.
        mAudioActionImageButton = (ImageProgressView) group.getChildAt(0);
        mAudioTimeTextView = (TimeTextView) group.getChildAt(1);
    }

    public AudioMessageChatLayoutLayout(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, com.welmevik.R.layout.audio_message_chat_layout, root, attachToRoot));
    }

    public AudioMessageChatLayoutLayout(final ViewGroup parent) {
        // The parent supplies layout params, and the holder's root is not attached to it.
        this(LayoutInflater.from(parent.getContext()).inflate(com.welmevik.R.layout.audio_message_chat_layout, parent, false));
    }

    public static AudioMessageChatLayoutLayout inflate(final Context context) {
        // Without a parent, the root gets no parent layout params.
        return inflate(context, null, false);
    }

    /**
     * Every factory path goes through LayoutInflation.inflate before the result is wrapped.
     */
    public static AudioMessageChatLayoutLayout inflate(final Context context, final ViewGroup root,
            final boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new AudioMessageChatLayoutLayout(LayoutInflation.inflate(inflater, com.welmevik.R.layout.audio_message_chat_layout, root, attachToRoot));
    }

    @Override
    public LinearLayout getRoot() {
        return mRoot;
    }

    public ImageProgressView getAudioActionImageButton() {
        return mAudioActionImageButton;
    }

    public TimeTextView getAudioTimeTextView() {
        return mAudioTimeTextView;
    }
}
