/*
 * Turns typing and editing signals from the chat screen into chat activity requests to the server.
 * notifyTyping, notifyEditing and notifySubmit push booleans into a Sodium stream sink. The
 * listener built in the transaction passes that stream through debounceAllowingFirst with 3000 ms,
 * and sends an UpdateChatActivityRequest for each true value that gets through. A nonzero
 * editMessageId makes the activity Editing instead of Typing. The listener is unsubscribed in
 * onDestroy.
 */
package com.welmevik.app.ui.chat.messages

import android.os.Handler

import com.ixdetec.network.requests.UpdateChatActivityRequest
import com.welmevik.app.ChatId
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.ui.mvp.DebugPresenter
import com.welmevik.app.ui.mvp.MVPView
import com.welmevik.utils.debounceAllowingFirst
import com.zentemex.ixdetec.proto2.PBChatActivityType
import com.zentemex.ixdetec.proto2.PBSuccessResponse

import sodium.Event
import sodium.Sodium

class ChatTypingOrEditingPresenter(private val appModel: AnyAppModel) :
    DebugPresenter<MVPView>() {
    var remoteId: ChatId.Remote? = null
    private val sink = Sodium.streamSink<Boolean>()
    private var editMessageId: Long = 0L

    private val listener = Sodium.tx {
        sink.debounceAllowingFirst(
            Handler(),
            3000
        ).listen { event: Event<Boolean> ->
            if (event.value) {
                val remoteId = remoteId
                if (remoteId != null) {
                    val editMessageId = getEditMessageId()
                    // An edit id of 0 means plain typing. Any other id first notifies the messages
                    // manager about the edit and then reports Editing with that id.
                    val type = if (editMessageId == 0L) PBChatActivityType.Typing else {
                        appModel.promise<Unit> { it.managers.messages.notifyEditing(editMessageId) }
                        PBChatActivityType.Editing
                    }

                    appModel.call<PBSuccessResponse>(
                        UpdateChatActivityRequest(
                            remoteId.id,
                            remoteId.isPrivate,
                            type,
                            editMessageId
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener.unlisten()
    }

    fun notifyTyping() {
        if (remoteId == null) {
            return
        }
        sink.send(true)
    }

    fun notifySubmit() {
        // False values reach the listener but fail the event.value check, so they never send a
        // request.
        sink.send(false)
    }

    fun notifyEditing() {
        // Unlike notifyTyping, this also requires an edit id that was set through
        // setEditMessageId.
        if (remoteId != null && editMessageId != 0L) {
            sink.send(true)
        }
    }

    fun getEditMessageId(): Long {
        return editMessageId
    }

    fun setEditMessageId(editMessageId: Long) {
        this.editMessageId = editMessageId
    }

    fun dismissEditing() {
        val editMessageId = editMessageId
        if (editMessageId != 0L) {
            // dismissEditing tells the messages manager that the edit is finished and then clears
            // the id. finishEditing below only clears the id locally.
            appModel.promise<Unit> { it.managers.messages.finishEditing(editMessageId) }
            this.editMessageId = 0L
        }
    }

    fun finishEditing() {
        editMessageId = 0L
    }
}
