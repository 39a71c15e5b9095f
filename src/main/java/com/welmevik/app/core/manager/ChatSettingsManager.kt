/*
 * Reads and changes per-chat notification settings, starting from a new settings object with
 * notify mode 3 when a chat has none stored. A change is saved only when the mode value actually
 * differs, and modifyAndSyncMode queues a server sync only in that case.
 */
package com.welmevik.app.core.manager

import com.ixdetec.dao.ChatSettingsVo
import com.welmevik.app.Env
import com.welmevik.app.command.persistent.SyncChatNotificationPropertyPCommand
import com.welmevik.app.model.chat.ChatSettingsModel

class ChatSettingsManager (private val env: Env) {

    /**
     * Wraps the stored settings, or builds a model from the chat id alone when none are stored;
     * nothing is saved here.
     */
    fun loadByChatLocalId(id: Long): ChatSettingsModel {
        return env.database.managers.chatSettings.loadByChatLocalId(id)?.let {
            ChatSettingsModel(it)
        } ?: ChatSettingsModel(id)
    }

    /**
     * Returns true only when the mode changed. For a chat with no stored row, a new row is saved
     * only if notifyModes differs from 3.
     */
    fun setNotifyModes(chatLocalId: Long, notifyModes: Int): Boolean {
        var result = false
        var chatSettings = env.database.managers.chatSettings.loadByChatLocalId(chatLocalId)
        if (chatSettings == null) {
            chatSettings = ChatSettingsVo(null, chatLocalId, 3)
        }

        if (notifyModes != chatSettings.notifyMode) {
            result = true
            chatSettings.notifyMode = notifyModes
            env.database.managers.chatSettings.save(chatSettings)
        }

        return result
    }

    fun modifyMode(chatLocalId: Long, setMode: Boolean, mode: Int): Boolean {
        var chatSettings = env.database.managers.chatSettings.loadByChatLocalId(chatLocalId)
        if (chatSettings == null) {
            chatSettings = ChatSettingsVo(null, chatLocalId, 3)
        }

        val previousNotifyMode = chatSettings.notifyMode
        // Mode is a bit mask: setting 4 on 3 gives 7, and clearing 1 from 3 gives 2.
        chatSettings.notifyMode = if (setMode) {
            previousNotifyMode or mode
        } else {
            previousNotifyMode and mode.inv()
        }

        val result = previousNotifyMode != chatSettings.notifyMode
        if (result) {
            env.database.managers.chatSettings.save(chatSettings)
        }

        return result
    }

    fun modifyAndSyncMode(chatLocalId: Long, setMode: Boolean, mode: Int) {
        if (modifyMode(chatLocalId, setMode, mode)) {
            env.pCommandProcessor.add(SyncChatNotificationPropertyPCommand(chatLocalId))
        }
    }
}
