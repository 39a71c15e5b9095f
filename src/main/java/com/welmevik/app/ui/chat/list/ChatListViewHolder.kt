package com.welmevik.app.ui.chat.list

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.welmevik.R
import com.welmevik.app.ChatModelUpdatedEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.CallMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.ui.chat.messages.MessageFormatHelper
import com.welmevik.app.utils.TimeFormatter
import com.welmevik.layouts.ChatListItemLayout
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.withTint

/**
 * One row of the chat list: avatar, title (with a lock for encrypted chats), the latest message
 * or call and its time, the unread marker (a tap marks the chat read) and the missed-call icon.
 * A tap opens the chat, a long press asks for its menu. The row follows its chat's
 * ChatModelUpdatedEvent while it is attached to the window.
 */
class ChatListViewHolder(
	inflater: LayoutInflater,
	parent: ViewGroup,
	private val appModel: AnyAppModel,
	private val onClickListener: ((ChatModel) -> Unit)?,
	private val onLongClickListener: ((ChatModel) -> Unit)?
): ChatListItemLayout(inflater, parent, false), View.OnAttachStateChangeListener {

	private val privateChatAvatar: Drawable
	private val groupChatAvatar: Drawable

	private val userNameFormatter: UserNameFormatter
	private val timeFormatter: TimeFormatter

	private var chatModel: ChatModel? = null

	init {
		val context = parent.context
		privateChatAvatar = ContextCompat.getDrawable(context, R.drawable.avatar_profile)!!
		groupChatAvatar = ContextCompat.getDrawable(context, R.drawable.avatar_group_profile)!!

		val unreadMarkerBackground = ContextCompat.getDrawable(context, R.drawable.ic_unread_marker)!!
		val markerTintedBackground = DrawableCompat.wrap(unreadMarkerBackground)
		DrawableCompat.setTintList(markerTintedBackground, ContextCompat.getColorStateList(context, R.color.unread_marker))
		unreadMarker.setImageDrawable(markerTintedBackground)
		unreadMarker.setOnClickListener {
			chatModel?.markAsRead()
		}

		root.setOnClickListener {
			chatModel?.let { onClickListener?.invoke(it) }
		}
		root.setOnLongClickListener {
			val chat = chatModel
			if (chat != null && onLongClickListener != null) {
				onLongClickListener.invoke(chat)
				true
			} else {
				false
			}
		}

		userNameFormatter = UserNameFormatter(context)
		timeFormatter = TimeFormatter(context)

		root.addOnAttachStateChangeListener(this)
	}

	private val encryptionOnDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) {
		val context = root.context
		ContextCompat.getDrawable(context, R.drawable.ic_lockon)!!.withTint(
				ContextCompat.getColor(context, R.color.grey8D8D8D)
		).apply {
			val iconSize = context.resources.getDimensionPixelSize(R.dimen.chat_list_encrypt_ic_size)
			setBounds(0, 0, iconSize, iconSize)
		}
	}

	fun setChatModel(chatModel: ChatModel) {
		this.chatModel = chatModel
		updateItemView(chatModel)
	}

	private fun updateItemView(model: ChatModel) {
		chatTitle.text = model.getTitle(userNameFormatter)
		chatTitle.setCompoundDrawables(if (model.isEncrypted) encryptionOnDrawable else null, null, null, null)

		val messageTextView = chatMessage
		val messageDateView = chatLastEventDate
		val context = messageTextView.context

		var isMissedCall = false
		val event = model.latestChatEvent
		if (event is TextMessageModel) {
			messageTextView.text = event.getMessageDescriptionText(context)
			messageDateView.setCompoundDrawablesWithIntrinsicBounds(MessageFormatHelper.getMessageIcon(event), 0, 0, 0)
			messageDateView.text = timeFormatter.format(event.eventTime)
		} else if (event is CallMessageModel) {
			val session = event.callSession
			if (session == null) {
				messageTextView.text = null
			} else {
				messageTextView.setText(when {
					session.isSuccessful -> if (session.isIncoming) R.string.call_message_incoming else R.string.call_message_outgoing
					else -> if (session.isIncoming) R.string.call_message_missed else R.string.call_message_canceled
				})
				// A missed call that is not seen yet (status 3) gets the missed-call icon.
				isMissedCall = !session.isSuccessful && session.isIncoming && event.status == 3
			}
			messageDateView.text = timeFormatter.format(event.eventTime)
			messageDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		} else {
			messageTextView.text = context.getText(R.string.chat_empty)
			messageDateView.text = null
			messageDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		}

		unreadMarker.visibility = if (model.isUnread) View.VISIBLE else View.GONE
		missedCallIcon.visibility = if (isMissedCall) View.VISIBLE else View.GONE

		avatar.defaultDrawable = if (model.isPrivate) privateChatAvatar else groupChatAvatar
		avatar.setIdAndUri(model.id, model.avatarCompact)
	}

	/**
	 * Updates posted while the row was detached were missed, so it is redrawn on attach.
	 */
	override fun onViewAttachedToWindow(v: View) {
		appModel.eventBus.register(this)
		chatModel?.let { updateItemView(it) }
	}

	override fun onViewDetachedFromWindow(v: View) {
		appModel.eventBus.unregister(this)
	}

	fun onEventMainThread(event: ChatModelUpdatedEvent) {
		val chatModel = event.model
		if (chatModel == this.chatModel) {
			updateItemView(chatModel)
		}
	}
}
