/*
 * Points ServerManager's server-list system property at the fixture's server list and builds a
 * manager with an unrelated base URL. It then captures what onServerChanged receives after
 * queryForServer. The property's earlier value is saved at construction and restored after the
 * test. The wait idles the main looper on each poll, so callbacks posted there are run.
 */
package com.welmevik.app.network

import android.app.Application
import android.os.Looper
import com.eltebex.url.URL
import com.ixdetec.network.HostAndPort
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInFixture
import stubs.server.waitUntil

/**
 * ServerManager, built as AnyService builds it with the outside server list's address, asks the
 * stand-in's server list instead when the setting names it, and hands on the stand-in's servers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerManagerStandInTest {
    private val standIn = StandInFixture()
    private val settings = standIn.servers.settings
    /**
     * Read at construction, before the test sets the property.
     */
    private val previous: String? = System.getProperty(ServerManager.SERVER_LIST_PROPERTY)

    @After
    fun stop() {
        // When the property was unset before, it is cleared, because System.setProperty rejects a
        // null value.
        if (previous == null) System.clearProperty(ServerManager.SERVER_LIST_PROPERTY)
        else System.setProperty(ServerManager.SERVER_LIST_PROPERTY, previous)
        standIn.close()
    }

    @Test
    fun theServerListSettingLeadsToTheStandInsServers() {
        System.setProperty(ServerManager.SERVER_LIST_PROPERTY, standIn.servers.serverListUrl)
        var found: Triple<HostAndPort, URL?, HostAndPort?>? = null
        // The anonymous subclass only records the last triple handed to onServerChanged.
        val manager = object : ServerManager(URL.parse("https://mux.messenger.example")) {
            override fun onServerChanged(server: HostAndPort, uploadServerURL: URL?, voip: HostAndPort?) {
                found = Triple(server, uploadServerURL, voip)
            }
        }
        manager.queryForServer()
        waitUntil {
            shadowOf(Looper.getMainLooper()).idle()
            found != null
        }

        val (talk, upload, voip) = found!!
        // Talk and voip must be on the fixture host with their own ports and the third argument
        // true. The upload URL only needs to start with the plain http host and upload port.
        assertEquals(HostAndPort(settings.host, settings.talkPort, true), talk)
        assertTrue(upload.toString(), upload.toString().startsWith("http://${settings.host}:${settings.uploadPort}"))
        assertEquals(HostAndPort(settings.host, settings.voipPort, true), voip)
    }
}
