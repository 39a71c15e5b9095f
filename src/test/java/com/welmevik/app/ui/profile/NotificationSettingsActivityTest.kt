/*
 * Checks that a changed notification setting is stored locally at once and later reaches the
 * server's device property. It then checks that the screen's reset() restores the defaults locally
 * and on the server and removes group properties. After each step the server is read back over the
 * raw client.
 */
package com.welmevik.app.ui.profile

import com.ixdetec.network.requests.GetPropertyListRequest
import com.ixdetec.network.requests.SetGroupPropertyRequest
import com.welmevik.app.model.TestUser
import com.welmevik.app.model.waitUntil
import com.zentemex.ixdetec.proto2.PBGetPropertyListResponse
import com.zentemex.ixdetec.proto2.PBSuccessResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInFixture
import stubs.server.waitFor

/**
 * A changed notification setting is kept on this device and sent to the server; "reset" puts
 * back the defaults here and drops the group settings on the server.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsActivityTest {
    private val fixture = StandInFixture()
    private val me = fixture.signIn("+15550701")
    private val user = TestUser(me.second, me.first).apply {
        // The user context is installed in the environment's manager before current() is called.
        env.userContextManager.currentUserContext = userContext
        current()
    }

    @After
    fun close() = fixture.close()

    private fun serverProperties() =
            me.first.request(GetPropertyListRequest(), PBGetPropertyListResponse::class.java).waitFor().message

    @Test
    fun aChangeIsKeptAndSentAndResetRestoresTheDefaults() {
        val storage = user.appModel.notificationSettings
        // What the "show preview" row does when unticked.
        storage.send(storage.sample.copy(showPreviewInNotifications = false))
        // load() sees the change straight away, while the server side is polled because sending is
        // asynchronous.
        assertFalse(storage.load().showPreviewInNotifications)
        waitUntil { serverProperties().deviceProperty?.showPreviewInAlerts == false }

        // Puts one group property on the server, so the wait for an empty group list below shows
        // that reset removed it.
        me.first.request(SetGroupPropertyRequest(42L, false, true), PBSuccessResponse::class.java).waitFor()
        val screen = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        screen.reset()
        // After reset, sample is expected to hold true, and the last assert shows the stored
        // settings equal sample.
        assertTrue(storage.sample.showPreviewInNotifications)
        waitUntil { serverProperties().groupProperty.isEmpty() }
        waitUntil { serverProperties().deviceProperty?.showPreviewInAlerts == true }
        assertEquals(storage.sample, storage.load())
    }
}
