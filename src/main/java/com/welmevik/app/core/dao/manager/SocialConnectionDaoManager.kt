/*
 * Stores users' social connections and keeps each one's hash filled in. Writes pass through
 * updateHash, which derives a SHA-1 hex hash from the contact string when the hash is missing.
 * Single-row update, add and delete post add, update or delete events, while the list update and
 * setUserContactList post none. hasContact and hasContactAndToken reuse count queries prepared in
 * init and bound per thread.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.SocialConnectionVo
import com.ixdetec.dao.SocialConnectionVoDao
import com.welmevik.app.core.dao.event.AddSocialConnectionDaoEvent
import com.welmevik.app.core.dao.event.DeletedSocialConnectionDaoEvent
import com.welmevik.app.core.dao.event.UpdateSocialConnectionDaoEvent
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.app.utils.Hasher

import de.greenrobot.dao.query.CountQuery

class SocialConnectionDaoManager(private val daoSession: DaoSession,
                                 private val eventBus: NewEventDispatcher) {

    private val dao: SocialConnectionVoDao = daoSession.socialConnectionVoDao
    /**
     * Both count queries use eq(null) as placeholders for parameters 0, 1 and 2 in the order
     * contact, type, user id, and callers must bind them in that order. The token variant adds
     * AccessToken2 IS NOT NULL, which takes no parameter.
     */
    private val hasContactAndTokenQuery: CountQuery<SocialConnectionVo>
    private val hasContactQuery: CountQuery<SocialConnectionVo>

    init {
        hasContactAndTokenQuery = dao.queryBuilder()
                .where(SocialConnectionVoDao.Properties.Contact.eq(null))
                .where(SocialConnectionVoDao.Properties.Type.eq(null))
                .where(SocialConnectionVoDao.Properties.UserId.eq(null))
                .where(SocialConnectionVoDao.Properties.AccessToken2.isNotNull()).buildCount()

        hasContactQuery = dao.queryBuilder()
                .where(SocialConnectionVoDao.Properties.Contact.eq(null))
                .where(SocialConnectionVoDao.Properties.Type.eq(null))
                .where(SocialConnectionVoDao.Properties.UserId.eq(null))
                .buildCount()
    }

    fun getByUserId(userId: Long): List<SocialConnectionVo> {
        return dao.queryBuilder().where(SocialConnectionVoDao.Properties.UserId.eq(userId)).list()
    }

    /**
     * The delete and all inserts run in one transaction, so a failure leaves the user's previous
     * list in place. No events are posted here, and hashes are not filled in as they are in
     * update.
     */
    fun setUserContactList(userId: Long, contactList: List<SocialConnectionVo>) {
        daoSession.runInTx {
            deleteByUserId(userId)
            for (vo in contactList) {
                dao.insertOrReplace(vo)
            }
        }
    }

    private fun deleteByUserId(userId: Long) {
        // Removes the rows with one SQL delete and leaves already-loaded entities attached to the
        // session.
        dao.queryBuilder().where(SocialConnectionVoDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    fun getByHashAndType(hash: String, type: Int): List<SocialConnectionVo> {
        return dao.queryBuilder().where(SocialConnectionVoDao.Properties.Hash.eq(hash))
                .where(SocialConnectionVoDao.Properties.Type.eq(type)).list()
    }

    /**
     * Hashes are filled in before the save so that they are written in the same transaction; no
     * events are posted for the list.
     */
    fun update(contactsVoList: List<SocialConnectionVo>) {
        for (vo in contactsVoList) {
            updateHash(vo)
        }
        dao.insertOrReplaceInTx(contactsVoList)
    }

    fun update(contact: SocialConnectionVo) {
        // Read before insertOrReplace assigns an id, so a contact with a null id gets an Add event
        // and one with an id gets an Update event.
        val isNewContact = contact.id == null
        updateHash(contact)
        dao.insertOrReplace(contact)

        if (isNewContact) {
            eventBus.post(AddSocialConnectionDaoEvent(contact))
        } else {
            eventBus.post(UpdateSocialConnectionDaoEvent(contact))
        }
    }

    private fun updateHash(contact: SocialConnectionVo) {
        // Only a null or empty hash is replaced, and only when a contact string exists, so a
        // stored hash is kept even if the contact later changes.
        if ((contact.hash == null || contact.hash.isEmpty()) && contact.contact != null) {
            contact.hash = Hasher.getSha1Instance().encode(contact.contact).asHexString()
        }
    }

    fun getByContactAndType(contact: String, type: Int, userId: Long): List<SocialConnectionVo> {
        return dao.queryBuilder()
                .where(SocialConnectionVoDao.Properties.Contact.eq(contact))
                .where(SocialConnectionVoDao.Properties.Type.eq(type))
                .where(SocialConnectionVoDao.Properties.UserId.eq(userId))
                .list()
    }

    fun getById(id: Long?): SocialConnectionVo? = dao.load(id)

    fun delete(vo: SocialConnectionVo) {
        dao.deleteByKey(vo.id)
        eventBus.post(DeletedSocialConnectionDaoEvent(vo))
    }

    /**
     * Uses plain insert rather than insertOrReplace, so this is meant for new rows, and it always
     * posts the Add event.
     */
    fun add(vo: SocialConnectionVo) {
        updateHash(vo)
        dao.insert(vo)
        eventBus.post(AddSocialConnectionDaoEvent(vo))
    }

    fun getByType(type: Int, userId: Long): List<SocialConnectionVo> {
        return dao.queryBuilder()
                .where(SocialConnectionVoDao.Properties.Type.eq(type))
                .where(SocialConnectionVoDao.Properties.UserId.eq(userId))
                .list()
    }

    fun hasContact(contact: String, type: Int, userId: Long): Boolean {
        // Parameters are bound in the placeholder order set in init: contact, type, user id.
        val query = hasContactQuery.forCurrentThread()
        query.setParameter(0, contact)
        query.setParameter(1, type)
        query.setParameter(2, userId)
        return query.count() > 0
    }

    fun hasContactAndToken(contact: String, type: Int, userId: Long): Boolean {
        val query = hasContactAndTokenQuery.forCurrentThread()
        query.setParameter(0, contact)
        query.setParameter(1, type)
        query.setParameter(2, userId)
        return query.count() > 0
    }

    fun getByIds(ids: List<Long>): List<SocialConnectionVo> {
        return dao.queryBuilder()
                .where(SocialConnectionVoDao.Properties.Id.`in`(ids))
                .list()
    }
}
