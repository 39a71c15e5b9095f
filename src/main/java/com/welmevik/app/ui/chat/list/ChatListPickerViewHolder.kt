/*
 * Renders one chat as a selectable row in a picker list. The row shows the title with a lock icon
 * for encrypted chats, a summary and time of the latest event, a default avatar chosen by chat
 * type, and a flip view that mirrors selection. setChatModel stores the model and flags and then
 * draws the row. While the root is attached to a window, the holder is registered on the app event
 * bus and redraws when an update arrives for an equal model; it unregisters on detach. A tap on
 * the root passes the chat and the adapter position to the optional callback.
 */
package com.welmevik.app.ui.chat.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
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
import kotlin.LazyThreadSafetyMode

class ChatListPickerViewHolder(
    inflater: LayoutInflater,
    val parent: ViewGroup,
    private val appModel: AnyAppModel,
    private val onClickListener: ((ChatModel, Int) -> Unit)? = null
) : ChatListItemLayout(inflater, parent, false),
    View.OnAttachStateChangeListener, View.OnClickListener {

    private val context: Context
    private val privateChatAvatar: Drawable
    private val groupChatAvatar: Drawable

    private var chatModel: ChatModel? = null
    private var isSelected = false
    private var canBeSelected = true

    /**
     * This is created on first use, so rows for unencrypted chats never load it. The bounds are
     * set here because setCompoundDrawables draws a drawable within its own bounds, and a drawable
     * with empty bounds shows nothing. NONE mode skips locking, so reads are expected on a single
     * thread.
     */
    private val encryptionOnDrawable: Drawable by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(root.context, R.drawable.ic_lockon_small)!!.withTint(
            ContextCompat.getColor(
                root.context,
                R.color.grey8D8D8D
            )
        ).apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    private val userNameFormatter: UserNameFormatter
    private val timeFormatter: TimeFormatter

    init {
        context = root.context
        canBeSelected = true
        privateChatAvatar = ContextCompat.getDrawable(context, R.drawable.avatar_profile)!!
        groupChatAvatar = ContextCompat.getDrawable(context, R.drawable.avatar_group_profile)!!
        userNameFormatter = UserNameFormatter(context)
        timeFormatter = TimeFormatter(context)

        root.setOnClickListener(this)
        root.addOnAttachStateChangeListener(this)
    }

    /**
     * A null model clears the stored chat but leaves the previous drawing in place. A non-null
     * model is drawn immediately with the new selection flags.
     */
    fun setChatModel(model: ChatModel?, isSelected: Boolean, canBeSelected: Boolean) {
        chatModel = model
        this.isSelected = isSelected
        this.canBeSelected = canBeSelected
        model?.let {
            updateItemView(it)
        }
    }

    fun updateItemView(model: ChatModel) {
        this.chatTitle.text = model.getTitle(userNameFormatter)

        chatTitle.setCompoundDrawables(
            if (model.isEncrypted()) {
                encryptionOnDrawable
            } else {
                null
            },
            null,
            null,
            null
        )

        val message = chatMessage
        val date = chatLastEventDate
        // Only text and call events get a summary. Any other event type, or null, falls through to
        // the empty-chat text.
        val latestChatEvent = model.getLatestChatEvent()

        if (latestChatEvent is TextMessageModel) {
            message.text = latestChatEvent.getMessageDescriptionText(context)
            message.setTextColor(context.resources.getColor(R.color.grey8D8D8D))
            // Because holders are reused, each branch sets or clears this start icon, so an icon
            // from the previous chat never stays on the row.
            date.setCompoundDrawablesWithIntrinsicBounds(
                MessageFormatHelper.getMessageIcon(
                    latestChatEvent
                ), 0, 0, 0
            )
            date.text = timeFormatter.format(latestChatEvent.eventTime)
        } else if (latestChatEvent is CallMessageModel) {
            val session = latestChatEvent.callSession
            session?.let {
                // The summary depends on two flags: successful and incoming gives incoming,
                // successful and outgoing gives outgoing, unsuccessful and incoming gives missed,
                // and unsuccessful and outgoing gives canceled.
                val res = when {
                    it.isSuccessful -> when {
                        it.isIncoming -> R.string.call_message_incoming
                        else -> R.string.call_message_outgoing
                    }
                    it.isIncoming -> R.string.call_message_missed
                    else -> R.string.call_message_canceled
                }
                message.setText(res)
            }
            date.text = timeFormatter.format(latestChatEvent.eventTime)
            date.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            message.text = context.getText(R.string.chat_empty)
            message.setTextColor(context.resources.getColor(R.color.grey8D8D8D))
            date.text = null
            date.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // The left margin is 10 dp converted to pixels. At a density of 2.0 it becomes 20 px.
        missedCallIcon.visibility = View.GONE
        (flipView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
            context.resources.displayMetrics.density.times(10).toInt()

        unreadMarker.visibility = View.GONE

        avatar.defaultDrawable = if (model.isPrivate()) {
            privateChatAvatar
        } else {
            groupChatAvatar
        }

        avatar.setIdAndUri(
            model.id,
            model.avatarCompact
        )

        // A rebind applies selection with flipSilently, which uses no animation. Only
        // setIsSelected animates the flip.
        root.isActivated = isSelected
        root.isSelected = isSelected
        flipView.flipSilently(isSelected)
    }

    fun setIsSelected(isSelected: Boolean) {
        this.isSelected = isSelected
        root.isActivated = isSelected
        root.isSelected = isSelected
        flipView.flip(isSelected)
    }

    /**
     * Updates sent while the view was detached were not received, so the row redraws from the
     * stored model right after registering.
     */
    override fun onViewAttachedToWindow(v: View) {
        appModel.eventBus.register(this)
        chatModel?.let { updateItemView(it) }
    }

    override fun onViewDetachedFromWindow(v: View) {
        appModel.eventBus.unregister(this)
    }

    /**
     * This is called by the event bus rather than directly. The row redraws only when the event's
     * model equals the bound one.
     */
    @Suppress("unused")
    fun onEventMainThread(event: ChatModelUpdatedEvent) {
        if (event.model == chatModel) {
            updateItemView(event.model)
        }
    }

    override fun onClick(v: View) {
        // Only taps on the root reach the callback. Nothing is reported if no chat is bound.
        when (v.id) {
            R.id.Root -> {
                chatModel?.let {
                    onClickListener?.invoke(it, adapterPosition)
                }
            }
        }
    }
}
