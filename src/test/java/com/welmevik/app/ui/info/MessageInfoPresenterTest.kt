/*
 * Stores a received message with remote id REMOTE_ID and edits it through
 * MessageEditedNotifyProcessor, the path an edit notification takes. The presenter is started with
 * a view that keeps the texts of the last history list it got. It is pointed at the message
 * through the extras of MessageInfoActivity.newIntent. The test waits for the original plus the
 * first edit, then edits again while the presenter runs and waits for the list to grow.
 */
package com.welmevik.app.ui.info

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.core.notify.MessageEditedNotifyProcessor
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.history.MessageHistoryModel
import com.welmevik.app.model.waitUntil
import com.zentemex.ixdetec.proto2.PBMessageContent
import com.zentemex.ixdetec.proto2.PBMessageEditedNotify
import com.zentemex.ixdetec.proto2.PBMessageType
import okio.ByteString
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A message's info screen lists its text before and after each edit, and follows an edit
 * that comes while it is open.
 */
@RunWith(RobolectricTestRunner::class)
class MessageInfoPresenterTest {
    private val user = TestUser()

    /**
     * Builds an edit as a notification carries it: the new text encoded as PBMessageContent bytes,
     * addressed by REMOTE_ID, with the same time passed twice.
     */
    private fun edited(text: String, time: Long) = user.onEnv { env ->
        val content = ByteString.of(*PBMessageContent.Builder().text(text).build().encode())
        MessageEditedNotifyProcessor.process(env, time, PBMessageEditedNotify.Builder()
                .pbMessageType(PBMessageType.MessageEditedNotify).mid(REMOTE_ID).content(content).build(), time, 0)
    }

    @Test
    fun infoListsTheOriginalAndEveryEdit() {
        val received = user.onEnv { env ->
            val chat = env.managers.chats.getOrCreateByUserId(2000L, false)
            ChatMessageVo().apply {
                chatLocalId = chat.id; type = 2; status = 4; voState = 1
                sortDate = 100; creatorId = 2000L; remoteId = REMOTE_ID; content = "at 5"
            }.also { env.database.managers.messages.save(it) }
        }
        edited("at 6", 200)

        // Replaced on every onHistoryLoaded, so each wait sees only the latest list.
        var shown: List<String?> = emptyList()
        val presenter = MessageInfoPresenter<MessageInfoView>(user.appModel)
        presenter.onCreate()
        presenter.onStart(object : MessageInfoView {
            override fun onHistoryLoaded(historyMessages: List<MessageHistoryModel>) {
                shown = historyMessages.map { it.text }
            }
        })
        presenter.requestByArguments(MessageInfoActivity.newIntent(user.app, received.id).extras!!)
        waitUntil { shown == listOf("at 5", "at 6") }

        edited("at 7", 300)
        waitUntil { shown == listOf("at 5", "at 6", "at 7") }
    }

    private companion object {
        const val REMOTE_ID = 77L
    }
}
