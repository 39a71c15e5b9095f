/*
 * Wraps a stored call session record and derives, at construction, whether the call was incoming,
 * who the other party is and who the inviter is, using the record's inviter field and member list.
 * Member lists that leave out the inviter or non-participants are filtered on first access and
 * then cached. The cached lists and the values set at construction all come from the record passed
 * to the constructor, and reassigning vo does not recompute them.
 */
package com.welmevik.app.model.call

import com.ixdetec.dao.CallEventVo
import com.ixdetec.dao.CallMemberVo
import com.ixdetec.dao.CallSessionVo
import com.welmevik.app.ChatId
import com.welmevik.app.core.dao.manager.CallsDaoManager
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.utils.Identifiable

class CallSessionModel(vo: CallSessionVo, val chatId: ChatId, val appModel: AnyAppModel) : Identifiable {

    var vo: CallSessionVo = vo

    /**
     * Computed once from the constructor's member list, so it changes only when assigned directly.
     */
    var isSuccessful: Boolean = CallsDaoManager.isSuccessfulCall(appModel.userId, vo.callMemberVoList)

    // event type 1 is a join
    val firstJoinEvent: CallEventVo? = vo.callEventVoList.find { it.type == 1 }
    val hasPrev = vo.prev != null

    val isIncoming: Boolean
    val interlocutor: Long
    val inviterId: Long

    /**
     * A missing inviter and an inviter equal to the current user are both treated as outgoing
     * calls. In that case the interlocutor is the first member who is not the current user, or -1
     * if there is none.
     */
    init {
        val events = vo.callEventVoList
        val inviterFromEvents = vo.inviter
        if (inviterFromEvents == null) {
            //the call was outcoming
            isIncoming = false
            interlocutor = firstNotMeUser()?.user ?: -1
            inviterId = appModel.userId
        } else if (inviterFromEvents == appModel.userId) {
            //the call was outcoming
            isIncoming = false
            interlocutor = firstNotMeUser()?.user ?: -1
            inviterId = appModel.userId
        } else {
            //the call was incoming
            isIncoming = true
            interlocutor = inviterFromEvents
            inviterId = inviterFromEvents
        }
    }

    override val id: Long get() = vo.id

    private var callMembersCache: List<CallMemberVo>? = null

    val callMembers: List<CallMemberVo> get() {
        if (callMembersCache != null) {
            return callMembersCache!!
        }

        // Example: the members are inviter A, B who participated and C who did not. With a join
        // event the list is [B]; without one it is [B, C].
        callMembersCache = if (firstJoinEvent != null) vo.callMemberVoList
                .filter { it.user != inviterId && it.didParticipate }
        else vo.callMemberVoList
                .filter { it.user != inviterId }
        return callMembersCache!!
    }


    private var callDidParticipatedMembersCache: List<CallMemberVo>? = null

    /**
     * Falls back to every member when no join event exists. Cached like callMembers.
     */
    val callDidParticipatedMembers: List<CallMemberVo>
        get() {
            if (callDidParticipatedMembersCache != null) {
                return callDidParticipatedMembersCache!!
            }
            callDidParticipatedMembersCache = if (firstJoinEvent != null)
                vo.callMemberVoList.filter { it.didParticipate }
            else vo.callMemberVoList
            return callDidParticipatedMembersCache!!
        }


    /**
     * Returns null when every member is the current user or the list is empty.
     */
    private fun firstNotMeUser(): CallMemberVo? {
        return vo.callMemberVoList.firstOrNull { it.user != appModel.userId }
    }
}
