/*
 * Signs in through the fixture, then sets a name and reads the public ID over the raw client. It
 * shows MyProfileFragment in an empty CommandActivity and waits for the name and formatted ID to
 * appear. Clicking the ID row must open an IxdeTecIdSearchContextMenu whose ID, with dashes
 * removed, equals the raw public ID.
 */
package com.welmevik.app.ui.profile

import com.ixdetec.network.requests.GetUserProfileRequest
import com.ixdetec.network.requests.SetUserNameRequest
import com.welmevik.app.CommandActivity
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.profile.friend.IxdeTecIdSearchContextMenu
import com.welmevik.layouts.ProfileTypeMeLayout
import com.welmevik.utils.IxdeTecIdLinkify
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import com.zentemex.ixdetec.proto2.PBSetUserNameResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * The profile tab shows my name and my IxdeTec ID, and the ID row offers it (QR, copy,
 * share) in its grouped form.
 */
@RunWith(RobolectricTestRunner::class)
class MyProfileFragmentTest {
    /**
     * An empty subclass that gives the fragment a CommandActivity to run in.
     */
    class Host : CommandActivity()

    private val fixture = StandInFixture()
    /**
     * Fields initialize in order, so the fixture exists before sign-in and the TestUser is built
     * from the signed-in client and id.
     */
    private val me = fixture.signIn("+15550901")
    private val user = TestUser(me.second, me.first).current()

    @After
    fun close() = fixture.close()

    @Test
    fun profileTabShowsMyNameAndId() {
        me.first.request(SetUserNameRequest("Ann", "Lee", ""), PBSetUserNameResponse::class.java).waitFor()
        val publicId = me.first.request(GetUserProfileRequest(listOf(me.second)), PBGetUserProfileResponse::class.java)
                .waitFor().message.user.single().publicId!!

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = MyProfileFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val layout = ProfileTypeMeLayout(fragment.requireView())
        /**
         * The fragment fills in asynchronously, and the ID is compared in IxdeTecIdLinkify's
         * format rather than raw.
         */
        waitUntil { layout.myIxdetecId.contactName.text.toString() == IxdeTecIdLinkify.format(publicId) }
        assertEquals("Ann Lee", layout.baseInfo.profileName.text.toString())

        layout.myIxdetecId.root.performClick()
        /**
         * The click leaves the menu as a pending transaction; running it now makes the menu
         * findable among the fragments.
         */
        host.supportFragmentManager.executePendingTransactions()
        val menu = host.supportFragmentManager.fragments.filterIsInstance<IxdeTecIdSearchContextMenu>().single()
        assertEquals(publicId, menu.ixdeTecId.replace("-", ""))
    }
}
