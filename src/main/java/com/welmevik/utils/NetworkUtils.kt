package com.welmevik.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * True when the active network is connected. No connectivity service, or no active network,
     * counts as offline.
     */
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
