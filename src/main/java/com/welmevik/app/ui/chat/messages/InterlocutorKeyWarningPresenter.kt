/*
 * Works out two flags for a chat: whether every other member has entered the chat's encryption
 * key, and whether the current user has a non-empty key. Setting chatModel starts the check, and
 * event-bus events for the same chat run it again. The database work runs through model.promise
 * and the results are applied on the UI executor. A task counter drops stale results. onCreate
 * must register the presenter before any events reach it, and onDestroy unregisters it.
 */
package com.welmevik.app.ui.chat.messages

import com.welmevik.app.ChatModelUpdatedEvent
import com.welmevik.app.EnteredKeyUsersChanged
import com.welmevik.app.Executors
import com.welmevik.app.NewKeyAddedEvent
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.chat.ChatModel
import com.welmevik.app.ui.mvp.DebugPresenter

class InterlocutorKeyWarningPresenter(private val model: AnyAppModel) : DebugPresenter<InterlocutorKeyWarningMVPView>() {
    
    var chatModel : ChatModel? = null
        set(value) {
            field = value;
            if (value != null)
                updateInterlocutorKeyWarning(value)
        }
    
    var isEnteredKeyByMembers : Boolean = false
    
    var isEnteredKeyByCurrentUser : Boolean = false
    
    private var loadingTaskId : Int = 0
    
    override fun onCreate() {
        super.onCreate()
        model.eventBus.register(this)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        model.eventBus.unregister(this)
    }
    
    private fun updateInterlocutorKeyWarning(chatModel: ChatModel)
    {
        // Each call raises the counter, and a result is kept only if no later call has started.
        // For example, if call 1 finishes after call 2 began, its taskId 1 no longer equals 2, so
        // it is dropped.
        val taskId = ++loadingTaskId
        if (chatModel.isEncrypted)
        {
            model.promise { env ->
                val isEnteredByEvery = chatModel.members.asSequence()
                        .filter { !it.isMe }
                        .all { env.database.managers.encryptionKeys.isKeyEnteredByUser(chatModel.encryptionStampHash, it.id) }
                
                // This is true only when a key record exists and its key is non-empty. A missing
                // record gives null, and null == false is false.
                val isEnteredByCurrentUser = env.database
                        .managers
                        .encryptionKeys
                        .find(chatModel.encryptionStampHash)
                        ?.key
                        ?.isEmpty() == false
                
                Pair(isEnteredByEvery, isEnteredByCurrentUser)
            }.then(Executors.UI) {
                if (loadingTaskId == taskId) {
                    isEnteredKeyByMembers = it.result.first
                    isEnteredKeyByCurrentUser = it.result.second
                    update()
                }
            }
        }
        else
        {
            // Unencrypted chats need no key, so both flags are reported as entered. This runs
            // synchronously, so the counter still matches here.
            if (loadingTaskId == taskId) {
                isEnteredKeyByMembers = true
                isEnteredKeyByCurrentUser = true
                update()
            }
        }
    }
    
    private fun update()
    {
        viewState.post {
            // The callback takes no arguments, so the view has to read the two public flags from
            // this presenter.
            it.onInterlocutorKeyUpdated()
        }
    }
    
    @Suppress("UNUSED_PARAMETER")
    fun onEventMainThread(action: EnteredKeyUsersChanged)
    {
        // Any change in who has entered keys causes a recheck, whichever chat the change belongs
        // to.
        chatModel?.let { updateInterlocutorKeyWarning(it) }
    }
    
    fun onEventMainThread(event: NewKeyAddedEvent)
    {
        // Only a key added for this chat's local id causes a recheck.
        if (chatModel?.id == event.key.chatLocalId)
            chatModel?.let { updateInterlocutorKeyWarning(it) }
    }
    
    fun onEventMainThread(event: ChatModelUpdatedEvent)
    {
        if (chatModel?.id == event.model.id)
            chatModel?.let { updateInterlocutorKeyWarning(it) }
    }
}
