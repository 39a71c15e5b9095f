/*
 * Displays a missed-call notice for one chat, either as an in-app banner in the current activity
 * or as a system notification. The displayer keeps only the latest call message: putMessage
 * replaces it, and cancel clears it once lastSeen reaches its nid. The system path loads the chat
 * photo first and builds the notification on the UI executor. It reads latestMessage at that
 * moment rather than using the message that triggered it. Posting and hiding use the same tag and
 * id 4, which is how Android tracks the notification.
 */
package com.welmevik.app.notifications

import android.content.Context
import android.graphics.Bitmap
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.AppInstance
import com.welmevik.app.BaseActivity
import com.welmevik.app.ChatId
import com.welmevik.app.Executors
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.messages.CallMessageModel
import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.utils.UserNameFormatter

class MissedCallNotificationDisplayer(chatModel: ChatModel) :
    ChatNotificationDisplayer(chatModel) {

    /**
     * Holds at most one call; null means there is nothing to show or cancel.
     */
    private var callEvent: CallMessageModel? = null

    /**
     * Returns true only when a held call has an nid at or below lastSeen, e.g. nid 7 with lastSeen
     * 7. With no call held, or with nid 8, it returns false and keeps its state.
     */
    override fun cancel(center: NotificationCenter, lastSeen: Long): Boolean {
        callEvent?.let {
            if (it.vo.nid <= lastSeen) {
                center.log?.debug("Rejected message nid: {}", it.vo.nid)
                callEvent = null
                return true
            }
        }
        return false
    }

    override val latestMessage: ChatMessageModel? get() {
        return callEvent
    }

    override fun putMessage(messageModel: ChatMessageModel) {
        // A message that is not a CallMessageModel clears the held call instead of keeping the
        // previous one.
        this.callEvent = messageModel as? CallMessageModel
    }

    override fun showInternalNotify(center: NotificationCenter, messageModel: ChatMessageModel) {
        val settings = center.appModel.notificationSettings.sample
        if (!settings.isInternalNotificationsEnabled) {
            center.log?.debug("Rejected internal notification (disabled)")
            return
        }

        if (settings.enableInternalSounds) {
            Sound.playMessageReceived(center.appModel)
        }
        // This runs before the activity check, so the message counts as seen even when no
        // BaseActivity is in front and no banner appears.
        center.moveLastSeen(messageModel.vo.nid)

        val activity = AppInstance.instance.currentActivity
        if (activity !is BaseActivity) {
            center.log?.debug("Rejected internal notification (Not BaseActivity)")
            return
        }

        val formatter = UserNameFormatter(center.appModel.context)
        val inviterUserModel = getInterlocutorModel(center, messageModel)
        val message = getMessage(chatModel.isPrivate, inviterUserModel, formatter)
        val title = getTitle(chatModel, formatter)
        val notifyQueue = activity.appNotificationsQueue
        val notification = InAppNotification.Builder(activity)
            .setOnClickListener(object : InAppNotification.OnClickListener {
                override fun onClick() {
                    activity.startActivity(
                        ChatViewActivity.showChat(activity, ChatId.Local(chatModel.id))
                    )
                }
            })
            .setIcon(if (chatModel.isPrivate) R.drawable.avatar_profile else R.drawable.avatar_group_profile)
            .setIconUri(chatModel.avatarCompact)
            .setTitle(title)
            .setDisplayType(InAppNotification.DisplayType.NEW_MESSAGE)
            .setDuration(5_000)
            .setMessage(message)
            .build()
        notifyQueue.push(notification)
    }

    override fun showSystemNotify(center: NotificationCenter) {
        NotificationCenter.loadPhoto(center.appModel.context.resources, chatModel).then(Executors.UI) {
            var icon: Bitmap? = null
            try {
                // Reading result throws when the photo load failed; the notification is then
                // posted without a large icon.
                icon = it.result
            } catch (ignored: Exception) {
            }
            showSystemNotify(center, chatModel, icon)
        }
    }

    private fun showSystemNotify(
        center: NotificationCenter,
        model: ChatModel,
        icon: Bitmap?
    ) {
        // Uses the call held now, which may differ from the one that started the photo load; if
        // none is held, nothing is posted.
        val eventMessage = latestMessage ?: return

        val context = center.appModel.context
        val formatter = UserNameFormatter(context)
        val inviterUserModel = getInterlocutorModel(center, eventMessage)
        val message = getMessage(model.isPrivate, inviterUserModel, formatter)
        val title = getTitle(model, formatter)

        val chatId = model.id
        val intent = ChatViewActivity.showChat(context, ChatId.Local(chatId))
        val contentIntent = BackStack.buildBackStack(context, intent, chatId.toInt())
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val style = NotificationCompat.BigTextStyle()
        style.bigText(message)
        style.setBigContentTitle(title)
        val notification = NotificationCompat.Builder(context, Channel.MISSED_CALL.id)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(contentIntent)
            .setStyle(style)
            .setLargeIcon(icon)
            .setSmallIcon(R.drawable.ic_call_missed_notification)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setColor(ContextCompat.getColor(context, R.color.call_accent))
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .build()
        // The tag is the chat id and the id is 4; hideSystemNotify must cancel with the same pair.
        manager.notify(chatId.toString(), 4, notification)
    }

    override fun hideSystemNotify(center: NotificationCenter) {
        val context = center.appModel.context
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android cancels only the notification matching both tag and id, so this must pair with
        // the notify call in showSystemNotify.
        manager.cancel(chatId.toString(), 4)
    }

    private fun getTitle(model: ChatModel, formatter: UserNameFormatter): String {
        // Private chats are titled with the app name; group chats use their own title.
        return if (model.isPrivate) formatter.context.getString(R.string.app_name)
        else model.getTitle(formatter)
    }

    private fun getMessage(
        isPrivate: Boolean,
        inviterUserModel: UserModel?,
        formatter: UserNameFormatter
    ): String {
        // Picks the private or group wording; a null interlocutor is passed straight to the
        // formatter.
        val id = if (isPrivate) R.string.p_W else R.string.p_X
        return formatter.context.getString(id, formatter.format(inviterUserModel))
    }

    private fun getInterlocutorModel(
        center: NotificationCenter,
        messageModel: ChatMessageModel
    ): UserModel? {
        // Returns null unless the message is a call with a session; in that case the interlocutor
        // is looked up in user storage.
        val callEvent = messageModel as? CallMessageModel
        val session = callEvent?.callSession
        return if (session != null) {
            center.appModel.storage.users.get(session.interlocutor)
        } else null
    }
}
