/*
 * Builds the in-app and system notifications for one chat's profile changes. The displayer keeps
 * one pending CreatorMessageModel in notifyEvent: putMessage replaces it, cancel clears it once
 * lastSeen catches up, and latestMessage exposes it. showInternalNotify renders the message it is
 * given as an in-app banner on the current BaseActivity. showSystemNotify loads the chat photo
 * asynchronously and then posts a system notification built from whatever notifyEvent holds at
 * that moment. getMessage picks the text by message type and routes each type to one fill
 * function.
 */
package com.welmevik.app.notifications

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.BaseActivity
import com.welmevik.app.ChatId
import com.welmevik.app.Executors
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.CreatorMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.model.messages.TitleChangedMessageModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.utils.UserNameFormatter

class UpdateChatProfileNotificationDisplayer(chatModel: ChatModel) :
    ChatNotificationDisplayer(chatModel) {

    /**
     * This is the only slot for this chat, so a newer message overwrites an older one and at most
     * one message is pending.
     */
    private var notifyEvent: CreatorMessageModel? = null

    /**
     * Returns true only when it actually dropped the pending message, and false when nothing is
     * pending. For example, with lastSeen 50 a pending nid 48 or 50 is cleared, while nid 51 stays
     * and false is returned.
     */
    override fun cancel(center: NotificationCenter, lastSeen: Long): Boolean {
        val notifyEvent = this.notifyEvent
        if (notifyEvent != null && notifyEvent.vo.nid <= lastSeen) {
            center.log?.debug("Rejected message nid: {}", notifyEvent.vo.nid)
            this.notifyEvent = null
            return true
        }

        return false
    }

    override val latestMessage: ChatMessageModel? get() {
        return notifyEvent
    }

    /**
     * Any message that is not a CreatorMessageModel clears the pending slot, so latestMessage
     * then returns null.
     */
    override fun putMessage(messageModel: ChatMessageModel) {
        notifyEvent = if (messageModel is CreatorMessageModel) {
            messageModel
        } else {
            null
        }
    }

    override fun showInternalNotify(center: NotificationCenter, messageModel: ChatMessageModel) {
        val settings = center.appModel.notificationSettings
        val notificationsSettings = settings.sample
        // When in-app notifications are off, nothing else happens: no sound plays and lastSeen is
        // not moved.
        if (!notificationsSettings.isInternalNotificationsEnabled) {
            center.log?.debug("Rejected internal notification (disabled)")
            return
        }

        if (notificationsSettings.enableInternalSounds) {
            Sound.playMessageReceived(center.appModel)
        }

        // lastSeen is advanced before the activity check, so the message counts as seen even when
        // no BaseActivity is in front and no banner appears. After that, the lastSeen checks in
        // the controller and in cancel drop it.
        center.moveLastSeen(messageModel.vo.nid)

        val appInstance = AppInstance.instance
        val activity = appInstance.currentActivity
        if (activity !is BaseActivity) {
            center.log?.debug("Rejected internal notification (Not BaseActivity)")
            return
        }

        val userNameFormatter = UserNameFormatter(center.appModel.context)
        val message = getMessage(center, chatModel, userNameFormatter, messageModel)
        val title = chatModel.getTitle(userNameFormatter)
        val appNotificationsQueue = activity.appNotificationsQueue

        // Clicking opens this chat by its local id, and the drawable passed to setIcon depends on
        // whether the chat is private.
        val notification = InAppNotification.Builder(activity)
            .setOnClickListener { activity.startActivity(ChatViewActivity.showChat(activity, ChatId.Local(chatModel.id))) }
            .setIcon(if (chatModel.isPrivate) { R.drawable.avatar_profile } else { R.drawable.avatar_group_profile })
            .setIconUri(chatModel.getAvatarCompact())
            .setTitle(title)
            .setDisplayType(InAppNotification.DisplayType.NEW_MESSAGE)
            .setDuration(5000)
            .setMessage(message)
            .build()

        appNotificationsQueue.push(notification)
    }

    override fun showSystemNotify(center: NotificationCenter) {
        val appModel = center.appModel
        // The notification is built only in the then callback, which runs on Executors.UI after
        // the photo load finishes.
        NotificationCenter.loadPhoto(appModel.context.resources, chatModel)
            .then(Executors.UI) {
                var icon: Bitmap? = null
                // If reading the load result throws, icon stays null and the notification is still
                // posted without a large icon.
                try {
                    icon = result
                } catch (e: Exception) {
                }

                showSystemNotify(center, chatModel, icon)
            }
    }

    private fun showSystemNotify(center: NotificationCenter, chatModel: ChatModel, icon: Bitmap?) {
        val notifyEvent = this.notifyEvent
        // notifyEvent is read again here rather than passed in, because cancel or putMessage may
        // have cleared it while the photo loaded; in that case nothing is posted.
        if (notifyEvent == null) {
            return
        }

        val appModel = center.appModel
        val context = appModel.context
        val userNameFormatter = UserNameFormatter(context)
        val message = getMessage(center, chatModel, userNameFormatter, notifyEvent)
        val title = chatModel.getTitle(userNameFormatter)

        val chatId = chatModel.id
        val chatIntent = ChatViewActivity.showChat(context, ChatId.Local(chatId))
        // The chat id, narrowed to Int, is passed as the back-stack request code.
        val resultPendingIntent = BackStack.buildBackStack(context, chatIntent, chatId.toInt())

        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(title)
        val builder = NotificationCompat.Builder(context, Channel.CHAT_UPDATE.id)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(resultPendingIntent)
            .setStyle(bigTextStyle)
            .setLargeIcon(icon)
            .setSmallIcon(R.drawable.ic_app_notification)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setColor(ContextCompat.getColor(context, R.color.accent))
            .setAutoCancel(true)

        val settings = appModel.settings
        // Mode 0 sets both the chat-type sound and the defaults from getNotificationDefaults, and
        // 2 sets only the sound. Modes 1 and 3 set only the defaults, and any other value leaves
        // both unset.
        when (settings.notificationMode) {
            0 -> {
                val sound = Sound.getSoundUriByChatType(appModel, chatModel.isPrivate)
                builder.setSound(sound)
                val defaultVibration = NotificationCenter.getNotificationDefaults(settings)
                builder.setDefaults(defaultVibration)
            }

            1 -> {
                val defaultVibration = NotificationCenter.getNotificationDefaults(settings)
                builder.setDefaults(defaultVibration)
            }

            2 -> {
                val sound = Sound.getSoundUriByChatType(appModel, chatModel.isPrivate)
                builder.setSound(sound)
            }

            3 -> {
                val defaultVibration = NotificationCenter.getNotificationDefaults(settings)
                builder.setDefaults(defaultVibration)
            }
        }

        val notification = builder.build()
        // The system notification is keyed by the chat id string as tag plus this fixed id.
        // hideSystemNotify cancels the same pair, so both must change together.
        val notifyId = 5

        val systemService: Any = context.getSystemService(Context.NOTIFICATION_SERVICE)
        val notificationManager: NotificationManager = systemService as NotificationManager
        notificationManager.notify(chatId.toString(), notifyId, notification)
    }

    override fun hideSystemNotify(center: NotificationCenter) {
        val systemService: Any? =
            center.appModel.context.getSystemService(Context.NOTIFICATION_SERVICE)
        val notificationManager = systemService as NotificationManager
        // Uses the same tag and id that showSystemNotify posts with.
        notificationManager.cancel(chatId.toString(), 5)
    }

    @Suppress("RedundantLabel")
    private fun getMessage(
        center: NotificationCenter,
        chat: ChatModel,
        userNameFormatter: UserNameFormatter,
        messageModel: ChatMessageModel,
    ): String {
        // The type decides both the cast and the text, and any type not listed yields an empty
        // string.
        return when (messageModel.type) {
            8 -> {
                fillChatAvatarChangedNotify(center, chat, messageModel as TextMessageModel, userNameFormatter)
            }
            3 -> {
                fillChatRenamedNotify(center, chat, messageModel as TitleChangedMessageModel, userNameFormatter)
            }
            4 -> {
                fillChatMemberChanged(center, chat, true, messageModel as CreatorMessageModel, userNameFormatter)
            }
            5 -> {
                fillChatMemberChanged(center, chat, false, messageModel as CreatorMessageModel, userNameFormatter)
            }
            6 -> {
                fillChatEncryptionChanged(center, true, messageModel as CreatorMessageModel, userNameFormatter)
            }
            7 -> {
                fillChatEncryptionChanged(center, false, messageModel as CreatorMessageModel, userNameFormatter)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * The encryption flag is read from the message itself rather than from the chat. Encrypted
     * messages get a text with only the creator's name, while others also include the chat title,
     * and a missing creator becomes an empty name.
     */
    private fun fillChatAvatarChangedNotify(
        center: NotificationCenter,
        chat: ChatModel,
        notifyModel: TextMessageModel,
        userNameFormatter: UserNameFormatter,
    ): String {
        val context = center.appModel.context
        val creatorUserModel: UserModel? = notifyModel.creatorUserModel
        val creatorName = if (creatorUserModel == null) {
            ""
        } else {
            userNameFormatter.format(creatorUserModel)
        }

        val chatTitle = chat.getTitle(userNameFormatter)
        return if (notifyModel.isEncrypted) {
            context.getString(R.string.p_C, creatorName)
        } else {
            context.getString(R.string.p_B, creatorName, chatTitle)
        }
    }

    /**
     * A missing creator becomes an empty name, and enabled only chooses between two strings that
     * each take the creator name alone.
     */
    private fun fillChatEncryptionChanged(center: NotificationCenter, enabled: Boolean, notifyModel: CreatorMessageModel, userNameFormatter: UserNameFormatter): String {
        val context = center.appModel.context
        val creatorUserModel: UserModel? = notifyModel.creatorUserModel
        val creatorName = if (creatorUserModel == null) {
            ""
        } else {
            userNameFormatter.format(creatorUserModel)
        }

        if (enabled) {
            return context.getString(R.string.p_n, creatorName)
        } else {
            return context.getString(R.string.p_o, creatorName)
        }
    }

    /**
     * Encrypted chats get only the creator's name. Otherwise the old and new names are shown, each
     * falling back to the default title when null or empty.
     */
    private fun fillChatRenamedNotify(
        center: NotificationCenter,
        chat: ChatModel,
        notifyModel: TitleChangedMessageModel,
        userNameFormatter: UserNameFormatter,
    ): String {
        val context = center.appModel.context
        val creatorUserModel: UserModel? = notifyModel.creatorUserModel
        val creatorUserName: String = if (creatorUserModel == null) {
            ""
        } else {
            userNameFormatter.format(creatorUserModel)
        }

        return if (chat.isEncrypted) {
            context.getString(R.string.p_E, creatorUserName)
        } else {
            var oldChatName: CharSequence? = notifyModel.oldChatName
            // For example, oldChatName "" with newChatName "Team" gives the default title as the
            // old name and "Team" as the new one.
            if (oldChatName == null || oldChatName.isEmpty()) {
                oldChatName = chatModel.getDefaultTitle(userNameFormatter)
            }

            var newChatName: CharSequence? = notifyModel.newChatName
            if (newChatName == null || newChatName.isEmpty()) {
                newChatName = chatModel.getDefaultTitle(userNameFormatter)
            }

            context.getString(R.string.p_m, creatorUserName, oldChatName, newChatName)
        }
    }

    private fun fillChatMemberChanged(
        center: NotificationCenter,
        chatModel: ChatModel,
        added: Boolean,
        notifyModel: CreatorMessageModel,
        userNameFormatter: UserNameFormatter,
    ): String {
        val context = center.appModel.context
        val chatTitle = chatModel.getTitle(userNameFormatter)
        val isEncrypted = chatModel.isEncrypted

        val creatorUserModel: UserModel? = notifyModel.creatorUserModel
        val targetUserModel: UserModel? = notifyModel.targetUserModel

        val creatorName =
            if (creatorUserModel == null) {
                ""
            } else {
                userNameFormatter.format(creatorUserModel)
            }

        val targetName = if (targetUserModel == null) {
            ""
        } else {
            userNameFormatter.format(targetUserModel)
        }

        // True only for a non-null target whose id equals the current user's id.
        val currentUserAction = targetUserModel != null && targetUserModel.id == center.appModel.userId
        // Compares ids through safe calls, so it is also true when both users are null.
        val targetIsCreator = targetUserModel?.id == creatorUserModel?.id

        // Example: a removal with creator id 7 and target id 7 takes the targetIsCreator branch
        // even if 7 is the current user, because that check comes before currentUserAction. For
        // added members, targetIsCreator is never consulted, and in every leaf the encrypted
        // variant leaves out the chat title.
        return if (added) {
            if (currentUserAction) {
                if (isEncrypted) {
                    context.getString(R.string.p_k, targetName)
                } else {
                    context.getString(R.string.p_j, creatorName, chatTitle)
                }
            } else {
                if (isEncrypted) {
                    context.getString(R.string.p_A, creatorName, targetName)
                } else {
                    context.getString(R.string.p_z, creatorName, targetName, chatTitle)
                }
            }
        } else {
            if (targetIsCreator) {
                if (isEncrypted) {
                    context.getString(R.string.p_D, creatorName)
                } else {
                    context.getString(R.string.p_l, creatorName, chatTitle)
                }
            } else {
                if (currentUserAction) {
                    if (isEncrypted) {
                        context.getString(R.string.p_N, creatorName)
                    } else {
                        context.getString(R.string.p_M, creatorName, chatTitle)
                    }
                } else {
                    if (isEncrypted) {
                        context.getString(R.string.p_P, creatorName, targetName)
                    } else {
                        context.getString(R.string.p_O, creatorName, targetName, chatTitle)
                    }
                }
            }
        }
    }
}
