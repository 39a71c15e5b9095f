/*
 * Notifies about a group chat given by its local id. Both paths first load the chat from storage,
 * then load its creator, and finish on the UI executor. The in-app path marks the event as seen at
 * once, may play a sound and queues a five-second banner that opens the chat. The system path
 * marks the event as pushed only after both loads finish, then posts a high-priority message
 * notification under id 3, tagged with the chat id, which hideSystemNotify cancels.
 */
package com.welmevik.app.notifications

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.welmevik.R
import com.welmevik.app.BaseActivity
import com.welmevik.app.ChatId
import com.welmevik.app.Executors
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.ChatViewActivity
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.utils.UserNameFormatter
import android.app.NotificationManager

class NewGroupChatNotificationDisplayer(override val eventId: Long, private val chatLocalId: Long) : SimpleNotificationDisplayer {

    override var isActive = false

    override fun showInternalNotify(center: NotificationCenter, activity: BaseActivity) {
        // Marked as seen before the asynchronous load starts, so this happens whatever the later
        // requests return.
        center.moveLastSeen(eventId)
        center.run {
            appModel.storage.run {
                val promise = chats.request(chatLocalId)
                // load the chat creator, then show the notification on the UI thread
                promise.thenFlatten {
                    // The !! throws when the loaded chat has no creator id.
                    users.request(result.vo.creatorId!!)
                }.then(Executors.UI) {
                    // Here result is the creator from the flattened request, and the chat is read
                    // from the first promise, which has finished by this point.
                    showAppNotify(activity, result, center, promise.result)
                }
            }
        }
    }

    override fun showSystemNotify(center: NotificationCenter) {
        center.run {
            appModel.storage.run {
                val promise = chats.request(chatLocalId)
                promise.thenFlatten {
                    users.request(result.vo.creatorId!!)
                }.then(Executors.UI) {
                    // This call goes to the private three-argument overload, not back into this
                    // override.
                    showSystemNotify(result, center, promise.result)
                }
            }
        }
    }

    private fun showAppNotify(activity: BaseActivity, creator: UserModel, notificationCenter: NotificationCenter, chat: ChatModel) {
        if (notificationCenter.appModel.notificationSettings.sample.enableInternalSounds) {
            Sound.playMessageReceived(notificationCenter.appModel)
        }
        val nameFormatter = UserNameFormatter(activity)
        val creatorName = nameFormatter.format(creator)
        activity.appNotificationsQueue.push(
            InAppNotification.Builder(activity)
                .setOnClickListener { activity.startActivity(ChatViewActivity.showChat(activity, ChatId.Local(chat.id))) }
                .setTitle(chat.getTitle(nameFormatter))
                .setIcon(R.drawable.group_thumb)
                .setMessage(getMessage(activity, chat, creatorName))
                .setDisplayType(InAppNotification.DisplayType.NEW_MESSAGE)
                .setDuration(5000L)
                .build()
        )
    }

    private fun showSystemNotify(creator: UserModel, notificationCenter: NotificationCenter, chat: ChatModel) {
        // Unlike the in-app path, the push is recorded only after the chat and its creator have
        // both loaded.
        notificationCenter.moveLastPush(eventId)
        val context = notificationCenter.appModel.context
        val nameFormatter = UserNameFormatter(context)
        val creatorName = nameFormatter.format(creator)

        val message = getMessage(context, chat, creatorName)

        val id = chat.id
        val appModel = notificationCenter.appModel
        val intent = ChatViewActivity.showChat(context, ChatId.Local(id))
        // The Long chat id is narrowed to Int, so ids outside the Int range wrap.
        val pending = BackStack.buildBackStack(context, intent, id.toInt())

        val builder = NotificationCompat.Builder(context, Channel.NEW_GROUP_CHAT.id)
            .run {
                // Mode 0 sets the system sound plus the settings defaults, modes 1 and 3 set only
                // the defaults, and mode 2 sets only the sound. Any other value leaves the builder
                // unchanged.
                when (appModel.settings.notificationMode) {
                    0 -> setSound(notificationCenter.getSystemNotificationSound(false)).setDefaults(NotificationCenter.getNotificationDefaults(appModel.settings))
                    1 -> setDefaults(NotificationCenter.getNotificationDefaults(appModel.settings))
                    2 -> setSound(notificationCenter.getSystemNotificationSound(false))
                    3 -> setDefaults(NotificationCenter.getNotificationDefaults(appModel.settings))
                    else -> this
                }
            }.setSmallIcon(R.drawable.ic_app_notification).setAutoCancel(true)
            .setContentTitle(chat.getTitle(nameFormatter))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message)).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setContentText(message).setContentIntent(pending).setColor(ContextCompat.getColor(context, R.color.accent)).build()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Tagging by chat id keeps one notification per chat under the shared id 3, and a later
        // event for the same chat replaces it.
        notificationManager.notify(id.toString(), 3, builder)
    }

    /**
     * Picks the text by whether the chat is encrypted and fills in the creator's name.
     */
    private fun getMessage(activity: Context, chat: ChatModel, userName: String) =
        activity.getString(if (chat.isEncrypted) R.string.p_i else R.string.p_h, userName)

    override fun hideSystemNotify(center: NotificationCenter) {
        val notificationManager = center.appModel.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels by chatLocalId, which matches the tag posted from the loaded chat's id when the
        // two are equal.
        notificationManager.cancel(chatLocalId.toString(), 3)
    }
}
