/*
 * Wraps the greenDAO session for attachment rows and smart-link previews, and posts an
 * AttachDaoEvent or SmartLinkAddedEvent to the event dispatcher after each write. Reads that
 * return attaches by id, message or download id pass them through checkLocalUrl. It clears local
 * and thumbnail URIs whose content no longer resolves and re-saves the attach, so such a read can
 * itself write and post an UPDATED event. Parameterized queries are built once with null
 * placeholders and bound on each call to a per-thread copy. Smart links are stored as encoded
 * proto bytes, keyed by the message's local id.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.AttachVo
import com.ixdetec.dao.AttachVoDao
import com.ixdetec.dao.ChatMessageVo
import com.ixdetec.dao.DaoSession
import com.ixdetec.dao.SmartLinkVo
import com.welmevik.app.AppInstance
import com.welmevik.app.SmartLinkAddedEvent
import com.welmevik.app.core.dao.event.AttachDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.NewEventDispatcher
import com.welmevik.proto.SmartLinkProto
import com.welmevik.utils.AttachDebug
import com.welmevik.utils.EncryptionUtils
import com.welmevik.utils.isExists
import de.greenrobot.dao.query.CountQuery
import de.greenrobot.dao.query.Query

class AttachDaoManager(
    private val daoSession: DaoSession,
    private val eventBus: NewEventDispatcher
) {
    /**
     * Built once with a null placeholder. Callers bind parameter 0 to a message id on a per-thread
     * copy, because a greenDAO query object may only be used by the thread that owns it.
     */
    private val loadByLocalMessageQuery: Query<AttachVo> =
        daoSession.attachVoDao.queryBuilder()
            .where(AttachVoDao.Properties.MessageId.eq(null))
            .build()

    /**
     * Parameter 0 is the user id and parameter 1 is the type, following the order in which the
     * where clauses are added.
     */
    private val loadByUserAndType: Query<AttachVo> =
        daoSession.attachVoDao.queryBuilder()
            .where(AttachVoDao.Properties.UserId.eq(null))
            .where(AttachVoDao.Properties.Type.eq(null))
            .build()

    /**
     * Counts type 2 attaches with media type 1, 2, 3 or 6 for the user bound at parameter 0. The
     * type and media filters are fixed when the query is built.
     */
    private val countAttachByUserId: CountQuery<AttachVo> =
        daoSession.attachVoDao.queryBuilder()
            .where(AttachVoDao.Properties.UserId.eq(null))
            .where(AttachVoDao.Properties.Type.eq(2))
            .where(AttachVoDao.Properties.MediaType.`in`(1, 2, 3, 6))
            .buildCount()

    /**
     * Uses the same fixed filters as the user count, but parameter 0 binds the chat id.
     */
    private val countAttachByChatId: CountQuery<AttachVo> =
        daoSession.attachVoDao.queryBuilder()
            .where(AttachVoDao.Properties.ChatId.eq(null))
            .where(AttachVoDao.Properties.Type.eq(2))
            .where(AttachVoDao.Properties.MediaType.`in`(1, 2, 3, 6))
            .buildCount()

    /**
     * Loads by primary key and clears stale local URIs before returning. A null result skips the
     * check.
     */
    fun getByLocalId(localId: Long?): AttachVo? {
        val attach = daoSession.attachVoDao.load(localId)
        if (attach != null) {
            checkLocalUrl(attach)
        }
        return attach
    }

    /**
     * Matches every id in one IN query. Ids with no row are simply absent, so the result can be
     * shorter than the array.
     */
    fun getByLocalIds(localIds: Array<Long>): List<AttachVo> {
        val attaches = daoSession.attachVoDao.queryBuilder().where(
            AttachVoDao.Properties.Id.`in`(*localIds)).list()
        checkLocalUrl(attaches)
        return attaches
    }

    fun save(attach: AttachVo): AttachVo {
        // Decided before the insert because insertOrReplace assigns an id to a new row, after
        // which it would no longer be null.
        val eventType = if (attach.id == null) DaoEvent.Type.CREATED else DaoEvent.Type.UPDATED
        // A key is generated only when missing, so an existing key survives repeated saves.
        if (attach.encryptionKey == null) {
            attach.encryptionKey = EncryptionUtils.generateRandom128()
        }
        daoSession.attachVoDao.insertOrReplace(attach)
        AttachDebug.log("save", attach)
        eventBus.post(AttachDaoEvent(eventType, attach))
        return attach
    }

    fun loadByLocalMessage(messageId: Long): List<AttachVo> {
        // Binding parameters on the shared query object from several threads would race, so
        // forCurrentThread returns this thread's own instance.
        val query = loadByLocalMessageQuery.forCurrentThread()
        query.setParameter(0, messageId)
        val attaches = query.list()
        if (attaches.isNotEmpty()) {
            checkLocalUrl(attaches)
        }
        return attaches
    }

    private fun checkLocalUrl(attaches: List<AttachVo>) {
        attaches.forEach { (checkLocalUrl(it)) }
    }

    // Clears local uris whose files no longer exist and saves the attach if anything changed
    private fun checkLocalUrl(attach: AttachVo) {
        // Both URIs are checked before saving, so an attach with two stale URIs is written once
        // rather than twice.
        var needSave = false
        var url: String?

        url = attach.thumbLocalUri
        if (checkUrl(url)) {
            attach.thumbLocalUri = null
            needSave = true
        }

        url = attach.localUri
        if (checkUrl(url)) {
            attach.localUri = null
            needSave = true
        }

        if (needSave) {
            // The cleanup goes through save, so it posts an UPDATED event like any other edit.
            save(attach)
        }
    }

    /**
     * Returns true only for a non-null URI that the content resolver reports as missing. A null
     * URI means there is nothing to clear.
     */
    private fun checkUrl(localUri: String?): Boolean {
        if (localUri != null) {
            val resolver = AppInstance.instance.contentResolver
            if (!resolver.isExists(localUri)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the removed entity so callers can still read its fields. Returns null, and posts
     * nothing, when no row has that id.
     */
    fun delete(id: Long): AttachVo? {
        val attach = daoSession.attachVoDao.load(id)
        if (attach != null) {
            delete(attach)
            return attach
        }
        return null
    }

    fun delete(vo: AttachVo) {
        daoSession.attachVoDao.delete(vo)
        eventBus.post(AttachDaoEvent(DaoEvent.Type.DELETED, vo))
    }

    fun delete(list: List<AttachVo>) {
        // All rows are deleted in one transaction. Afterwards one DELETED event is posted for each
        // attach.
        daoSession.attachVoDao.deleteInTx(list)
        list.forEach {
            eventBus.post(AttachDaoEvent(DaoEvent.Type.DELETED, it))
        }
    }

    /**
     * If several rows share the download id, only the first match is used.
     */
    fun loadByDownloadId(downloadId: Long): AttachVo? {
        val attach = daoSession.attachVoDao.queryBuilder()
            .where(AttachVoDao.Properties.DownloadId.eq(downloadId))
            .list()
            .firstOrNull()
        attach?.let { checkLocalUrl(it) }
        return attach
    }

    /**
     * Returns the first row for this user and type, or null when there is none.
     */
    fun getUserAvatar(userId: Long, type: Int): AttachVo? {
        val query = loadByUserAndType.forCurrentThread()
        query.setParameter(0, userId)
        query.setParameter(1, type)
        return query.list().firstOrNull()
    }

    fun loadByChatLocalId(chatLocalId: Long, mediaType: Int): List<AttachVo> {
        val query = daoSession.attachVoDao.queryBuilder()
        query.where(AttachVoDao.Properties.ChatId.eq(chatLocalId))
            .where(AttachVoDao.Properties.Type.eq(2))

        // A negative media type selects types 1 and 2 together. For example, -1 gives IN (1, 2),
        // while 3 returns only rows with media type 3.
        if (mediaType < 0) {
            query.where(AttachVoDao.Properties.MediaType.`in`(1, 2))
        } else {
            query.where(AttachVoDao.Properties.MediaType.eq(mediaType))
        }

        // Id breaks ties between attaches with the same created date, so the order is stable.
        query.orderAsc(AttachVoDao.Properties.CreatedDate, AttachVoDao.Properties.Id)

        return query.list()
    }

    /**
     * Unlike the listing query, this one covers types 2 and 4 and applies no media type filter.
     */
    fun loadByChatLocalIdForDelete(chatLocalId: Long): List<AttachVo> {
        val query = daoSession.attachVoDao.queryBuilder()
        query.where(AttachVoDao.Properties.ChatId.eq(chatLocalId))
             .where(AttachVoDao.Properties.Type.`in`(2, 4))
        return query.list()
    }

    fun getCountByUserId(userId: Long): Long {
        val query = countAttachByUserId.forCurrentThread()
        query.setParameter(0, userId)
        return query.count()
    }

    fun getCountByChatId(chatId: Long): Long {
        val query = countAttachByChatId.forCurrentThread()
        query.setParameter(0, chatId)
        return query.count()
    }

    fun loadByUserId(userId: Long, mediaType: Int): List<AttachVo> {
        val query = daoSession.attachVoDao.queryBuilder()
        query.where(AttachVoDao.Properties.Type.eq(2))

        if (mediaType < 0) {
            query.where(AttachVoDao.Properties.MediaType.`in`(1, 2))
        } else {
            query.where(AttachVoDao.Properties.MediaType.eq(mediaType))
        }

        // Requires at least one current user row. An empty table throws here.
        val currentUser = daoSession.currentUserVoDao.loadAll()[0]
        // The user filter is added only for other users. Passing the current user's id returns
        // type 2 attaches from every user, while any other id restricts the result to that user's
        // rows.
        if (currentUser.userId != userId) {
            query.where(AttachVoDao.Properties.UserId.eq(userId))
        }

        query.orderAsc(AttachVoDao.Properties.CreatedDate, AttachVoDao.Properties.Id)

        return query.list()
    }

    fun deleteUserAvatar(
        userId: Long,
        type: Int = 1
    ) {
        // Defaults to type 1. When there is no avatar, nothing is deleted and no event is posted.
        val avatar = getUserAvatar(userId, type)
        if (avatar != null) {
            delete(avatar)
        }
    }

    fun saveMessageAttaches(attaches: List<AttachVo>, chatMessage: ChatMessageVo) {
        // The message must already be saved with a creator. A null id or creator id throws before
        // any attach is changed.
        val localMessageId = chatMessage.id!!
        val localUserId = chatMessage.creatorId!!
        val localChatId = chatMessage.chatLocalId
        // Each attach is set to type 2, linked to the message, creator and chat, and saved on its
        // own, so one event is posted per attach.
        attaches.forEach { attach ->
            attach.type = 2
            attach.messageId = localMessageId
            attach.userId = localUserId
            attach.chatId = localChatId
            save(attach)
        }
    }

    fun loadSmartLink(messageLocalId: Long): SmartLinkProto? {
        // Returns null when no row exists for the message id. Otherwise it decodes the stored
        // bytes back into the proto.
        return daoSession.smartLinkVoDao.load(messageLocalId)?.let {
            SmartLinkProto.ADAPTER.decode(it.data)
        }
    }

    fun saveSmartLink(messageLocalId: Long, link: SmartLinkProto) {
        val data = SmartLinkProto.ADAPTER.encode(link)
        // The message local id is the primary key, so saving again for the same message replaces
        // the previous link.
        val vo = SmartLinkVo(messageLocalId, data)
        daoSession.smartLinkVoDao.insertOrReplace(vo)
        eventBus.post(SmartLinkAddedEvent(messageLocalId, link))
    }

    fun deleteLinkByMessageId(messageLocalId: Long) {
        daoSession.smartLinkVoDao.deleteByKey(messageLocalId)
        // Posts the same event type with a null link, so listeners can treat it as a removal.
        eventBus.post(SmartLinkAddedEvent(messageLocalId, null))
    }
}
