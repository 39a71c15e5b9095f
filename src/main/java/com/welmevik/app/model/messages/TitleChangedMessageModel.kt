/*
 * Reads the old and new chat names of a title-change message from its JSON content, parsing on the
 * first read of either name.
 */
package com.welmevik.app.model.messages

import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.model.AnyAppModel

import org.json.JSONObject

class TitleChangedMessageModel(vo: ChatMessageVo, appModel: AnyAppModel) : CreatorMessageModel(vo, appModel) {

    var oldChatName: String? = null
        get() {
            if (field == null) {
                parseTitleChangeJSON()
            }
            return field
        }
        private set

    var newChatName: String? = null
        get() {
            if (field == null) {
                parseTitleChangeJSON()
            }
            return field
        }
        private set


    /**
     * Only type 3 is parsed, so other messages keep null names and every read retries. A missing
     * key or unparsable content falls back to an empty old name and the message text as the new
     * name.
     */
    private fun parseTitleChangeJSON() {
        if (vo.type != 3)
            return

        try {
            val titleChangeMessage = JSONObject(vo.content)
            this.oldChatName = titleChangeMessage.optString("previous_chat_name", "")
            this.newChatName = titleChangeMessage.optString("new_chat_name", this.text)

        } catch (e: Exception) {
            oldChatName = ""
            newChatName = text
        }

    }
}
