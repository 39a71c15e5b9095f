/*
 * Reads and writes call sessions, call events, event members and per-session call members through
 * the greenDAO session, without posting any events. Call members are looked up by session and user
 * and are created on first use. isSuccessfulCall then decides from a member list whether the
 * current user and at least one other user both took part.
 */
package com.welmevik.app.core.dao.manager

import com.ixdetec.dao.CallEventMemberVo
import com.ixdetec.dao.CallEventVo
import com.ixdetec.dao.CallEventVoDao
import com.ixdetec.dao.CallMemberVo
import com.ixdetec.dao.CallMemberVoDao
import com.ixdetec.dao.CallSessionVo
import com.ixdetec.dao.CallSessionVoDao
import com.ixdetec.dao.DaoSession
import de.greenrobot.dao.query.CountQuery

class CallsDaoManager(private val daoSession: DaoSession) {
    /**
     * Parameter 0 binds the session id. countMembers binds it on a per-thread copy.
     */
    private val memberCountQuery: CountQuery<CallMemberVo> =
        daoSession.callMemberVoDao.queryBuilder()
            .where(CallMemberVoDao.Properties.Session.eq(null))
            .buildCount()

    fun getSession(sessionId: Long) = daoSession.callSessionVoDao.load(sessionId)

    /**
     * Returns null when no session references the message. greenDAO's unique throws if more than
     * one does.
     */
    fun getSessionByMessage(messageId: Long): CallSessionVo? = daoSession.callSessionVoDao.queryBuilder()
        .where(CallSessionVoDao.Properties.Message.eq(messageId))
        .unique()

    fun saveSession(session: CallSessionVo) {
        daoSession.callSessionVoDao.insertOrReplace(session)
    }

    fun saveEvent(event: CallEventVo) {
        daoSession.callEventVoDao.insertOrReplace(event)
    }

    /**
     * Returns the stored member for this session and user, inserting one when absent. A null
     * didParticipate never changes an existing row and creates a new row as false. A non-null
     * value is written only when it differs. For example, stored false with true passed becomes
     * true, while stored true with null passed stays true.
     */
    fun getOrCreateCallMember(sessionId: Long, userId: Long, didParticipate: Boolean? = null): CallMemberVo {
        // unique expects at most one row, so this also throws if two rows exist for the same
        // session and user.
        val member = daoSession.callMemberVoDao.queryBuilder()
            .where(CallMemberVoDao.Properties.Session.eq(sessionId))
            .where(CallMemberVoDao.Properties.User.eq(userId))
            .unique()

        if (member == null) {
            return CallMemberVo(didParticipate ?: false, sessionId, userId).apply {
                daoSession.callMemberVoDao.insertOrReplace(this)
            }
        }
        else {
            if (didParticipate != null && member.didParticipate != didParticipate) {
                member.didParticipate = didParticipate
                daoSession.callMemberVoDao.insertOrReplace(member)
            }
            return member
        }
    }

    fun saveEventMember(eventMember: CallEventMemberVo) {
        daoSession.callEventMemberVoDao.insertOrReplace(eventMember)
    }

    fun getEvents(sessionId: Long): List<CallEventVo> = daoSession.callEventVoDao.queryBuilder()
        .where(CallEventVoDao.Properties.Session.eq(sessionId))
        .list()

    fun getMembers(sessionId: Long): List<CallMemberVo> = daoSession.callMemberVoDao.queryBuilder()
        .where(CallMemberVoDao.Properties.Session.eq(sessionId))
        .list()

    fun countMembers(sessionId: Long): Int {
        val query = memberCountQuery.forCurrentThread()
        query.setParameter(0, sessionId)
        // The Long count is narrowed to Int.
        return query.count().toInt()
    }

    companion object {
        // A call is successful when both the current user and someone else took part
        fun isSuccessfulCall(myId: Long, members: Iterable<CallMemberVo>): Boolean {
            var meParticipated = false
            var someoneParticipated = false
            // Non-participants are skipped. The loop returns as soon as both flags are set: with
            // members [me true, other false, other2 true] it returns true on the third entry.
            for (member in members) {
                if (member.didParticipate) {
                    if (member.user == myId) {
                        meParticipated = true
                    }
                    else {
                        someoneParticipated = true
                    }

                    if (meParticipated && someoneParticipated) {
                        return true
                    }
                }
            }

            return false
        }
    }
}
