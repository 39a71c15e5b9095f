/*
 * Drives IxdeTecUserProfilePresenter with a recording view against the fixture's server. The peer
 * sets its own name, and the presenter is pointed at the peer. Each test calls a presenter action,
 * then waits first for the view's model and then for the server's list or profile. The presenter
 * is created and started when the instance is built, before any test body runs.
 */
package com.welmevik.app.ui.profile.friend

import com.ixdetec.network.requests.GetUserListRequest
import com.ixdetec.network.requests.GetUserProfileRequest
import com.ixdetec.network.requests.SetUserNameRequest
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.profile.DeletableUserProfileMVPView
import com.welmevik.app.ui.profile.user.Contact
import com.zentemex.ixdetec.proto2.PBGetUserListResponse
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import com.zentemex.ixdetec.proto2.PBSetUserNameResponse
import com.zentemex.ixdetec.proto2.PBUserListId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * A contact's profile screen and its buttons add/remove and block/unblock, from the
 * presenter through the queued commands to the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class IxdeTecUserProfilePresenterTest {
    private val fixture = StandInFixture()
    private val peer = fixture.signIn("+15550102")
    /**
     * Both accounts sign in while the instance is built; this one's client and id back the
     * TestUser.
     */
    private val me = fixture.signIn("+15550101")
    private val user = TestUser(me.second, me.first)
    private val peerId = peer.second

    /**
     * Records the last model and whether deletion was reported; contact lists are ignored.
     */
    private val view = object : DeletableUserProfileMVPView {
        var user: UserModel? = null
        var deleted = false
        override fun onUserModelUpdate(user: UserModel?) {
            this.user = user
        }
        override fun updateContacts(contacts: List<Contact>, localContacts: List<Contact>) {}
        override fun onUserDeleted() {
            deleted = true
        }
    }
    /**
     * onCreate runs before onStart, which attaches the view that later receives the updates.
     */
    private val presenter = IxdeTecUserProfilePresenter(user.appModel).apply {
        onCreate()
        onStart(view)
    }

    @After
    fun close() = fixture.close()

    /**
     * Returns the user ids the server holds in the given list for this account.
     */
    private fun serverList(list: PBUserListId) =
            me.first.request(GetUserListRequest(list), PBGetUserListResponse::class.java).waitFor().message.uid

    private fun openPeer() {
        // The peer sets the name itself, so the presenter has to fetch it from the server; the
        // wait ends once the view shows it.
        peer.first.request(SetUserNameRequest("Bob", "Stone", ""), PBSetUserNameResponse::class.java).waitFor()
        presenter.userId = peerId
        waitUntil { view.user?.firstName == "Bob" }
    }

    @Test
    fun profileShowsTheServersNameAndKeepsAPrivateName() {
        openPeer()
        assertEquals("Stone", view.user!!.lastName)

        // "edit" on a contact's profile stores a name only this user sees, and sends it.
        user.onEnv { it.managers.profiles.updateUserFriendName(peerId, "Bobby", null, "Works") }
        waitUntil { view.user!!.firstName == "Bobby" }
        waitUntil {
            me.first.request(GetUserProfileRequest(listOf(peerId)), PBGetUserProfileResponse::class.java)
                    .waitFor().message.user.single().friendFullName?.firstName == "Bobby"
        }
        assertEquals("Works", view.user!!.company)
    }

    @Test
    fun addAndRemoveContact() {
        openPeer()
        presenter.addUser()
        waitUntil { view.user!!.isAdded }
        waitUntil { serverList(PBUserListId.Contacts) == listOf(peerId) }

        presenter.removeUser()
        // Removal must show in both the deleted flag and isAdded; on the server the id moves from
        // Contacts to Deleted.
        waitUntil { view.deleted && !view.user!!.isAdded }
        waitUntil { serverList(PBUserListId.Deleted) == listOf(peerId) }
        assertEquals(emptyList<Long>(), serverList(PBUserListId.Contacts))
    }

    @Test
    fun blockAndUnblockWithTheBlockedList() {
        openPeer()
        presenter.blockUser()
        waitUntil { view.user!!.isBlocked }
        waitUntil { serverList(PBUserListId.Blocked) == listOf(peerId) }
        // blocked is expected to be live: after unblock the same object should become empty, and
        // the wait below checks that.
        val blocked = user.appModel.storage.userList.request(PBUserListId.Blocked).waitResult()
        assertEquals(listOf(peerId), blocked.users.map { it.id })

        presenter.unblockUser()
        waitUntil { !view.user!!.isBlocked && blocked.users.isEmpty() }
        waitUntil { serverList(PBUserListId.Blocked).isEmpty() }
    }
}
