/*
 * Adds the call session recorded for a chat message: initialize looks it up by message id and
 * wraps it with the message's local chat id. callSession stays null before initialization or when
 * no session exists.
 */
package com.welmevik.app.model.messages

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.call.CallSessionModel

class CallMessageModel(
    vo: ChatMessageVo,
    appModel: AnyAppModel
) : ChatMessageModel(vo, appModel) {

    override fun initialize(env: Env) {
        super.initialize(env)
        callSession = env.database.managers.calls.getSessionByMessage(vo.id)?.let {
            CallSessionModel(it, ChatId.Local(vo.chatLocalId), appModel)
        }
    }

    var callSession: CallSessionModel? = null

}
