/*
 * Shows one chat as a list row: a title with an optional lock icon, a summary of the latest event,
 * its time, an unread marker and an avatar. setChatModel stores the chat with the search state and
 * draws the row through updateItemView. While the row is attached it listens on the app event bus
 * and redraws when an update event carries the same chat. Attaching also redraws from the stored
 * chat, and detaching stops listening.
 */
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
import com.welmevik.utils.withTint
import com.welmevik.utils.SearchQuery
import com.welmevik.utils.UserNameFormatter

class ChatListChatModelViewHolder(
	inflater: LayoutInflater,
	parent: ViewGroup,
	private val appModel: AnyAppModel
): ChatListItemLayout(inflater, parent, false), View.OnAttachStateChangeListener {

	private val privateChatAvatar: Drawable
	private val groupChatAvatar: Drawable

	private val userNameFormatter: UserNameFormatter
	private val timeFormatter: TimeFormatter

	private var chatModel: ChatModel? = null
	private var searchQuery: SearchQuery? = null
	private var occurrenceCount: Int = 0

	init {
		val context = parent.context
		privateChatAvatar = ContextCompat.getDrawable(context, R.drawable.avatar_profile)!!
		groupChatAvatar = ContextCompat.getDrawable(context, R.drawable.avatar_group_profile)!!

		// Unread marker
		val unreadMarkerBackground = ContextCompat.getDrawable(context, R.drawable.ic_unread_marker)!!
		val markerTintedBackground = DrawableCompat.wrap(unreadMarkerBackground)
		DrawableCompat.setTintList(markerTintedBackground, ContextCompat.getColorStateList(context, R.color.unread_marker))
		unreadMarker.setImageDrawable(markerTintedBackground)
		// Tapping the marker asks the bound chat to mark itself read; before any chat is bound it
		// does nothing.
		unreadMarker.setOnClickListener {
			chatModel?.markAsRead()
		}

		userNameFormatter = UserNameFormatter(context)
		timeFormatter = TimeFormatter(context)

		root.addOnAttachStateChangeListener(this)
	}

	/**
	 * Built on first use with explicit bounds, because setCompoundDrawables expects drawables
	 * whose bounds are already set.
	 */
	private val encryptionOnDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) {
		val context = root.context
		ContextCompat.getDrawable(context, R.drawable.ic_lockon)!!.withTint(
				ContextCompat.getColor(context, R.color.grey8D8D8D)
		).apply {
			val iconSize = context.resources.getDimensionPixelSize(R.dimen.chat_list_encrypt_ic_size)
			setBounds(0,0, iconSize, iconSize)
		}
	}

	/**
	 * A null chat clears the stored model but leaves the views as they were; the query and count
	 * are kept for later redraws.
	 */
	fun setChatModel(chatModel: ChatModel?, occurrenceCount: Int, searchQuery: SearchQuery) {
		this.chatModel = chatModel
		this.searchQuery = searchQuery
		this.occurrenceCount = occurrenceCount

		chatModel?.let {
			updateItemView(it)
		}
	}

	fun updateItemView(model: ChatModel) {
		chatTitle.text = searchQuery?.formatBold(model.getTitle(userNameFormatter))

		// -----------------------------------------------------------------------------
		// Encryption icon
		// -----------------------------------------------------------------------------
		chatTitle.setCompoundDrawables(if (model.isEncrypted) encryptionOnDrawable else null, null, null, null)

		// -----------------------------------------------------------------------------
		// Message text
		// -----------------------------------------------------------------------------
		val messageTextView = chatMessage
		val messageDateView = chatLastEventDate
		val context = messageTextView.context

		val event = model.latestChatEvent
		// The same row is redrawn for different chats, so the colour is set on every pass rather
		// than once.
		messageTextView.setTextColor(ContextCompat.getColor(context, R.color.grey8D8D8D))
		if (event is TextMessageModel) {
			// Local copies let the compiler smart-cast the mutable fields.
			val occurrenceCount = occurrenceCount
			val searchQuery = searchQuery
			messageTextView.text = when {
				// A non-zero count replaces the preview, for example 3 fills the search-result
				// string with 3; otherwise the description is shown with the query in bold.
				occurrenceCount != 0 -> context.getString(R.string.chat_search_text, occurrenceCount)
				searchQuery != null -> searchQuery.formatBold(event.getMessageDescriptionText(context) ?: "")
				else -> null
			}

			messageDateView.setCompoundDrawablesWithIntrinsicBounds(MessageFormatHelper.getMessageIcon(event), 0, 0, 0)
			messageDateView.text = timeFormatter.format(event.eventTime)
		} else if (event is CallMessageModel) {
			event.callSession?.let {
				// Successful calls read as incoming or outgoing by direction; unsuccessful ones
				// read as missed when incoming and canceled when outgoing.
				val textId = when {
					it.isSuccessful -> {
						if (it.isIncoming) R.string.call_message_incoming
						else R.string.call_message_outgoing
					}
					else -> {
						if (it.isIncoming) R.string.call_message_missed
						else R.string.call_message_canceled
					}
				}
				messageTextView.setText(textId)
			}

			messageDateView.text = timeFormatter.format(event.eventTime)
			// Clears any event icon left from a text message shown earlier in this row.
			messageDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		} else {
			messageTextView.text = context.getText(R.string.chat_empty)
			messageDateView.text = null

			messageDateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		}

		// The missed-call icon is always hidden here; the unread marker follows the chat.
		unreadMarker.visibility = if (model.isUnread) View.VISIBLE else View.GONE
		missedCallIcon.visibility = View.GONE

		avatar.defaultDrawable = if (model.isPrivate) privateChatAvatar else groupChatAvatar
		avatar.setIdAndUri(model.id, model.avatarCompact)
	}

	override fun onViewAttachedToWindow(v: View) {
		// Registration lasts only while attached, paired with the unregister in
		// onViewDetachedFromWindow.
		appModel.eventBus.register(this)
		chatModel?.let {
			updateItemView(it)
		}
	}

	override fun onViewDetachedFromWindow(v: View) {
		appModel.eventBus.unregister(this)
	}

	/**
	 * Compared with ==, so the row redraws when the event's chat equals the one bound here; other
	 * chats are ignored.
	 */
	fun onEventMainThread(event: ChatModelUpdatedEvent) {
		val chatModel = event.model
		if (chatModel == this.chatModel) {
			this.updateItemView(chatModel)
		}
	}
}
