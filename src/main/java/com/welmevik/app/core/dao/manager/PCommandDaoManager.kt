/*
 * Persists PersistentCommand objects as CommandVo rows so they can be reloaded later. add returns
 * the row id that remove later takes, and restore loads every stored row.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.CommandVo
import com.ixdetec.dao.CommandVoDao
import com.ixdetec.dao.DaoSession
import com.welmevik.app.command.persistent.PersistentCommand

class PCommandDaoManager(daoSession: DaoSession) {
    private val dao: CommandVoDao = daoSession.commandVoDao

    fun add(command: PersistentCommand<*>): Long {
        val commandVo = command.serializeToDb()
        dao.insert(commandVo)
        return commandVo.id
    }

    fun remove(cmd: Long) {
        dao.deleteByKey(cmd)
    }

    fun restore(): List<CommandVo> {
        return dao.loadAll()
    }
}
