/*
 * Binds an audio attachment to a list row, adding the owning user's formatted name and the
 * creation date to the playback handling of BaseAudioViewHolder. All the view getters read fields
 * of one layout wrapper. show keeps at most one live subscription to the attachment's user cell,
 * and stop drops it.
 */
package com.welmevik.app.ui.media.pics

import android.view.View
import android.widget.TextView

import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.createRippleForegroundDrawable
import com.welmevik.app.ui.chat.messages.AudioAttachPlayer
import com.welmevik.app.ui.chat.messages.BaseAudioViewHolder
import com.welmevik.app.ui.chat.messages.PeriodicUpdater
import com.welmevik.app.ui.widget.DateTextView
import com.welmevik.app.ui.widget.ImageProgressView
import com.welmevik.app.ui.widget.TimeTextView
import com.welmevik.layouts.MediaThumbnailListItemLayout
import com.welmevik.utils.UserNameFormatter

import sodium.Listener

class AudioAttachViewHolder(panelRootView: View, audioAttachPlayer: AudioAttachPlayer, updater: PeriodicUpdater) : BaseAudioViewHolder(panelRootView, audioAttachPlayer, updater) {

	private val layout: MediaThumbnailListItemLayout
	private val userFormatter: UserNameFormatter
	private var userModelListener: Listener? = null

	override val root: View
		get() = layout.root

	override val indicator: ImageProgressView
		get() = layout.icon

	private val caption: TextView
		get() = layout.caption

	override val duration: TimeTextView
		get() = layout.detail

	private val creationDate: DateTextView
		get() = layout.creationDate

	/**
	 * layout is assigned first because the root, indicator and duration overrides read it, and
	 * both the ripple line and initialize() use them.
	 */
	init {
		layout = MediaThumbnailListItemLayout(panelRootView)
		userFormatter = UserNameFormatter(panelRootView.context)
		layout.root.foreground = createRippleForegroundDrawable(root.context)
		initialize()
	}

	override fun show(attach: AttachModel) {
		// Dropping the previous subscription keeps a reused holder from writing an earlier
		// attachment's user name into the caption. A null user clears the caption.
		userModelListener?.unlisten()
		userModelListener = attach.userModelCell.listen {
			val appUser = it.value
			caption.text = if (appUser == null) null else userFormatter.format(appUser)
		}
		duration.setDurationText(attach.durationMs.toLong())
		creationDate.setDateText(attach.vo.createdDate)
		super.show(attach)
	}

	override fun stop() {
		super.stop()
		userModelListener?.unlisten()
	}
}
