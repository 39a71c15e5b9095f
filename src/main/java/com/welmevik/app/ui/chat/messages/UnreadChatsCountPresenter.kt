package com.welmevik.app.ui.chat.messages

import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.KeepCommand
import com.welmevik.app.ui.mvp.ViewState
import sodium.Listener

/**
 * Counts the unread chats of the badge storage (the chats tab's badge) less the chat on screen,
 * chatLocalId, and gives the view every new count; the latest count is handed again to a view
 * that starts later.
 */
class UnreadChatsCountPresenter(private val appModel: AnyAppModel) : DebugPresenter<UnreadChatsCountMVPView>() {

    private var unreadChats: List<Long> = emptyList()
    private var listener: Listener? = null

    /**
     * The chat shown by the view; it is left out of the count. -1 while none is known.
     */
    var chatLocalId: Long = -1
        set(value) {
            field = value
            // The open chat changed, so the count may have changed too
            if (isCreated) post()
        }

    override fun onCreate() {
        super.onCreate()
        listener = appModel.storage.badges.requestUnreadChatCount().listen(Executors.UI) {
            unreadChats = it.value
            post()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.unlisten()
        listener = null
    }

    private fun post() {
        val count = unreadChats.count { it != chatLocalId }
        viewState.post(ViewState.KEEP, UnreadChatsCountCommand(count))
    }

    private class UnreadChatsCountCommand(private val count: Int) : KeepCommand<UnreadChatsCountMVPView>() {
        override fun invoke(view: UnreadChatsCountMVPView) {
            view.onUnreadChatsCountChanges(count)
        }
    }
}
