/*
 * Binds the audio message layout's widgets to the indicator, duration and root views that the base
 * audio holder expects.
 */
package com.welmevik.app.ui.chat.messages

import android.view.View
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.app.ui.widget.TimeTextView
import com.welmevik.layouts.AudioMessageChatLayoutLayout

class AudioViewHolder(panelRootView: View,
                      audioAttachPlayer: AudioAttachPlayer,
                      updater: PeriodicUpdater) : BaseAudioViewHolder(panelRootView, audioAttachPlayer, updater) {

    val layout = AudioMessageChatLayoutLayout(panelRootView)

    init {
        // Runs after layout is assigned, so any use of root, indicator or duration inside
        // initialize() finds the views already built.
        initialize()
    }

    override val indicator: ImageProgressView
        get() = layout.audioActionImageButton

    override val duration: TimeTextView
        get() = layout.audioTimeTextView

    override val root: View get() = layout.root
}
