/*
 * Reads an array of attachment local ids from the intent and looks them up through the model's
 * database managers inside a promise. On the executor, each row is wrapped in an AttachModel and
 * turned into a forward copy for the share screen. Any exception is logged at debug level and
 * closes the screen with an error.
 */
package com.welmevik.app.ui.chat.forward

import android.content.Context
import android.content.Intent

import com.welmevik.app.model.attach.AttachModel
import com.welmevik.app.ui.chat.create.BaseShareActivity

import org.slf4j.LoggerFactory

class ForwardAttachActivity : BaseShareActivity() {
    override fun load() {
        model.promise { env ->
            val attachIds = intent.getLongArrayExtra(EXTRA_MESSAGE_LOCAL_IDS)
            env.database.managers.attaches.getByLocalIds(attachIds.toTypedArray())
        }.then(executor) {
            try {
                val simpleModel = model
                // Each row gets its own AttachModel bound to the same model instance.
                val forwardAttaches = it.result.map { attach -> AttachModel(attach, simpleModel).makeForwardCopy() }

                setAttaches(forwardAttaches)
            } catch (e: Exception) {
                LoggerFactory.getLogger("AnyApp").debug("Can not add attach", e)
                showErrorAndExit()
            }
        }
    }

    companion object {
        private const val EXTRA_MESSAGE_LOCAL_IDS = "message_local_ids"

        @JvmStatic
        fun newIntent(context: Context, attaches: LongArray): Intent {
            val intent = Intent(context, ForwardAttachActivity::class.java)
            // Must use the same key that load reads back.
            intent.putExtra(EXTRA_MESSAGE_LOCAL_IDS, attaches)
            return intent
        }
    }
}
