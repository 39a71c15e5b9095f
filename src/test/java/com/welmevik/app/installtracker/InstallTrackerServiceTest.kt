package com.welmevik.app.installtracker

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.Protocol
import com.squareup.okhttp.Response
import com.squareup.okhttp.ResponseBody
import com.welmevik.app.PreInstallPrefs
import com.welmevik.app.model.waitUntil
import com.welmevik.app.network.http.OkHTTP
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue

/**
 * The install report of a preinstalled build (J59): sent to the statistics server until it is
 * accepted, then never again. The statistics server is outside this machine, so the app's HTTP
 * client answers for it here, before anything leaves the process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallTrackerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val answers = LinkedBlockingQueue<Int>()
    private val sent = LinkedBlockingQueue<Pair<String, String>>()
    private val statsServer = Interceptor { chain ->
        val request = chain.request()
        val body = Buffer().also { request.body().writeTo(it) }.readUtf8()
        sent.add("${request.method()} ${request.urlString()}" to body)
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(answers.take()).message("")
                .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build()
    }

    init {
        OkHTTP.Instance.get().interceptors().add(statsServer)
    }

    @After
    fun close() {
        OkHTTP.Instance.get().interceptors().remove(statsServer)
    }

    private fun report() = Robolectric.buildService(InstallTrackerService::class.java, Intent(app, InstallTrackerService::class.java))
            .create().startCommand(0, sent.size + 1)

    private val receiverState
        get() = app.packageManager.getComponentEnabledSetting(ComponentName(app, NetworkStateChangeReceiver::class.java))

    @Test
    fun theReportIsSentAgainUntilTheServerTakesItThenNoMore() {
        answers.add(503)
        report()
        waitUntil { sent.isNotEmpty() }
        val (call, json) = sent.take()
        assertEquals("PUT https://stats.chatservice.example/app/rest/devices/activate", call)
        // The device's ids and descriptions, its model also among the extra details.
        val device = JSONObject(json)
        assertEquals(Build.MODEL, device.getString("deviceName"))
        assertEquals(Build.MODEL, JSONObject(device.getString("deviceExtraInfo")).getString("ml"))
        assertFalse(PreInstallPrefs.get(app).getBoolean("isInstallSent", false))
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState)

        answers.add(200)
        report()
        waitUntil { PreInstallPrefs.get(app).getBoolean("isInstallSent", false) }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState)
    }
}
