/*
 * Wraps the audio_record_panel layout and keeps only its root LinearLayout and the Chronometer at
 * child 1. It is not a ViewHolder, so the root is exposed under its own getter name instead of
 * getRoot.
 */
package com.welmevik.layouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;

public class AudioRecordPanelLayout {
    public static final int ID = com.welmevik.R.layout.audio_record_panel;

    private final LinearLayout mAudioRecordingInputPage;
    private final Chronometer  mAudioRecordPanelCounter;

    public AudioRecordPanelLayout(final View root) {
        final ViewGroup group = (ViewGroup) root;
        mAudioRecordingInputPage = (LinearLayout) root;
        // Child 0 is skipped and not held; the Chronometer must stay second in the XML or this
        // cast fails.
        mAudioRecordPanelCounter = (Chronometer) group.getChildAt(1);
    }

    public AudioRecordPanelLayout(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        this(LayoutInflation.inflate(inflater, com.welmevik.R.layout.audio_record_panel, root, attachToRoot));
    }

    public AudioRecordPanelLayout(final ViewGroup parent) {
        // The parent is used only for layout params; the view is not attached.
        this(LayoutInflater.from(parent.getContext()).inflate(com.welmevik.R.layout.audio_record_panel, parent, false));
    }

    public static AudioRecordPanelLayout inflate(final Context context) {
        // No parent, and the view is not attached.
        return inflate(context, null, false);
    }

    public static AudioRecordPanelLayout inflate(final Context context, final ViewGroup root,
            final boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Creates an inflater from the context and passes it through LayoutInflation before
        // wrapping the result.
        return new AudioRecordPanelLayout(LayoutInflation.inflate(inflater, com.welmevik.R.layout.audio_record_panel, root, attachToRoot));
    }

    public LinearLayout getAudioRecordingInputPage() {
        return mAudioRecordingInputPage;
    }

    public Chronometer getAudioRecordPanelCounter() {
        return mAudioRecordPanelCounter;
    }
}
