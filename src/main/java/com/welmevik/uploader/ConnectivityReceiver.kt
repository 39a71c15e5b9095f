/*
 * Forwards every broadcast it receives to the app's upload service as a network-available signal
 * and ignores the intent's contents. The companion holds a preference check for pending upload
 * tasks and a formatter that renders a bundle's entries as text.
 */
package com.welmevik.uploader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.welmevik.app.AppInstance
import com.welmevik.app.UploadPreferences

class ConnectivityReceiver : BroadcastReceiver()
{
    override fun onReceive(context: Context, intent: Intent)
    {
        try {
            // A null service reference means nothing happens, and any throwable is swallowed so
            // the receiver cannot crash the process.
            AppInstance.instance.uploadService?.onNetworkAvailable()
        } catch (e: Throwable) {
        }
    }

    companion object
    {
        private fun hasPendingTasks(context: Context): Boolean
        {
            val preferences = UploadPreferences[context]

            // This returns false when the flag was never written.
            return preferences.getBoolean("has_pending_tasks", false)
        }

        fun bundle2string(bundle: Bundle): String
        {
            val sb = StringBuilder()
            sb.append("Bundle{")

            for (key in bundle.keySet()) {
                // Each entry is written as " key => value;", so a bundle holding a=1 gives
                // "Bundle{ a => 1;}".
                sb.append(" ").append(key).append(" => ").append(bundle[key]).append(";")
            }

            sb.append("}")
            return sb.toString()
        }
    }
}
