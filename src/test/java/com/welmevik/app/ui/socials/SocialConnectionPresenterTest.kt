package com.welmevik.app.ui.socials

import android.os.Bundle
import com.ixdetec.network.requests.GetUserProfileRequest
import com.welmevik.app.command.persistent.GetUserProfilePCommand
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitResult
import com.welmevik.app.model.waitUntil
import com.welmevik.app.ui.auth.AddConfirmedContactMVPView
import com.welmevik.app.ui.auth.AddConfirmedContactPresenter
import com.welmevik.app.ui.auth.BaseAuthPresenter
import com.zentemex.ixdetec.proto2.PBGetUserProfileResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor
import java.lang.reflect.Proxy

/**
 * Linking an e-mail to my account with the PIN the server mails, and unlinking it from my
 * profile.
 */
@RunWith(RobolectricTestRunner::class)
class SocialConnectionPresenterTest {
    private val fixture = StandInFixture()
    private val me = fixture.signIn("+15550601")
    private val user = TestUser(me.second, me.first)

    @After
    fun close() = fixture.close()

    /**
     * Asks the server for my own profile and returns its contact strings; single() requires the
     * response to carry exactly one user.
     */
    private fun serverContacts(): List<String> =
            me.first.request(GetUserProfileRequest(listOf(me.second)), PBGetUserProfileResponse::class.java)
                    .waitFor().message.user.single().contacts!!.contact.map { it.contact }

    private fun myConnections() = user.onEnv { it.managers.socialConnections.getAllMy() }

    @Test
    fun linkAnEmailAndUnlinkIt() {
        val email = "ann@example.com"
        val added = ArrayList<String>()
        // The view is a dynamic proxy: only onContactAdded is recorded, and every other call on
        // the interface returns null.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AddConfirmedContactMVPView::class.java)) { _, method, args ->
            if (method.name == "onContactAdded") added += args[0] as String
            null
        } as AddConfirmedContactMVPView
        val arguments = Bundle().apply {
            putInt(BaseAuthPresenter.EXTRA_MODE, BaseAuthPresenter.MODE_EMAIL)
            putString(BaseAuthPresenter.EXTRA_CONTACT, email)
        }
        AddConfirmedContactPresenter(user.app, arguments, user.appModel).apply {
            onCreate()
            onStart(view)
            requestPinCode(false, false)
            // The server records the PIN it would mail, so the test polls until one exists and
            // then hands it to the presenter, after which onContactAdded is expected with the
            // e-mail.
            waitUntil { fixture.servers.lastPin(email) != null }
            pin = fixture.servers.lastPin(email)!!
        }
        waitUntil { added == listOf(email) }
        assertTrue(serverContacts().contains(email))

        // My profile lists the accounts the server knows; removing one asks the server to drop it.
        user.onEnv { it.pCommandProcessor.add(GetUserProfilePCommand(listOf(me.second))) }.waitResult()
        val connection = myConnections().single { it.contact == email }
        SocialConnectionPresenter(user.appModel).deauthorize(connection).waitResult()
        assertTrue(myConnections().none { it.contact == email })
        waitUntil { serverContacts() == listOf("+15550601") }
        assertEquals(listOf("+15550601"), myConnections().map { it.contact })
    }
}
