/*
 * Builds and shows Android system notifications and in-app banners for incoming chat messages of
 * one chat, keeping the pending messages in a set ordered by timestamp. Messages enter through
 * putMessage and leave through cancel once their nid is at or below the last seen value;
 * showSystemNotify then renders whatever is left. The system notification is posted under the tag
 * chatId.toString() with id 1, and hideSystemNotify removes it by that same pair. formatMessage is
 * the shared path that turns any message into display text for the system notification, the inbox
 * lines and the in-app banner.
 */
package com.welmevik.app.notifications

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.style.StyleSpan

import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat

import com.welmevik.R
import com.welmevik.R.drawable.avatar_group_profile
import com.welmevik.R.drawable.avatar_profile
import com.welmevik.R.drawable.ic_app_notification
import com.welmevik.R.drawable.ic_message_nf
import com.welmevik.R.drawable.input_message_submit_button
import com.welmevik.R.string.in_app_chat_renamed
import com.welmevik.R.string.in_app_encryption_disabled
import com.welmevik.R.string.in_app_encryption_enabled
import com.welmevik.R.string.p_1
import com.welmevik.R.string.p_B
import com.welmevik.R.string.p_C
import com.welmevik.R.string.p_E
import com.welmevik.R.string.p_K
import com.welmevik.R.string.p_L
import com.welmevik.R.string.p_q
import com.welmevik.R.string.p_x
import com.welmevik.R.string.p_y
import com.welmevik.app.AppInstance
import com.welmevik.app.BaseActivity
import com.welmevik.app.ChatId
import com.welmevik.app.Executors
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.CreatorMessageModel
import com.welmevik.app.model.messages.MessageTimeStampComparator
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.Utils
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.chat.messages.MarkAsReadIntentData
import com.welmevik.app.ui.chat.messages.MarkAsReadReceiver
import com.welmevik.app.ui.chat.messages.ReplyIntentData
import com.welmevik.app.ui.chat.messages.ReplyMessageReceiver
import com.welmevik.app.ui.chat.messages.attach.Emoji
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.utils.UserNameFormatter
import com.welmevik.utils.lastOrNull

import java.util.TreeSet

/**
 * Holds the pending text and service messages of the chat passed to the base class, and renders
 * them as one grouped notification per chat.
 */
internal class TextMessageNotificationDisplayer(chatModel: ChatModel) : ChatNotificationDisplayer(chatModel) {

    /**
     * Ordered by MessageTimeStampComparator, so first is oldest and last is newest; two messages
     * the comparator rates as equal count as one, and the second add is dropped.
     */
    private val messages = TreeSet<CreatorMessageModel>(MessageTimeStampComparator())

    /**
     * Newest pending message by timestamp, or null when the set is empty.
     */
    override val latestMessage: ChatMessageModel?
        get() = messages.lastOrNull()

    /**
     * Loads the chat photo asynchronously, then builds the notification on the UI executor with
     * that photo as the large icon.
     */
    override fun showSystemNotify(center: NotificationCenter) {
        messages.forEach { messageModel: CreatorMessageModel ->
            center.log?.debug("---- Showing message nid: {} text: {}", messageModel.vo.nid, messageModel.vo.content)
        }
        val res = center.appModel.context.resources
        NotificationCenter
                .loadPhoto(res, chatModel)
                .then(Executors.UI, {
                    // The callback runs after the load finishes, and cancel may have emptied the
                    // set by then; the private overload calls messages.last(), which would throw
                    // on an empty set.
                    if (!messages.isEmpty()) {
                        // A failed photo load surfaces when reading result; it becomes null so the
                        // notification still shows, only without a large icon.
                        val bmp = try {
                            result
                        } catch (ignore: Exception) {
                            null
                        }
                        showSystemNotify(center, chatModel, bmp)
                    }
                })
    }

    override fun putMessage(messageModel: ChatMessageModel) {
        // Only CreatorMessageModel instances are accepted: any other ChatMessageModel makes the
        // cast throw ClassCastException.
        messages.add(messageModel as CreatorMessageModel)
    }

    /**
     * Drops every message whose nid is at or below lastSeen and returns whether any were dropped;
     * for example, nids 5, 8 and 12 with lastSeen 8 remove 5 and 8, return true and keep 12.
     */
    override fun cancel(center: NotificationCenter, lastSeen: Long): Boolean {
        var result = false
        messages.removeAll { typedMessage ->
            val nid = typedMessage.vo.nid
            if (nid <= lastSeen) {
                result = true
                center.log?.debug("Rejected message nid: {}", typedMessage.vo.nid)
                true
            } else {
                false
            }
        }
        return result
    }

    /**
     * Requires a non-empty set; the newest message supplies the nid, time and ticker, and the
     * message count decides the style.
     */
    private fun showSystemNotify(center: NotificationCenter, chat: ChatModel, icon: Bitmap?) {
        val context = center.appModel.context
        val formatter = UserNameFormatter(context)
        val messageModel = messages.last()

        val intent = ChatViewActivity.showChat(context, ChatId.Local(chatId))
        val nid = messageModel.vo.nid
        // Records the newest nid with the center before posting, so the center knows which message
        // this push covers.
        center.moveLastPush(nid)
        val contentIntent = BackStack.buildBackStack(context, intent, chatId.toInt())
        val count = messages.size
        val title = chat.getTitle(formatter)

        val ticker = formatMessage(center, formatter, messageModel)
        val text: CharSequence?
        val style: NotificationCompat.Style?
        if (count == 1) {
            text = ticker ?: context.getString(p_q, count.toString())
            val s = NotificationCompat.BigTextStyle()
            s.bigText(ticker)
            s.setBigContentTitle(title)
            style = s
        } else {
            text = context.getString(p_q, count.toString())
            // Below API 24 an InboxStyle holds at most MAX_INBOX_COUNT lines; from API 24 on, a
            // MessagingStyle lists every message with its event time.
            if (Build.VERSION.SDK_INT < 24) {
                val s = NotificationCompat.InboxStyle()
                s.setBigContentTitle(title)
                s.setSummaryText(text)
                // Only the newest lines are shown; the line at the offset summarises the older ones
                val offset = count - MAX_INBOX_COUNT
                for ((ind, typedMessage) in messages.withIndex()) {
                    if (ind == offset) {
                        s.addLine("+" + context.getString(p_q, (offset + 1).toString()))
                    } else if (ind > offset) {
                        val line = formatMessage(center, formatter, typedMessage)
                        s.addLine(line)
                    }
                }
                style = s
            } else {
                val s = NotificationCompat.MessagingStyle("")
                s.setConversationTitle(title)
                messages.forEach { typedMessage ->
                    val line = formatMessage(center, formatter, typedMessage)
                    s.addMessage(line, typedMessage.eventTime, "")
                }
                style = s
            }
        }

        val settings = center.appModel.settings
        val b = NotificationCompat.Builder(context, Channel.TEXT_MESSAGE.id)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setStyle(style)
                .setLargeIcon(icon)
                .setSmallIcon(ic_app_notification)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory("msg")
                .setColor(ContextCompat.getColor(context, R.color.accent))
                .setWhen(messageModel.eventTime)
                .setAutoCancel(true)
        // The number badge is set only when the notification groups more than one message.
        if (count > 1) {
            b.setNumber(count)
        }
        // Mode 0 sets the chat-type sound and the defaults, 2 sets only the sound, and 1 and 3 set
        // only the defaults; any other value sets neither.
        when (settings.notificationMode) {
            0 -> {
                b.setSound(center.getSystemNotificationSound(chat.isPrivate))
                b.setDefaults(NotificationCenter.getNotificationDefaults(settings))
            }
            1 -> {
                b.setDefaults(NotificationCenter.getNotificationDefaults(settings))
            }
            2 -> {
                b.setSound(center.getSystemNotificationSound(chat.isPrivate))
            }
            3 -> {
                b.setDefaults(NotificationCenter.getNotificationDefaults(settings))
            }
        }

        // The mark-as-read action is added only while the pending count is at most
        // MAX_INBOX_COUNT. It carries the chat id, the newest message's time and nid, and whether
        // the chat is private.
        if (count <= MAX_INBOX_COUNT) {
            val mark = NotificationCompat.Action.Builder(
                    ic_message_nf,
                    context.getString(R.string.notifications_read_action_title),
                    MarkAsReadReceiver().getRegisteredPendingIntent(context,
                        MarkAsReadIntentData(chat.id, messageModel.eventTime, nid, chat.isPrivate))).build()
            b.addAction(mark)
        }

        // Inline reply needs API 24 or later; the typed reply is stored in the RemoteInput results
        // under this key and delivered to ReplyMessageReceiver along with the newest message's
        // data.
        if (Build.VERSION.SDK_INT >= 24) {
            val reply = RemoteInput.Builder("com.welmevik.message.ACTION_REPLY_MESSAGE")
                    .setLabel(context.getString(R.string.notifications_reply_action_title))
                    .build()

            val replyAction = NotificationCompat.Action.Builder(
                    input_message_submit_button,
                    context.getString(R.string.notifications_reply_action_title),
                    ReplyMessageReceiver().getRegisteredPendingIntent(context,
                        ReplyIntentData(chat.id, messageModel.eventTime, nid, chat.isPrivate)))
                    .setAllowGeneratedReplies(true)
                    .addRemoteInput(reply)
                    .build()
            b.addAction(replyAction)
        }
        // Posting under the chat tag with id 1 replaces any earlier notification for this chat
        // rather than adding a new one.
        val notification = b.build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(chatId.toString(), 1, notification)
    }

    override fun hideSystemNotify(center: NotificationCenter) {
        val context = center.appModel.context
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Uses the same tag and id as the post in showSystemNotify; changing either side would
        // leave stale notifications behind.
        notificationManager.cancel(chatId.toString(), 1)
    }

    /**
     * Picks the text by state. Encrypted messages only name the sender. Unencrypted ones show
     * their content when the UI is visible or previews are enabled, and otherwise a generic string
     * built from p_x or p_y.
     */
    private fun formatTextMessage(center: NotificationCenter, message: TextMessageModel, creator: UserModel?, chat: ChatModel, formatter: UserNameFormatter): CharSequence {
        val context = center.appModel.context
        val name = formatter.format(creator)
        val uiVisible = center.isUiVisible
        val result: CharSequence?
        if (message.isEncrypted) {
            // With the UI visible one string is used for every chat; otherwise private chats use
            // p_K and group chats use p_L.
            result = context.getString(if (uiVisible) {
                R.string.chat_encrypted_message_text
            } else {
                if (chat.isPrivate) {
                    p_K
                } else {
                    p_L
                }
            }, name)
        } else {
            // A null attachment list or null text is treated as empty, so formatting never sees
            // null.
            val attaches = message.attaches ?: ArrayList()
            var text = message.text ?: ""
            val showPreview = center.appModel.notificationSettings.sample.showPreviewInNotifications
            if (uiVisible) {
                // Non-text messages are described by Utils.mediaTypeAsText. Text in a group chat
                // is formatted with the sender's name through p_1, while private chats show the
                // bare text.
                result = if (!message.isTextMessage) {
                    Utils.mediaTypeAsText(context, attaches, name, chat.isPrivate)
                } else {
                    if (!chat.isPrivate) {
                        text = context.getString(p_1, name, text)
                    }
                    text
                }
            } else if (showPreview) {
                result = if (!message.isTextMessage) {
                    Utils.mediaTypeAsText(context, attaches, name, chat.isPrivate)
                } else {
                    if (!chat.isPrivate) {
                        text = context.getString(p_1, name, text)
                    }
                    text
                }
            } else {
                result = if (chat.isPrivate) {
                    context.getString(p_x, name)
                } else {
                    context.getString(p_y, name, chat.getTitle(formatter))
                }
            }
        }
        val spannable = Spannable.Factory.getInstance().newSpannable(result)
        val indexOfName = spannable.indexOf(name)
        // When the name occurs anywhere in the text, its first occurrence is made bold.
        if (indexOfName != -1) {
            spannable.setSpan(StyleSpan(Typeface.BOLD), indexOfName, indexOfName + name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Emoji replacement runs on the same spannable after the bold span is set, so the returned
        // text keeps both.
        Emoji.getInstance(context).replaceEmoji(spannable, context)
        return spannable
    }

    /**
     * Shows an in-app banner for one message when the current activity can host it; the sound may
     * play even when the banner is later rejected.
     */
    override fun showInternalNotify(center: NotificationCenter, messageModel: ChatMessageModel) {
        val notificationSettings = center.appModel.notificationSettings.sample

        // The last seen nid advances before any check, so messages rejected below still count as
        // seen.
        center.moveLastSeen(messageModel.vo.nid)

        if (!notificationSettings.isInternalNotificationsEnabled) {
            center.log?.debug("Rejected internal notification (disabled)")
            return
        }

        if (notificationSettings.enableInternalSounds) {
            Sound.playMessageReceived(center.appModel)
        }

        // Only a BaseActivity has the appNotificationsQueue that the banner is pushed onto.
        val a = AppInstance.instance.currentActivity
        if (a !is BaseActivity) {
            center.log?.debug("Rejected internal notification (Not BaseActivity)")
            return
        }

        val formatter = UserNameFormatter(center.appModel.context)

        if (messageModel !is CreatorMessageModel) {
            center.log?.debug("Rejected internal notification ({} is not CreatorMessageModel)", messageModel)
            return
        } else {
            // Tapping the banner opens the chat of this message, using its chatLocalId rather than
            // the displayer's own chat id.
            a.appNotificationsQueue.push(InAppNotification.Builder(a)
                    .setOnClickListener(object : InAppNotification.OnClickListener {
                        override fun onClick() {
                            a.startActivity(ChatViewActivity.showChat(a, ChatId.Local(messageModel.chatLocalId)))
                        }
                    })
                    .setIcon(if (chatModel.isPrivate) avatar_profile else avatar_group_profile)
                    .setIconUri(chatModel.avatarCompact)
                    .setTitle(chatModel.getTitle(formatter))
                    .setDisplayType(InAppNotification.DisplayType.NEW_MESSAGE)
                    .setDuration(5000)
                    .setMessage(formatMessage(center, formatter, messageModel))
                    .build())
        }
    }

    /**
     * Text messages go to formatTextMessage. Types 3, 8, and 6 or 7 go to the rename, avatar and
     * encryption formatters; any other type yields an empty string.
     */
    private fun formatMessage(center: NotificationCenter, formatter: UserNameFormatter, messageModel: CreatorMessageModel): CharSequence {
        return if (messageModel is TextMessageModel) {
            formatTextMessage(center, messageModel, messageModel.creatorUserModel, chatModel, formatter)
        } else if (messageModel.type == 3) {
            formatChatRenamed(formatter, messageModel, chatModel.getTitle(formatter))
        } else if (messageModel.type == 8) {
            formatAvatarChanged(formatter, messageModel, chatModel.getTitle(formatter))
        } else if (messageModel.type == 6 || messageModel.type == 7) {
            formatEncryptionChanged(formatter, messageModel)
        } else ""
    }

    /**
     * Encrypted rename events name only the user through p_E; otherwise in_app_chat_renamed also
     * includes the chat title passed in.
     */
    private fun formatChatRenamed(formatter: UserNameFormatter, messageModel: CreatorMessageModel, title: String): String {
        val name = formatter.format(messageModel.creatorUserModel)
        return if (messageModel.isEncrypted) {
            formatter.context.getString(p_E, name)
        } else formatter.context.getString(in_app_chat_renamed, name, title)
    }

    /**
     * Same split as formatChatRenamed: encrypted events use p_C with the name only, and the others
     * use p_B with the name and the title.
     */
    private fun formatAvatarChanged(formatter: UserNameFormatter, messageModel: CreatorMessageModel, title: String): String {
        val name = formatter.format(messageModel.creatorUserModel)
        return if (messageModel.isEncrypted) {
            formatter.context.getString(p_C, name)
        } else formatter.context.getString(p_B, name, title)
    }

    /**
     * Type 6 selects the enabled text; any other type, which formatMessage only ever passes as 7,
     * selects the disabled text.
     */
    private fun formatEncryptionChanged(formatter: UserNameFormatter, messageModel: CreatorMessageModel): String {
        return formatter.context.getString(
                if (messageModel.type == 6) {
                    in_app_encryption_enabled
                } else {
                    in_app_encryption_disabled
                })
    }

    companion object {
        /**
         * Caps the inbox lines before API 24 and the pending count that still gets a mark-as-read
         * action.
         */
        private const val MAX_INBOX_COUNT = 7
    }
}
