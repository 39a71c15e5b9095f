package com.welmevik.app.core.notify

import com.ixdetec.dao.CallEventMemberVo
import com.ixdetec.dao.CallEventVo
import com.ixdetec.dao.CallSessionVo
import com.welmevik.app.CallSessionClosedEvent
import com.welmevik.app.ChatId
import com.welmevik.app.Env
import com.welmevik.app.core.dao.manager.CallsDaoManager
import com.zentemex.ixdetec.proto2.PBCallEventNotify

/**
 * Keeps the history of a call session: its members (who was invited, who took part), its events
 * (1 join, 2 leave, 3 miss, 4 move to another session) and, once the session is closed, its
 * notice in the chat (a message of type 10, read unless it is a missed incoming call) and a
 * CallSessionClosedEvent for the missed-call notification.
 */
object CallNotifyProcessor : NotifyProcessor<PBCallEventNotify> {

    private const val EVENT_JOIN = 1
    private const val EVENT_LEAVE = 2
    private const val EVENT_MISS = 3
    private const val EVENT_MOVE = 4

    /**
     * The events of one notify are stored under eventId * EVENT_ID_FACTOR + type, so a notify that
     * comes twice (by push, then by pull) is seen as done.
     */
    private const val EVENT_ID_FACTOR = 8

    override fun process(
        env: Env,
        timeStamp: Long,
        notifyMessage: PBCallEventNotify,
        eventId: Long,
        timeout: Long
    ) {
        val calls = env.database.managers.calls
        // A missing sessionId or dest throws NullPointerException.
        val sessionId = notifyMessage.sessionId!!
        val dest = notifyMessage.dest!!

        if (calls.getEvents(sessionId).any { (it.id ?: 0L) / EVENT_ID_FACTOR == eventId }) return

        val session = calls.getSession(sessionId)
            ?: CallSessionVo(sessionId, 0L, null, null, notifyMessage.inviterId, timeStamp, 0L)
        if (session.inviter == null) {
            session.inviter = notifyMessage.inviterId
        }
        calls.saveSession(session)

        for (member in notifyMessage.members) {
            // Being invited does not undo having joined.
            val joined = member.state == PBCallEventNotify.MemberState.State.Joined
            calls.getOrCreateCallMember(sessionId, member.userId!!, if (joined) true else null)
        }

        notifyMessage.join?.let { join ->
            val joinedUserId = join.joinedUserId!!
            val event = saveEvent(env, eventId, sessionId, EVENT_JOIN, timeStamp)
            calls.getOrCreateCallMember(sessionId, joinedUserId, true)
            calls.saveEventMember(CallEventMemberVo(event, join.inviterId, joinedUserId))
        }

        notifyMessage.leave?.let { leave ->
            val leftUserId = leave.leftUserId!!
            val event = saveEvent(env, eventId, sessionId, EVENT_LEAVE, timeStamp)
            calls.getOrCreateCallMember(sessionId, leftUserId)
            calls.saveEventMember(CallEventMemberVo(event, notifyMessage.inviterId, leftUserId))
        }

        notifyMessage.miss?.let { miss ->
            val event = saveEvent(env, eventId, sessionId, EVENT_MISS, timeStamp)
            for (missed in miss.missedMember) {
                val missedUserId = missed.missedUserId!!
                calls.getOrCreateCallMember(sessionId, missedUserId)
                calls.saveEventMember(CallEventMemberVo(event, missed.inviterId, missedUserId))
            }
        }

        notifyMessage.move?.let { move ->
            val newSessionId = move.newSessionId!!
            saveEvent(env, eventId, sessionId, EVENT_MOVE, timeStamp)
            session.next = newSessionId
            calls.saveSession(session)
            calls.getSession(newSessionId)?.let {
                it.prev = sessionId
                calls.saveSession(it)
            }
        }

        // The notice is added once, when the session closes.
        if (notifyMessage.closed == true && session.message == 0L) {
            closeSession(env, session, dest, eventId, timeStamp, timeout)
        }
    }

    private fun saveEvent(env: Env, eventId: Long, sessionId: Long, type: Int, date: Long): Long {
        val id = eventId * EVENT_ID_FACTOR + type
        env.database.managers.calls.saveEvent(CallEventVo(id, sessionId, type, date))
        return id
    }

    private fun closeSession(
        env: Env,
        session: CallSessionVo,
        dest: PBCallEventNotify.Destination,
        eventId: Long,
        timeStamp: Long,
        timeout: Long
    ) {
        val calls = env.database.managers.calls
        val sessionId = session.id!!
        val myId = env.userId
        val members = calls.getMembers(sessionId)
        val inviter = session.inviter

        // A group call belongs to its group; a private one to the other user: the callee for the
        // caller, the caller for the callee.
        val groupId = dest.groupId ?: 0L
        val interlocutor = when {
            groupId > 0 -> 0L
            dest.userId != null && dest.userId != myId -> dest.userId
            inviter != null && inviter != myId -> inviter
            else -> members.firstOrNull { it.user != myId }?.user
        }
        if (groupId <= 0 && (interlocutor == null || interlocutor == 0L)) return
        val chatId = ChatId.of(interlocutor ?: 0L, groupId)

        val chats = env.managers.chats
        // The chat moves up to the call, never down below a newer message.
        val oldSortDate = chats.findChatByRemoteId(chatId)?.takeUnless { it.isDeleted }?.sortDate ?: 0L
        val chat = chats.getOrCreateByRemoteId(chatId, false, timeStamp = session.startDate)
        chat.sortDate = maxOf(oldSortDate, session.startDate)
        env.database.managers.chats.save(chat)

        val isIncoming = inviter != null && inviter != myId
        val isSuccessful = CallsDaoManager.isSuccessfulCall(myId, members)
        val messageVo = env.managers.messages.addCallNotify(
            session.startDate,
            chat.id!!,
            !isIncoming || isSuccessful,
            inviter ?: myId,
            eventId
        )

        session.message = messageVo.id!!
        session.endDate = timeStamp
        calls.saveSession(session)

        env.eventDispatcher.post(CallSessionClosedEvent(messageVo, timeout))
    }
}
