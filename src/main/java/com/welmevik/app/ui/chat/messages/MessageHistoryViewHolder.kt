/*
 * Binds one MessageHistoryModel into a chat message row. The constructor looks up the row's views
 * once, and updateItemView then sets the receive time and runs the status, smart link, text, user
 * name and avatar steps against those cached views. Status icons are collected into a
 * CompositeDrawable shown below the date text, reusing the one already attached when there is one.
 * The name and avatar views are optional, so layouts without them skip those steps.
 */
package com.welmevik.app.ui.chat.messages

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.model.history.MessageHistoryModel
import com.welmevik.app.model.messages.LongClickLinkMovementMethod
import com.welmevik.app.ui.modifyPadding
import com.welmevik.app.ui.widget.AvatarImageView
import com.welmevik.proto.SmartLinkProto
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.toPix
import com.welmevik.utils.withTint
import com.lannetia.ui.drawable.CompositeDrawable
import java.text.DateFormat

class MessageHistoryViewHolder(root: View) {
    private val context: Context = root.context
    private val userNameFormatter = UserNameFormatter(context)
    private val dateTextView: TextView = root.findViewById(R.id.date)
    private val receiveTimeFormatter: DateFormat = android.text.format.DateFormat.getTimeFormat(context)
    private val messageTextView: TextView = root.findViewById(R.id.message)
    private val smartLinkPreviewDivider: View = root.findViewById(R.id.message_bubble_divider)
    private val smartLinkPreview = SmartLinkHolder(root.findViewById(R.id.message_smartlink_preview))
    private val userDisplayName: TextView? = root.findViewById(R.id.user_display_name)
    /**
     * The safe cast gives null when the view is absent or is not an AvatarImageView, and
     * updateAvatar then returns at once.
     */
    private val avatarView: AvatarImageView? = root.findViewById<View>(R.id.friend_message_avatar_image_view) as? AvatarImageView

    init {
        // Set once here because the same text view is rebound for every message.
        messageTextView.movementMethod = LongClickLinkMovementMethod.getInstance()
    }

    /**
     * Each step overwrites the view state it touches, so a reused row does not carry values from
     * the previous message; isLast only reaches the edited-icon choice in updateStatus.
     */
    fun updateItemView(historyModel: MessageHistoryModel, isLast: Boolean) {
        dateTextView.text = receiveTimeFormatter.format(historyModel.eventTime)

        updateStatus(historyModel, isLast)
        updateSmartLink(historyModel)
        updateText(historyModel)
        updateUserName(historyModel)
        updateAvatar(historyModel)
    }

    private fun updateStatus(historyModel: MessageHistoryModel, isLast: Boolean) {
        val chatModel = historyModel.appModel.storage.chats[historyModel.chatLocalId]
        // Index 3 of compoundDrawables is the bottom slot; an existing composite is reused and
        // cleared on the next line so icons from an earlier bind do not pile up.
        val rootDrawable = (dateTextView.compoundDrawables[3] as CompositeDrawable?) ?: CompositeDrawable()
        rootDrawable.clearDrawable()
        rootDrawable.spacing = 2f.toPix(context)
        if (historyModel.isMyMessage) {
            rootDrawable.orientation = 0
        } else {
            rootDrawable.orientation = 1
        }

        val statusIcon = MessageHistoryFormatHelper.getStatusIcon(historyModel)
        val editedIcon = MessageHistoryFormatHelper.getEditedIcon(isLast)
        val unencryptedIcon = MessageHistoryFormatHelper.getUnencryptedIcon(chatModel, historyModel)

        // A resource id of 0 means no icon. Keys are resource ids, so two equal ids keep a single
        // drawable; insertion order is lock, edited, then status.
        val drawables = mutableMapOf<Int, Drawable>()
        if (unencryptedIcon != 0) {
            // Both branches load the same drawable; only below Lollipop is it tinted, here with
            // the lock color.
            val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ContextCompat.getDrawable(context, unencryptedIcon)!!
            } else {
                ContextCompat.getDrawable(context, unencryptedIcon)!!
                    .withTint(ContextCompat.getColor(context, R.color.ic_lock_color))
            }
            drawables[unencryptedIcon] = value
        }
        if (editedIcon != 0) {
            val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ContextCompat.getDrawable(context, editedIcon)!!
            } else {
                // Edited and status icons share the tint from getStatusTintColor when tinted.
                ContextCompat.getDrawable(context, editedIcon)!!
                    .withTint(ContextCompat.getColor(context, MessageHistoryFormatHelper.getStatusTintColor(historyModel)))
            }
            drawables[editedIcon] = value
        }
        if (statusIcon != 0) {
            val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ContextCompat.getDrawable(context, statusIcon)!!
            } else {
                ContextCompat.getDrawable(context, statusIcon)!!
                    .withTint(ContextCompat.getColor(context, MessageHistoryFormatHelper.getStatusTintColor(historyModel)))
            }
            drawables[statusIcon] = value
        }

        rootDrawable.addAll(drawables)
        // Only the bottom slot is filled; passing null clears the left, top and right drawables.
        dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, rootDrawable)
    }

    private fun updateSmartLink(message: MessageHistoryModel) {
        val smartLink = message.smartLink
        if (smartLink == null) {
            smartLinkPreview.root.visibility = View.GONE
            smartLinkPreviewDivider.visibility = View.GONE
            // Without a smart link the text wraps its content, undoing a full width left by a
            // photo link.
            messageTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            messageTextView.layoutParams = messageTextView.layoutParams.apply {
                // A photo preview stretches the text to full width; other link types wrap.
                width = if (smartLink.type == SmartLinkProto.Type.Photo) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            // The preview is filled before being made visible together with its divider.
            smartLinkPreview.show(smartLink)
            smartLinkPreview.root.visibility = View.VISIBLE
            smartLinkPreviewDivider.visibility = View.VISIBLE
        }
    }

    private fun updateText(message: MessageHistoryModel) {
        val text = message.getChatViewText(context)
        messageTextView.text = text
        // The text view is hidden when the text is null or empty, so an empty message takes no
        // space.
        messageTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateUserName(message: MessageHistoryModel) {
        if (userDisplayName == null) {
            return
        }
        // Private chats never show the sender name.
        if (message.isPrivateChat) {
            userDisplayName.visibility = View.GONE
        } else {
            if (!message.isMyMessage) {
                // Messages from others get extra bottom padding of 2 converted to pixels under the
                // name.
                userDisplayName.modifyPadding(bottom = 2f.toPix(context))
            }
            userDisplayName.visibility = View.VISIBLE
            // A null creator model sets the name text to null, clearing it.
            userDisplayName.text = message.creatorUserModel?.let {
                userNameFormatter.format(it)
            }
        }
    }

    private fun updateAvatar(message: MessageHistoryModel) {
        if (avatarView == null) {
            return
        }
        // An avatar shows only for other users' messages in non-private chats.
        if (message.isPrivateChat || message.isMyMessage) {
            avatarView.visibility = View.GONE
        } else {
            avatarView.visibility = View.VISIBLE
            // The creator id is passed even when the creator model, and so the compact avatar, is
            // null.
            avatarView.setIdAndUri(message.creatorUserId, message.creatorUserModel?.avatarCompact)
        }
    }
}
