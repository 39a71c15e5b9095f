/*
 * Keeps a single current-user row: saveNewAuthParams replaces whatever is stored in one
 * transaction, get reads the first row or null, and save upserts by key.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.CurrentUserVo
import com.ixdetec.dao.DaoSession
import com.ixdetec.network.AuthParams

class CurrentUserDaoManager(private val daoSession: DaoSession) {

    fun saveNewAuthParams(authParams: AuthParams) {
        daoSession.runInTx {
            val dao = daoSession.currentUserVoDao
            // Clearing the table inside the same transaction keeps at most one row, so get's
            // first-row read returns the newly inserted user.
            dao.deleteAll()
            val vo = CurrentUserVo(authParams.uid)
            vo.secure = authParams.secure
            vo.deviceId = authParams.deviceId
            dao.insert(vo)
        }
    }

    fun get(): CurrentUserVo? {
        val list = daoSession.currentUserVoDao.loadAll()
        return if (list.size < 1) null else list[0]
    }

    fun save(userVo: CurrentUserVo) {
        daoSession.currentUserVoDao.insertOrReplace(userVo)
    }
}
