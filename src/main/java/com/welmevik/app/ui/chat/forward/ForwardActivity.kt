/*
 * Reads a local message id from the launching intent, loads that message asynchronously and fills
 * the share screen with its text and with forward copies of its attachments. The result is handled
 * on the base class's executor. Any exception there, including an encrypted message or a result
 * that is not a text message, ends in showErrorAndExit.
 */
package com.welmevik.app.ui.chat.forward

import android.content.Context
import android.content.Intent

import com.welmevik.app.model.messages.ChatMessageModel
import com.welmevik.app.model.messages.TextMessageModel
import com.welmevik.app.ui.chat.create.BaseShareActivity

class ForwardActivity : BaseShareActivity() {
    override fun load() {
        // A missing extra yields -1L, which is still passed to requestMessage.
        val messageId = intent.getLongExtra(EXTRA_MESSAGE_LOCAL_ID, -1L)

        ChatMessageModel.requestMessage(model, messageId).then(executor) {
            try {
                // A non-text result throws ClassCastException here, which the catch below turns
                // into the error exit.
                val message = it.result as TextMessageModel

                if (message.isEncrypted) {
                    throw IllegalArgumentException("Encrypted message")
                }

                // Null attaches stay null rather than becoming an empty list.
                val forwardAttaches = message.attaches?.map { attach -> attach.makeForwardCopy() }

                setText(message.text)
                setAttaches(forwardAttaches)
            } catch (e: Exception) {
                showErrorAndExit()
            }
        }
    }

    companion object {
        private const val EXTRA_MESSAGE_LOCAL_ID = "message_local_id"

        @JvmStatic
        fun newIntent(context: Context, messageId: Long): Intent {
            val intent = Intent(context, ForwardActivity::class.java)
            intent.putExtra(EXTRA_MESSAGE_LOCAL_ID, messageId)
            return intent
        }
    }
}
