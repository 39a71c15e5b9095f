package com.welmevik.app.ui.encryption

import com.welmevik.app.Executors
import com.welmevik.app.NewKeyAddedEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.chat.messages.ChatModelPresenter
import com.welmevik.app.ui.mvp.ViewState

/**
 * Loads the chat like ChatModelPresenter and counts the keys stored for it, counting again
 * whenever a key of this chat is stored.
 */
class ChatModelAndEncryptionKeysCountPresenter(appModel: AnyAppModel) :
        ChatModelPresenter<EncryptionKeysCountMVPView>(appModel) {

    /**
     * Kept in a field: the dispatcher holds its listeners only weakly.
     */
    private val keyListener = { events: List<NewKeyAddedEvent> ->
        val id = chatModel?.id
        if (id != null && events.any { it.key.chatLocalId == id }) {
            requestKeyCount(id)
        }
        Unit
    }

    override fun onChatModel(chatModel: ChatModel) {
        super.onChatModel(chatModel)
        requestKeyCount(chatModel.id)
    }

    override fun listen(chatModel: ChatModel) {
        super.listen(chatModel)
        appModel.eventDispatcher.listen(NewKeyAddedEvent::class.java, 0, NewEventDispatcher.ANY_PROVIDER, keyListener)
    }

    override fun unlisten(chatModel: ChatModel) {
        super.unlisten(chatModel)
        appModel.eventDispatcher.unlisten(NewKeyAddedEvent::class.java, 0, NewEventDispatcher.ANY_PROVIDER, keyListener)
    }

    private fun requestKeyCount(chatLocalId: Long) {
        appModel.promise {
            it.database.managers.encryptionKeys.countEnteredKeys(chatLocalId)
        }.then(Executors.UI) {
            // A count for a chat that is no longer shown is dropped.
            if (chatModel?.id == chatLocalId) {
                viewState.post(ViewState.REPLACE, KeyCountCommand(result))
            }
        }
    }

    private class KeyCountCommand(private val count: Long) : (EncryptionKeysCountMVPView) -> Unit {
        override fun invoke(view: EncryptionKeysCountMVPView) {
            view.showKeyCount(count)
        }

        /**
         * All counts are equal to ViewState.REPLACE, so only the newest one is kept for the view.
         */
        override fun equals(other: Any?): Boolean = other is KeyCountCommand

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
