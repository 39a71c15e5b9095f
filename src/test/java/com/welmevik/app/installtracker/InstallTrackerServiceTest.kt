package com.welmevik.app.installtracker

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.welmevik.app.PreInstallPrefs
import com.welmevik.app.model.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInFixture
import java.net.ServerSocket

/**
 * The install report of a preinstalled build: sent to the statistics server (its stand-in,
 * named by the app's setting) until it is taken, then never again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallTrackerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val fixture = StandInFixture()

    @After
    fun close() {
        System.clearProperty(InstallTrackerService.STATS_SERVER_PROPERTY)
        fixture.close()
    }

    /** Runs the service once against the statistics server at url, until it stops itself. */
    private fun report(url: String) {
        System.setProperty(InstallTrackerService.STATS_SERVER_PROPERTY, url)
        val service = Robolectric.buildService(InstallTrackerService::class.java, Intent(app, InstallTrackerService::class.java))
                .create().startCommand(0, 1).get()
        waitUntil { shadowOf(service).isStoppedBySelf }
    }

    private val receiverState
        get() = app.packageManager.getComponentEnabledSetting(ComponentName(app, NetworkStateChangeReceiver::class.java))

    @Test
    fun theReportIsSentAgainUntilTheServerTakesItThenNoMore() {
        // No server answers there: the report waits for the next connectivity change.
        report("https://localhost:${ServerSocket(0).use { it.localPort }}/")
        assertFalse(PreInstallPrefs.get(app).getBoolean("isInstallSent", false))
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState)

        report(fixture.servers.statsUrl)
        // The device's ids and descriptions, its model also among the extra details.
        val device = JSONObject(fixture.servers.stats.reports.single())
        assertEquals(Build.MODEL, device.getString("deviceName"))
        assertEquals(Build.MODEL, JSONObject(device.getString("deviceExtraInfo")).getString("ml"))
        assertTrue(PreInstallPrefs.get(app).getBoolean("isInstallSent", false))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState)

        report(fixture.servers.statsUrl)
        assertEquals(1, fixture.servers.stats.reports.size)
    }
}
