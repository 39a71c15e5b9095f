/*
 * Listens for connectivity broadcasts and starts InstallTrackerService while an install report is
 * still owed. Each broadcast rereads the "isInstallSent" flag. Once that flag is set, or the
 * device is not preinstalled, the receiver disables its own component so later broadcasts stop
 * reaching it. The service calls the same static stop method after a successful report.
 */
package com.welmevik.app.installtracker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.legacy.content.WakefulBroadcastReceiver
import com.welmevik.app.PreInstallPrefs
import com.welmevik.app.utils.device.DeviceDetector

class NetworkStateChangeReceiver : WakefulBroadcastReceiver() {
    companion object {

        /**
         * DONT_KILL_APP keeps the running process alive while the component state changes.
         */
        fun stopListeningNetworkStateChanges(context: Context) {
            context.getPackageManager().setComponentEnabledSetting(ComponentName(context, NetworkStateChangeReceiver::class.java),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val prefs = PreInstallPrefs.get(context)
        val isInstallSent = prefs.getBoolean("isInstallSent", false)
        if (isInstallSent || !DeviceDetector.isPreinstalled(context)) {
            stopListeningNetworkStateChanges(context)
            return
        }

        // If no network is connected, no service starts, and the next broadcast checks again.
        if (isNetworkAvailable(context))
            startWakefulService(context, Intent(context, InstallTrackerService::class.java))
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, and that counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
