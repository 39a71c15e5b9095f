package com.welmevik.app.ui.chat.messages

import com.ixdetec.network.requests.GetUserProfileRequest
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.user.UserModel
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.mvp.ViewContext
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * Finding a user by IxdeTec ID as typed in the contacts/new-chat search field.
 */
@RunWith(RobolectricTestRunner::class)
class SearchUserModelPresenterTest {
    private val fixture = StandInFixture()
    private val peer = fixture.signIn("+15550302")
    private val me = fixture.signIn("+15550301")
    private val user = TestUser(me.second, me.first)
    private val found = ArrayList<UserModel>()
    private val presenter = SearchUserModelPresenter<SearchUserModelMVPView>(user.appModel).apply {
        onCreate()
        onStart(object : SearchUserModelMVPView {
            override val viewContext: ViewContext get() = throw UnsupportedOperationException()
            override fun onUserFound(user: UserModel) {
                found += user
            }
        })
    }

    @After
    fun close() = fixture.close()

    @Test
    fun aTypedIdIsFoundOnTheServerThenInTheDatabase() {
        // The public id comes from the server's own profile response, so the search is checked
        // against the id the server assigns.
        val peerId = me.first.request(GetUserProfileRequest(listOf(peer.second)), PBGetUserProfileResponse::class.java)
                .waitFor().message.user.single().publicId!!
        // Typed in lower case with dashes, as IDs are shown.
        presenter.searchByIxdetecId(peerId.lowercase().chunked(3).joinToString("-"))
        waitUntil { found.size == 1 }
        assertEquals(peer.second, found[0].id)
        // The first search must also have stored the peer's profile with that id, which the second
        // search relies on.
        assertEquals(peerId, user.onEnv { it.database.managers.userProfiles.getUserProfile(peer.second)!!.ixdetecId })

        // Once stored, the profile is found without the server.
        me.first.goToSleep()
        presenter.searchByIxdetecId(peerId)
        waitUntil { found.size == 2 }
        assertEquals(peer.second, found[1].id)
    }
}
