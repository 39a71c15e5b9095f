/*
 * Resolves the users linked to a chat message: its creator from the message record and, for types
 * 4 and 5, a target id read from the text as JSON. Each getter first returns the cached model,
 * then looks in the app's user storage. If the user is missing, it starts a request whose result
 * arrives on the UI executor, is cached by the matching on...Updated hook and is announced with an
 * UPDATED event.
 */
package com.welmevik.app.model.messages

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Executors
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.model.user.UserModel
import org.json.JSONObject

open class CreatorMessageModel(
        vo: ChatMessageVo,
        appModel: AnyAppModel
) : ChatMessageModel(vo, appModel) {

    val creatorUserModel: UserModel?
        get() {
            var m = creatorUserModel_

            // Until a user is cached, each read checks storage again and, if the user is absent,
            // issues another request.
            if (m == null) {
                val cid = vo.creatorId

                if (cid != null) {
                    val users = appModel.storage.users
                    m = users.get(cid)

                    if (m == null) {
                        users
                                .request(cid)
                                .then(Executors.UI) { onCreatorUpdated(it.result) }
                    }
                }
            }

            this.creatorUserModel_ = m
            return m
        }

    val targetUserModel: UserModel?
        get() {
            var m = targetUserModel_

            if (m == null) {
                if (vo.type == 4 || vo.type == 5) {
                    // The id comes from the "target" field of the text; a missing field or null
                    // text gives -1, which skips the lookup.
                    val uid = if (text != null) JSONObject(text).optLong("target", -1) else -1L

                    if (uid != -1L) {
                        val users = appModel.storage.users
                        m = users.get(uid)

                        if (m == null) {
                            users
                                    .request(uid)
                                    .then(Executors.UI) { onTargetUpdated(it.result) }
                        }
                    }
                }
            }

            this.targetUserModel_ = m
            return m
        }

    private var creatorUserModel_: UserModel? = null
    private var targetUserModel_: UserModel? = null


    protected open fun onCreatorUpdated(userModel: UserModel) {
        this.creatorUserModel_ = userModel
        dispatchEvent(Events.UPDATED)
    }

    protected open fun onTargetUpdated(userModel: UserModel) {
        this.targetUserModel_ = userModel
        dispatchEvent(Events.UPDATED)
    }

}
