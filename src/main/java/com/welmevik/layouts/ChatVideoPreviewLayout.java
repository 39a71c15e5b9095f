/*
 * Binds the chat_video_preview view, a FrameLayout with a thumbnail image at child 0 and a
 * progress-capable button at child 1. The button is drawn over the thumbnail because FrameLayout
 * stacks later children on top. Construction follows the other layout classes: the View
 * constructor does the binding and the rest only inflate.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welmevik.R;
import com.welmevik.app.ui.widget.AttachImageView;
import com.welmevik.app.ui.widget.ImageProgressView;

public class ChatVideoPreviewLayout implements ViewHolder{
    public static final int ID = R.layout.chat_video_preview;
    private final FrameLayout mRoot;
    private final AttachImageView mThumbnail;
    private final ImageProgressView mButton;

    public ChatVideoPreviewLayout(View view) {
        ViewGroup h1 = (ViewGroup) view;
        mRoot = (FrameLayout) view;
        mThumbnail = (AttachImageView) h1.getChildAt(0);
        // mButton must be an ImageProgressView at index 1. A root with only one child leaves it
        // null.
        mButton = (ImageProgressView) h1.getChildAt(1);
    }

    public ChatVideoPreviewLayout(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, R.layout.chat_video_preview, container, attachToRoot));
    }

    public ChatVideoPreviewLayout(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_video_preview, parent, false));
    }

    /**
     * Asks for no container and no attachment, so the caller must place getRoot() into a view
     * hierarchy itself.
     */
    public static ChatVideoPreviewLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static ChatVideoPreviewLayout inflate(Context context, ViewGroup container, boolean attachToRoot) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ChatVideoPreviewLayout l = new ChatVideoPreviewLayout(LayoutInflation.inflate(inflater, R.layout.chat_video_preview, container, attachToRoot));
        return l;
    }

    @Override
    public FrameLayout getRoot() {return mRoot;}
    
    public AttachImageView getThumbnail() {return mThumbnail;}
    
    public ImageProgressView getButton() {return mButton;}
}
