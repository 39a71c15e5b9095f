/*
 * Checks CallsDaoManager against a new database. The test saves a session, two events and one
 * event member, then fetches or creates call members. It reads the session back through 10L, which
 * brings its events, their members and the call members with it.
 */
package com.welmevik.app.core.dao

import android.app.Application
import com.ixdetec.dao.CallEventMemberVo
import com.ixdetec.dao.CallEventVo
import com.ixdetec.dao.CallSessionVo
import com.welmevik.app.core.dao.manager.CallsDaoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallsDaoManagerTest {

    /**
     * A call session with its events and members, read back from its message as the call info
     * shows it; a member asked for again is the same row, updated.
     */
    @Test
    fun sessionOfAMessageHasItsEventsAndMembersOnce() {
        // UserDbFixture opens the file with no identity scope, so each load builds new objects.
        val session = UserDbFixture.session(UserDbFixture.open("calls"))
        val calls = CallsDaoManager(session)
        calls.saveSession(CallSessionVo(5L, 10L, null, null, 43L, 1000L, 9000L))
        calls.saveEvent(CallEventVo(null, 5L, 1, 2000L))
        val invite = CallEventVo(null, 5L, 2, 1000L)
        calls.saveEvent(invite)
        // invite.id is filled in by saveEvent, and the !! relies on that.
        calls.saveEventMember(CallEventMemberVo(invite.id!!, 43L, 42L))

        calls.getOrCreateCallMember(5L, 43L, true)
        // Asking for 42 without the flag creates the row with didParticipate false.
        assertFalse(calls.getOrCreateCallMember(5L, 42L).didParticipate)
        // The same row is updated, so the member count below stays at 2 (43 and 42).
        assertTrue(calls.getOrCreateCallMember(5L, 42L, true).didParticipate)
        assertEquals(2, calls.countMembers(5L))

        val loaded = calls.getSessionByMessage(10L)!!
        // The event saved second, with 1000L, comes back first. Only that event has a member, 42.
        assertEquals(listOf(2, 1), loaded.callEventVoList.map { it.type })
        assertEquals(listOf(42L), loaded.callEventVoList[0].callEventMemberVoList.map { it.member })
        assertEquals(setOf(43L, 42L), loaded.callMemberVoList.map { it.user }.toSet())
        assertTrue(CallsDaoManager.isSuccessfulCall(42L, loaded.callMemberVoList))
    }
}
