/*
 * Presenter for the chat settings screen, feeding the view the chat's members and settings while a
 * chat is listened to. listen registers three listeners, one for user updates, one for member
 * updates and one for settings updates, then posts the current members and settings at once. Each
 * listener turns changes into KEEP commands on viewState. unlisten removes the same listener
 * objects, so calls must be paired with the same chat.
 */
package com.welmevik.app.ui.chat.settings

import com.welmevik.app.ChatMembersUpdatedEvent
import com.welmevik.app.UserModelUpdatedEvent
import com.welmevik.app.binding.EventListener
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.model.chat.ChatSettingsModel
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.ui.chat.messages.ChatModelPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState

class ChatSettingsPresenter(appModel: AnyAppModel) : ChatModelPresenter<ChatSettingsMVPView>(appModel) {

    /**
     * Forwards every settings update to the view as a KEEP command.
     */
    private val chatSettingsListener = EventListener<ChatSettingsModel, ChatSettingsModel.Event> { settings, _: ChatSettingsModel.Event -> viewState.post(ViewState.KEEP, ChatSettingsUpdatedCommand(settings)) }

    private val usersListener: (List<UserModelUpdatedEvent>) -> Unit = { events ->
        chatModel?.let { chat ->
            if (events.any { chat.memberUserIds.contains(it.id) })
                viewState.post(ViewState.KEEP, ChatMembersUpdatedCommand(chat.members))
        }
    }

    private val membersListener: (List<ChatMembersUpdatedEvent>) -> Unit = { events ->
        viewState.post(ViewState.KEEP, ChatMembersUpdatedCommand(events.last().model.members))
    }

    override fun listen(chatModel: ChatModel) {
        super.listen(chatModel)
        // Id 0 with ANY_PROVIDER listens for updates of any user, and usersListener filters them
        // down to this chat's members.
        appModel.eventDispatcher.listen(UserModelUpdatedEvent::class.java, 0, NewEventDispatcher.ANY_PROVIDER, usersListener)
        appModel.eventDispatcher.listen(ChatMembersUpdatedEvent::class.java, chatModel.id, NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, membersListener)
        chatModel.settings.addListener(ChatSettingsModel.Event.UPDATED, chatSettingsListener)

        // Sends the current state right away, so the view does not have to wait for the first
        // change.
        viewState.post(ViewState.KEEP, ChatMembersUpdatedCommand(chatModel.members))
        viewState.post(ViewState.KEEP, ChatSettingsUpdatedCommand(chatModel.settings))
    }

    override fun unlisten(chatModel: ChatModel) {
        super.unlisten(chatModel)
        // The same lambda instances are passed as in listen, which lets the dispatcher find and
        // remove them.
        appModel.eventDispatcher.unlisten(UserModelUpdatedEvent::class.java, 0, NewEventDispatcher.ANY_PROVIDER, usersListener)
        appModel.eventDispatcher.unlisten(ChatMembersUpdatedEvent::class.java, chatModel.id, NewEventDispatcher.IDENTIFIABLE_ID_PROVIDER, membersListener)
        chatModel.settings.removeListener(ChatSettingsModel.Event.UPDATED, chatSettingsListener)
    }

    fun modifyMode(chatLocalId: Long, setMode: Boolean, mode: Int) {
        // Passes the mode change for the given local chat id to the chat settings manager inside
        // appModel.promise.
        appModel.promise { it.managers.chatSettings.modifyAndSyncMode(chatLocalId, setMode, mode) }
    }

    private class ChatSettingsUpdatedCommand(private val setting: ChatSettingsModel) : KeepCommand<ChatSettingsMVPView>() {

        override fun invoke(view: ChatSettingsMVPView) {
            view.onChatSettingsUpdated(setting)
        }
    }

    private class ChatMembersUpdatedCommand(private val members: List<UserModel>) : KeepCommand<ChatSettingsMVPView>() {

        override fun invoke(view: ChatSettingsMVPView) {
            view.onMembersUpdated(members)
        }
    }
}
