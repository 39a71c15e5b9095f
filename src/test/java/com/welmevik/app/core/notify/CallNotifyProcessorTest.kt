/*
 * Builds PBCallEventNotify messages with small helpers and passes them straight to
 * CallNotifyProcessor.process on the test user's env thread. It then reads back the chat's call
 * notices, the missed-call count and the call session. A missed incoming call is processed twice
 * with the same event id and time, standing for push and pull, and must leave one notice and one
 * missed call. An answered outgoing call then adds a second notice without raising that count.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.ChatId
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.zentemex.ixdetec.proto2.PBCallEventNotify
import com.zentemex.ixdetec.proto2.PBCallEventNotify.MemberState.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The call notices the server sends (CallEventNotify) become the call's history, its notice in
 * the chat and the missed-call count; the call info screen reads the session back.
 */
@RunWith(RobolectricTestRunner::class)
class CallNotifyProcessorTest {
    private val user = TestUser()
    private val me = user.userId

    private fun member(uid: Long, state: State) = PBCallEventNotify.MemberState.Builder().userId(uid).state(state).build()

    /**
     * Returns the builder, not a built message, so each test adds its miss or join part before
     * build(). Every notice made here is closed and addressed to one user.
     */
    private fun notify(sessionId: Long, inviter: Long, dest: Long, members: List<PBCallEventNotify.MemberState>) =
            PBCallEventNotify.Builder().sessionId(sessionId).inviterId(inviter).closed(true)
                    .dest(PBCallEventNotify.Destination.Builder().userId(dest).build()).members(members)

    private fun process(notify: PBCallEventNotify, eventId: Long, time: Long) =
            user.onEnv { CallNotifyProcessor.process(it, time, notify, eventId, 0L) }

    /**
     * Only messages of type 10 are counted as call notices here.
     */
    private fun notices(chatId: Long) = user.onEnv { env ->
        env.database.managers.messages.getByChatId(chatId).filter { it.type == 10 }
    }

    @Test
    fun missedIncomingCallIsAnUnreadNoticeOnceAndAnAnsweredOneIsRead() {
        val missed = notify(5L, PEER, me, listOf(member(PEER, State.Joined), member(me, State.Invited)))
                .miss(PBCallEventNotify.Miss.Builder().missedMember(listOf(
                        PBCallEventNotify.Miss.MissedMember.Builder().missedUserId(me).inviterId(PEER).build())).build())
                .build()
        process(missed, 11L, 1000L)
        // The same notice by push and by pull.
        process(missed, 11L, 1000L)

        // No chat is created beforehand, so this one, keyed by ChatId.of(PEER, 0L), must have been
        // made by the processor.
        val chatId = user.onEnv { it.managers.chats.findChatByRemoteId(ChatId.of(PEER, 0L))!!.id!! }
        // single() fails if the second processing of the same event stored another notice.
        val notice = notices(chatId).single()
        // 3 is also TestUser.message's default status, which markAsRead in ChatModelTest turns
        // into 4; here it is the missed call's unread state.
        assertEquals(3, notice.status)
        assertEquals(PEER, notice.creatorId)
        assertEquals(1, user.onEnv { it.managers.messages.countMissedCalls(chatId) })

        // The call info screen: an incoming call from the peer that I missed.
        val session = user.appModel.storage.calls.request(5L).waitResult()
        assertTrue(session.isIncoming)
        assertFalse(session.isSuccessful)
        assertEquals(PEER, session.interlocutor)
        // The session's stored record points back at the notice message it produced.
        assertEquals(notice.id, session.vo.message)

        // My call to the peer, answered: its notice is read.
        val answered = notify(6L, me, PEER, listOf(member(me, State.Joined), member(PEER, State.Joined)))
                .join(PBCallEventNotify.Join.Builder().joinedUserId(PEER).inviterId(me).build())
                .build()
        process(answered, 12L, 2000L)
        // Ordered by sortDate, the missed notice (3) is expected before the answered one (4).
        assertEquals(listOf(3, 4), notices(chatId).sortedBy { it.sortDate }.map { it.status })
        // The answered call carries a join, not a miss, so the count stays at 1.
        assertEquals(1, user.onEnv { it.managers.messages.countMissedCalls(chatId) })
    }

    private companion object {
        const val PEER = 2000L
    }
}
