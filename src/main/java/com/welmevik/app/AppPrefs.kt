/*
 * Names the main app preferences file and the keys stored in it. These cover first-run flags,
 * stored core and capabilities versions, the address book hash, download and gallery options and
 * the notification mode.
 */
package com.welmevik.app

object AppPrefs : UserPreferences {
    /**
     * Older file name, distinct from PREFS_NAME.
     */
    @Deprecated("Legacy param")
    const val PREFS_NAME_LEGACY = "CORE_SHARED_PREF"
    override val PREFS_NAME = "com.ixdetec.app"

    const val PREF_ADDRESS_BOOK_HASH_CODE_KEY = "ADDRESS_BOOK_HASH"
    const val PREF_IS_FIRST_RUN = "isFirstRun"
    const val PREF_CORE_VERSION = "coreVersion"
    const val PREF_CAPABILITIES_VERSION = "capabilitiesVersion"
    const val PREF_NAVIGATION_ACTIVITY_FIRST_RUN = "NavigationActivityFirstRun"

    const val PREF_DOWNLOAD_FILES = "downloadFiles"
    const val PREF_DOWNLOAD_ONLY_WIFI = "downloadOnlyWiFi"
    const val PREF_SAVE_IN_GALLERY = "saveInGallery"

    const val PREF_NOTIFICATION_MODE = "notificationMode"
    @Deprecated("Legacy param")
    const val PREF_FIRST_RUN_LEGACY = "FIRST_RUNNED_USER"
}
