package com.welmevik.app.ui.profile.friend

import android.content.Intent
import android.net.Uri
import com.ixdetec.network.requests.GetUserProfileRequest
import com.welmevik.app.LauncherActivity
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * Finding a user by ID from an ID link (ixdetec://id/<ID>, as in a QR code or a message): the app searches the ID
 * it does not know yet and opens that user's profile.
 */
@RunWith(RobolectricTestRunner::class)
class SearchUserActivityTest {
    private val fixture = StandInFixture()
    private val peer = fixture.signIn("+15551002")
    private val me = fixture.signIn("+15551001")
    private val user = TestUser(me.second, me.first).current()

    @After
    fun close() = fixture.close()

    @Test
    fun idLinkOpensTheProfileOfItsUser() {
        val peerId = me.first.request(GetUserProfileRequest(listOf(peer.second)), PBGetUserProfileResponse::class.java)
                .waitFor().message.user.single().publicId!!
        // chunked(3) splits the ID into groups of three joined by dashes, so "123456789" becomes
        // "123-456-789".
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixdetec://id/" + peerId.chunked(3).joinToString("-")))
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, link).setup().get()
        // The launcher finishes after passing the link on, so its next started activity is the
        // search.
        waitUntil { launcher.isFinishing }

        val search = Robolectric.buildActivity(SearchUserActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        waitUntil { shadowOf(search).peekNextStartedActivity() != null }
        val profile = shadowOf(search).nextStartedActivity
        assertEquals(FriendProfileActivity::class.java.name, profile.component!!.className)
        // The profile is keyed by the internal user id, not by the public ID carried in the link.
        assertEquals(peer.second, profile.extras!!.get("private_user_id"))
    }
}
