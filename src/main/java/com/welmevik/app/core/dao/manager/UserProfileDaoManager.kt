/*
 * Reads and writes UserProfileVo rows through the greenDAO session. save and delete post a
 * UserProfileDaoEvent of type UPDATED or DELETED after writing, with no check for an empty list.
 * createEmptyUsers builds placeholder profiles and stores them through save, so they raise UPDATED
 * too. Status 1 is what newFriendCount counts, and getNewOrFresh returns status 1 or 2.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.ChatVo
import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.UserProfileVo
import com.ixdetec.dao.UserProfileVoDao
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.core.dao.event.UserProfileDaoEvent
import com.welmevik.app.model.NewEventDispatcher
import de.greenrobot.dao.query.CountQuery

class UserProfileDaoManager(private val daoSession: DaoSession, private val eventBus: NewEventDispatcher) {

    /**
     * The query is built once and reused per thread in newFriendCount.
     */
    private val newFriendCountQuery: CountQuery<UserProfileVo> = run {
        return@run daoSession.userProfileVoDao.queryBuilder()
                .where(UserProfileVoDao.Properties.Status.eq(1))
                .buildCount()
    }

    fun getUserProfiles(userIds: Collection<Long>): MutableList<UserProfileVo> {
        return daoSession.userProfileVoDao.queryBuilder()
                .where(UserProfileVoDao.Properties.UserId.`in`(userIds))
                .list()
    }

    fun save(profiles: List<UserProfileVo>): List<UserProfileVo> {
        // Rows with an existing key are overwritten, and the same list is returned unchanged.
        daoSession.userProfileVoDao.insertOrReplaceInTx(profiles)
        eventBus.post(UserProfileDaoEvent(DaoEvent.Type.UPDATED, profiles))
        return profiles
    }

    fun getUserProfile(userId: Long): UserProfileVo? {
        // This looks up by primary key and returns null when no row exists.
        return daoSession.userProfileVoDao.load(userId)
    }

    fun createEmptyUsers(userIds: Collection<Long>): List<UserProfileVo> {
        val profiles = userIds.map {
            // Each placeholder has only its id, an empty ixdetecId and the no-encryption stamp
            // set, with other fields left at constructor defaults.
            UserProfileVo(it).apply {
                ixdetecId = ""
                encryptionStamp = ChatVo.NO_ENCRYPTION_BYTE_ARRAY
            }
        }

        save(profiles)

        return profiles
    }

    fun getUserProfileByIxdeTecId(ixdeTecId: String): UserProfileVo? {
        val list = daoSession.userProfileVoDao.queryBuilder()
                .where(UserProfileVoDao.Properties.IxdetecId.eq(ixdeTecId))
                .list()

        // If several profiles share the id, the first row the query returns is used, and null is
        // returned when there is none.
        return list.firstOrNull()
    }

    fun delete(userProfileVos: List<UserProfileVo>) {
        daoSession.userProfileVoDao.deleteInTx(userProfileVos)
        eventBus.post(UserProfileDaoEvent(DaoEvent.Type.DELETED, userProfileVos))
    }

    fun getAll(): MutableList<UserProfileVo> {
        return daoSession.userProfileVoDao.loadAll()
    }

    fun newFriendCount(): Int {
        // The count comes back as a Long and is narrowed to Int.
        return newFriendCountQuery.forCurrentThread().count().toInt()
    }

    fun getNewOrFresh(): MutableList<UserProfileVo> {
        return daoSession.userProfileVoDao.queryBuilder()
                .whereOr(UserProfileVoDao.Properties.Status.eq(1), UserProfileVoDao.Properties.Status.eq(2))
                .list()
    }

}
