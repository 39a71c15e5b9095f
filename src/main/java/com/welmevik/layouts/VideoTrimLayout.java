/*
 * Binds the video_trim layout: a FrameLayout root with three children, in order the video player,
 * the play button and the TrimTimeBar. The View constructor casts each child by index and keeps
 * it. The remaining constructors and the static factories only inflate R.layout.video_trim and
 * pass the root in.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.welmevik.R;
import com.welmevik.app.ui.media.video.TrimTimeBar;

public class VideoTrimLayout implements ViewHolder {
    public static final int ID = R.layout.video_trim;

    private final FrameLayout mRoot;
    private final VideoView mVideoPlayer;
    private final ImageButton mPlayButton;
    private final TrimTimeBar mTimeBar;

    public VideoTrimLayout(View view) {
        final ViewGroup group = (ViewGroup) view;
        mRoot = (FrameLayout) view;
        // Each child has a distinct type, so reordering the layout makes these casts throw
        // ClassCastException at construction rather than binding the wrong view.
        mVideoPlayer = (VideoView) group.getChildAt(0);
        mPlayButton = (ImageButton) group.getChildAt(1);
        mTimeBar = (TrimTimeBar) group.getChildAt(2);
    }

    public VideoTrimLayout(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        this(LayoutInflation.inflate(inflater, R.layout.video_trim, parent, attachToParent));
    }

    public VideoTrimLayout(ViewGroup parent) {
        // The view is inflated with the parent's layout parameters but not attached, so the caller
        // must add it.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_trim, parent, false));
    }

    public static VideoTrimLayout inflate(Context context) {
        return inflate(context, null, false);
    }

    public static VideoTrimLayout inflate(Context context, ViewGroup parent, boolean attachToParent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new VideoTrimLayout(LayoutInflation.inflate(inflater, R.layout.video_trim, parent, attachToParent));
    }

    @Override
    public FrameLayout getRoot() {
        return mRoot;
    }

    public VideoView getVideoPlayer() {
        return mVideoPlayer;
    }

    public ImageButton getPlayButton() {
        return mPlayButton;
    }

    public TrimTimeBar getTimeBar() {
        return mTimeBar;
    }
}
