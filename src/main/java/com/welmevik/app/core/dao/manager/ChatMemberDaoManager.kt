/*
 * Keeps chat membership rows in step with a NewEventDispatcher. Each batch insert or delete runs
 * in one transaction and then posts a single ChatMemberDaoEvent carrying the whole batch. Empty
 * input, or a query that matches nothing, writes nothing and posts no event.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.ChatMemberVo
import com.ixdetec.dao.ChatMemberVoDao
import com.ixdetec.dao.DaoSession
import com.welmevik.app.core.dao.event.ChatMemberDaoEvent
import com.welmevik.app.core.dao.event.DaoEvent
import com.welmevik.app.model.NewEventDispatcher

class ChatMemberDaoManager(
	private val daoSession: DaoSession,
	private val eventBus: NewEventDispatcher
) {
	fun getByChatId(chatLocalId: Long): List<ChatMemberVo> =
		daoSession.chatMemberVoDao.queryBuilder()
			.where(ChatMemberVoDao.Properties.ChatLocalId.eq(chatLocalId))
			.list()

	/**
	 * Returns the rows actually removed. This can be fewer than the ids requested when some users
	 * were not members.
	 */
	fun deleteMemberFromChat(chatLocalId: Long, memberIds: Collection<Long>): List<ChatMemberVo> {
		// Returning early also avoids building an IN clause with no values.
		if (memberIds.isEmpty()) {
			return emptyList()
		}
		val vos = daoSession.chatMemberVoDao.queryBuilder()
			.where(ChatMemberVoDao.Properties.ChatLocalId.eq(chatLocalId))
			.where(ChatMemberVoDao.Properties.UserId.`in`(memberIds))
			.list()
		if (vos.size > 0) {
			daoSession.chatMemberVoDao.deleteInTx(vos)
			eventBus.post(ChatMemberDaoEvent(DaoEvent.Type.DELETED, vos))
		}
		return vos
	}

	fun add(membersToAdd: List<ChatMemberVo>) {
		if (membersToAdd.isNotEmpty()) {
			// insertOrReplace overwrites rows whose key already exists instead of failing.
			daoSession.chatMemberVoDao.insertOrReplaceInTx(membersToAdd)
			eventBus.post(ChatMemberDaoEvent(DaoEvent.Type.CREATED, membersToAdd))
		}
	}

	fun add(chatLocalId: Long, userIds: Collection<Long>) {
		// Each row is built from only the user and chat ids. The whole list then goes to the batch
		// add, so one event covers all the users.
		val vos = ArrayList<ChatMemberVo>(userIds.size)
		for (userId in userIds) {
			val vo = ChatMemberVo()
			vo.userId = userId
			vo.chatLocalId = chatLocalId
			vos.add(vo)
		}
		add(vos)
	}

	/**
	 * Removes the user from every chat at once. The removed rows are returned so callers can tell
	 * which chats were affected.
	 */
	fun deleteMemberFromAllChats(userId: Long): List<ChatMemberVo> {
		val vos = daoSession.chatMemberVoDao.queryBuilder()
			.where(ChatMemberVoDao.Properties.UserId.eq(userId))
			.list()
		if (vos.size > 0) {
			daoSession.chatMemberVoDao.deleteInTx(vos)
			eventBus.post(ChatMemberDaoEvent(DaoEvent.Type.DELETED, vos))
		}
		return vos
	}
}
