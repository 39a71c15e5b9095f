/*
 * Batch-loads call session models for a list of session ids through the MassStorage base. The
 * database lookups run inside appModel.promise, which supplies an Env. Each session's chat is
 * resolved from the message the session is attached to.
 */
package com.welmevik.app.model.call

import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.storage.MassStorage
import com.eltebex.promise.Promise

class CallSessionStorage(appModel: AnyAppModel) : MassStorage<Long, CallSessionModel>(appModel) {
    override fun doRequest(keys: List<Long>): Promise<List<CallSessionModel>> {
        return appModel.promise { env: Env ->
            val callsDaoManager = env.database.managers.calls
            val messageDaoManager = env.database.managers.messages

            // Ids with no stored session are dropped, so the result can be shorter than keys.
            keys.mapNotNull { key: Long ->
                val callSessionVo = callsDaoManager.getSession(key) ?: return@mapNotNull null
                val id: Long = messageDaoManager.getChatIdByMessageId(callSessionVo.message)
                CallSessionModel(callSessionVo, ChatId.Local(id), appModel)
            }
        }
    }

    override fun getKeyFromValue(value: CallSessionModel): Long {
        return value.id
    }

    fun finish() {
    }
}
