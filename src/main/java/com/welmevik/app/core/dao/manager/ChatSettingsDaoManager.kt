/*
 * Stores per-chat settings rows through greenDAO and posts a ChatSettingsDaoEvent of type UPDATED
 * after every write, including first inserts through save.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.ChatSettingsVo
import com.ixdetec.dao.ChatSettingsVoDao
import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.event.ChatSettingsDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent.Type
import com.welmevik.app.model.NewEventDispatcher

class ChatSettingsDaoManager(
        private val daoSession: DaoSession,
        private val eventBus: NewEventDispatcher
) {

    fun loadByChatLocalId(id: Long): ChatSettingsVo? {
        // Returns the first row for the chat, or null when the chat has no settings row.
        return daoSession.chatSettingsVoDao.queryBuilder()
                .where(ChatSettingsVoDao.Properties.ChatLocalId.eq(id))
                .limit(1)
                .list()
                .firstOrNull()
    }

    fun resetAllNotify() {
        val list = daoSession.chatSettingsVoDao.loadAll()
        // Every stored row gets notifyMode 3, then all are written in one transaction and one
        // event is posted per row.
        list.forEach { chatSettingsVo -> chatSettingsVo.notifyMode = 3 }

        daoSession.chatSettingsVoDao.updateInTx(list)

        for (chatSettingsVo in list) {
            eventBus.post(ChatSettingsDaoEvent(Type.UPDATED, chatSettingsVo))
        }
    }

    fun save(chatSettingsVo: ChatSettingsVo) {
        daoSession.chatSettingsVoDao.insertOrReplace(chatSettingsVo)
        eventBus.post(ChatSettingsDaoEvent(Type.UPDATED, chatSettingsVo))
    }
}
