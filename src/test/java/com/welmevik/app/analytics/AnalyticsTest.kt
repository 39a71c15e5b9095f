package com.welmevik.app.analytics

import android.app.Application
import com.ixdetec.network.HostAndPort
import com.ixdetec.network.IxdetecClient
import com.welmevik.app.model.waitUntil
import com.zentemex.ixdetec.proto2.PBAnalyticsEvent
import com.zentemex.ixdetec.proto2.PBAppBecameActive
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInFixture

/**
 * Analytics as the service starts it: events recorded while there is no connection are kept,
 * bundled into a request when ten are there, and sent once the client connects.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTest {
    private val fixture = StandInFixture()
    private val client = IxdetecClient(null)
    private val analytics = Analytics(client, RuntimeEnvironment.getApplication())

    @After
    fun close() {
        analytics.stop()
        client.goToSleep()
        fixture.close()
    }

    @Test
    fun eventsRecordedOfflineAreSentWhenTheClientConnects() {
        analytics.start(0L)
        // What the service records each time the app becomes active.
        repeat(10) { analytics.sendEvent(PBAnalyticsEvent.Builder().app_became_active(PBAppBecameActive())) }

        // Kept in the analytics database as one request of ten until there is a connection.
        val stored = AnalyticsDaoManager(RuntimeEnvironment.getApplication())
        waitUntil { stored.queryRequestsByUser(0L).map { it.events.size } == listOf(10) }

        val settings = fixture.servers.settings
        client.server = HostAndPort(settings.host, settings.talkPort, true)
        waitUntil { fixture.servers.messenger.analyticsEventCount == 10 && stored.queryRequestsByUser(0L).isEmpty() }
        stored.close()
    }
}
