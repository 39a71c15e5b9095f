/*
 * Helpers for chat message records. One copies a message's id, content, sort date and encryption
 * fields into a new history record. The other restores a message's content from its newest history
 * entry and saves the message through DAO managers taken from the Kodein container in Env.
 */
package com.welmevik.utils

import com.ixdetec.dao.ChatMessageHistoryVo
import com.ixdetec.dao.ChatMessageVo
import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.ChatMessageDaoManager
import com.welmevik.app.core.dao.manager.MessageHistoryDaoManager
import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.instance

fun ChatMessageVo.toHistoryVo(): ChatMessageHistoryVo {
    return ChatMessageHistoryVo().also {
        it.remoteId = remoteId
        it.content = content
        it.sortDate = sortDate
        it.encryptedContent = encryptedContent
        it.encryptionStampHash = encryptionStampHash
    }
}

/**
 * Takes the content of the latest history entry and saves the message if it differs.
 */
fun ChatMessageVo.saveContentFromHistory(env: Env) {
    val historyManager: MessageHistoryDaoManager = (env as KodeinAwareBase).instance()
    val lastHistoryMessage = historyManager.getLastHistoryMessage(remoteId)
    // Nothing is saved when there is no history entry or when its content already matches.
    if (lastHistoryMessage != null && content != lastHistoryMessage.content) {
        this.content = lastHistoryMessage.content


        val chatMessageDaoManager: ChatMessageDaoManager =
            env.instance()
        chatMessageDaoManager.save(this)
    }

}
