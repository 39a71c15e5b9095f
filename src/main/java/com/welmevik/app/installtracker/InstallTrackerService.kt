/*
 * Sends a one-time device activation report to the statistics server when the network receiver
 * starts it, and records success in the pre-install preferences. onHandleIntent first checks the
 * shared "isInstallSent" flag. It then builds a JSON body from DeviceDetector's device info plus
 * an extra-info string and PUTs it. Only a 2xx reply sets the flag and disables
 * NetworkStateChangeReceiver; any failure leaves both as they were, so the next connectivity
 * broadcast tries again. Each path releases the wake lock taken by startWakefulService.
 */
package com.welmevik.app.installtracker

import android.app.IntentService
import android.content.Intent
import androidx.legacy.content.WakefulBroadcastReceiver
import com.welmevik.app.PreInstallPrefs
import com.welmevik.app.network.http.OkHTTP
import com.welmevik.app.utils.device.DeviceDetector
import com.welmevik.common.HttpResponseException
import com.zentemex.ixdetec.proto2.PBAndroidDeviceInfo
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import org.json.JSONObject
import org.slf4j.LoggerFactory

class InstallTrackerService : IntentService("InstallTracker") {
    override fun onHandleIntent(intent: Intent?) {
        val log = LoggerFactory.getLogger("AnyApp")
        val prefs = PreInstallPrefs.get(applicationContext)
        // envelope is true only when the intent carries a true "isDebug" extra; a null intent
        // counts as false.
        val envelope = if (intent != null)
            intent.getBooleanExtra("isDebug", false)
        else
            false
        val isInstallSent = prefs.getBoolean("isInstallSent", false)

        // An earlier success or a debug run sends nothing. This path disables the receiver and
        // releases the wake lock itself, because it returns before the try block and never reaches
        // its finally.
        if (isInstallSent || envelope) {
            log.debug("Is install was sent")
            NetworkStateChangeReceiver.stopListeningNetworkStateChanges(this)
            WakefulBroadcastReceiver.completeWakefulIntent(intent)
            return
        }


        try {
            log.debug("Is installed and has internet connection")

            val devInfo = DeviceDetector.buildDevInfoForAuth(applicationContext)
            // The three id fields go through putOpt, which leaves a key out when its value is
            // null. deviceExtraInfo is the string from toExtraInfoJSON, so the server gets it as a
            // quoted JSON string rather than a nested object.
            val json = JSONObject()
                .putOpt("id1", devInfo.clientDeviceId.id1)
                .putOpt("id2", devInfo.clientDeviceId.id2)
                .putOpt("id3", devInfo.clientDeviceId.id3)
                .put("deviceName", devInfo.device_name)
                .put("deviceType", devInfo.device_type)
                .put("familyTypeId", devInfo.device_family_type)
                .put("osTypeId", devInfo.device_os_type)
                .put("deviceExtraInfo", toExtraInfoJSON(devInfo.android_info))
                .toString()

            val body = RequestBody.create(MediaType.parse("application/json"), json)
            // The base address is read from STATS_SERVER_PROPERTY when that property is set, and
            // the relative path is appended directly, so any override must end in "/".
            val request = Request.Builder()
                .url(System.getProperty(STATS_SERVER_PROPERTY, "https://stats.chatservice.example/") + "app/rest/devices/activate")
                .put(body)
                .build()

            val response = OkHTTP.Instance.execute(request)
            // The body is closed at once because only the status code and message are used
            // afterwards.
            response.body().close()
            val code = response.code()
            // A status outside 200..299 becomes an exception so it takes the same catch path as a
            // network error, which skips the flag update.
            if (code in 200..299)
                log.debug("Success sending install")
            else {
                throw HttpResponseException(code, response.message())
            }

            // The receiver is disabled and the flag written only after a 2xx reply; apply() saves
            // the flag asynchronously.
            NetworkStateChangeReceiver.stopListeningNetworkStateChanges(this)
            prefs.edit().putBoolean("isInstallSent", true).apply()
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the service finishes normally and waits for a
            // later broadcast to retry.
            log.error("Failed sending install", e);
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent)
        }
    }

    /**
     * putOpt omits any entry whose value is null; the two hash fields are base64-encoded before
     * insertion.
     */
    private fun toExtraInfoJSON(android_info: PBAndroidDeviceInfo): String {
        val res = JSONObject()
            .putOpt("ml", android_info.model)
            .putOpt("mn", android_info.manufacturer)
            .putOpt("id", android_info.id)
            .putOpt("snh", android_info.serial_hash.base64())
            .putOpt("osv", android_info.version)
            .putOpt("mach", android_info.mac_hash.base64())
            .putOpt("mf", android_info.mf_installed)
            .putOpt("s1", android_info.s1)
            .putOpt("s2", android_info.s2)
            .putOpt("s3", android_info.s3)

        return res.toString()
    }

    companion object {
        /**
         * The statistics server's address (ending in "/"). A run on this machine names its own in
         * this system property; the given address is the default.
         */
        const val STATS_SERVER_PROPERTY = "messenger.statsServer"
    }
}
