/*
 * Counts attachments for a user, or for a chat when chatId is set, and posts the number to the
 * view. The presenter queries once on creation and again on each AttachDaoEvent from the model's
 * event bus. It joins the bus in onCreate and leaves it in onDestroy.
 */
package com.welmevik.app.ui.profile.friend

import com.welmevik.app.Executors
import com.welmevik.app.core.dao.event.AttachDaoEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.ViewState

/**
 * userId defaults to the model's own user. chatId -1 means no chat.
 */
open class AttachCountPresenter(private val model: AnyAppModel, val userId: Long = model.userId, var chatId: Long = -1) : DebugPresenter<AttachCountMVPView>() {

    fun onEventMainThread(event: AttachDaoEvent) {
        requestAttachCount()
    }

    override fun onCreate() {
        super.onCreate()
        model.eventBus.register(this)
        requestAttachCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        model.eventBus.unregister(this)
    }

    private fun requestAttachCount() {
        model.promise {
            // A chatId other than -1 takes precedence, and userId is then ignored.
            if (chatId == -1L) {
                it.database.managers.attaches.getCountByUserId(userId)

            }
            else {
                it.database.managers.attaches.getCountByChatId(chatId)
            }

        }.then(Executors.UI) { updateAttachCount(result) }
    }

    private fun updateAttachCount(attachCount: Long) {
        viewState.post(ViewState.REPLACE, OnLoadedAttachCount(attachCount))
    }

    private class OnLoadedAttachCount(private val attachCount: Long) : Function1<AttachCountMVPView, Unit> {
        override fun invoke(view: AttachCountMVPView) {
            view.updateAttachCount(attachCount)
        }

        /**
         * Every instance equals every other one, whatever its count, so the view state sees any
         * two posted counts as the same command.
         */
        override fun equals(other: Any?): Boolean {
            return other is OnLoadedAttachCount
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }
}
