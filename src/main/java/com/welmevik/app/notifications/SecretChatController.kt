/*
 * Decides whether a secret chat should be notified with a fake message instead of its real
 * content, and shows at most one fake until re-armed. A flag kept in SharedPreferences survives
 * restarts. It is cleared by a SecretChatShowEvent or by the creation of a secret chat. showFake
 * sets the flag, loads the fake message in a promise, marks its chat unread and tags it with the
 * notification id. On the UI executor it then hands the message to messageController. start must
 * be called before any events arrive, and finish unregisters from the event bus.
 */
package com.welmevik.app.notifications

import android.content.SharedPreferences

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Executors
import com.welmevik.app.SecretChatNotificationPrefs
import com.welmevik.app.SecretChatShowEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.event.SecretChatDaoEvent
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.user.UserModel
import com.eltebex.promise.Promise

internal class SecretChatController(private val center: NotificationCenter) {

    private val preferences: SharedPreferences
            = SecretChatNotificationPrefs.get(center.appModel.context)

    /**
     * A missing key reads as false, so the first fake after a fresh install is allowed.
     */
    private val isSecretChatNotifyShown: Boolean
        get() = preferences.getBoolean(SECRET_NOTIFY_SHOWN_KEY, false)

    private fun setSecretChatNotifyShown(value: Boolean) {
        // apply writes to disk asynchronously, but the in-memory value is updated at once, so the
        // getter sees the new flag right away.
        preferences.edit()
            .putBoolean(SECRET_NOTIFY_SHOWN_KEY, value)
            .apply()
    }

    fun start() {
        center.appModel.eventBus.register(this)
    }

    fun finish() {
        center.appModel.eventBus.unregister(this)
    }

    @Suppress("unused")
    fun onEventMainThread(event: SecretChatShowEvent) {
        setSecretChatNotifyShown(false)
    }

    @Suppress("unused")
    fun onEventMainThread(event: SecretChatDaoEvent) {
        // Other DAO event types leave the flag untouched.
        if (event.type == DaoEvent.Type.CREATED) {
            setSecretChatNotifyShown(false)
        }
    }

    fun isShowFake(isSecret: Boolean, userId: Long): Boolean {
        if (!isSecret) {
            return false
        }

        // An unknown user counts as hidden: isSecret true with a userId absent from storage
        // returns true, so the fake is shown.
        val user: UserModel = center.appModel.storage.users[userId] ?: return true
        return user.isHideSecret
    }

    fun isShowFake(chatModel: ChatModel): Boolean {
        if (!chatModel.isSecret) {
            return false
        }

        // A secret chat with no remoteId also falls back to the fake.
        val remoteId = chatModel.remoteId ?: return true
        val user: UserModel = center.appModel.storage.users[remoteId.id] ?: return true
        return user.isHideSecret
    }

    fun showFake(notificationId: Long) {
        // The flag lets only one fake through per reset; later calls just log and return.
        if (isSecretChatNotifyShown) {
            center.log?.debug("Rejected event {} (Fake message already have been shown)", notificationId)
            return
        }

        // The flag is set before the async query starts, so a second call made while the query
        // runs is also rejected.
        setSecretChatNotifyShown(true)

        center.log?.debug("Query fake message for event {}", notificationId)
        queryFakeAndMarkChatUnread(notificationId)
        .then(Executors.UI, {
            center.messageController.addNewMessageToShow(result, 0)
        })
    }

    private fun queryFakeAndMarkChatUnread(notificationId: Long): Promise<ChatMessageVo> =
        center.appModel.promise { env ->
            val fakeMessage = env.managers.messages.getFakeMessage()!!
            // If no chat matches the fake message's chatLocalId, the unread flag is skipped but
            // the message is still saved.
            val unreadChat = env.managers.chats.getChatByLocalId(fakeMessage.chatLocalId)
            if (unreadChat != null) {
                unreadChat.setIsUnread(true)
                env.database.managers.chats.save(unreadChat)
            }
            // The notification id is stored on the message and saved together with it.
            fakeMessage.setNid(notificationId)
            env.database.managers.messages.save(fakeMessage)
            fakeMessage
        }

    companion object {
        private const val SECRET_NOTIFY_SHOWN_KEY = "SECRET_NOTIFY_SHOWN_KEY"
    }
}
