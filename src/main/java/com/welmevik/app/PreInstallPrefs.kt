/*
 * Names the InstallTracker preference file and its install-sent flag key.
 */
package com.welmevik.app

object PreInstallPrefs : AppPreferences {
    const val PREF_IS_INSTALL_SENT = "isInstallSent"

    override val PREFS_NAME: String = "InstallTracker"
}
