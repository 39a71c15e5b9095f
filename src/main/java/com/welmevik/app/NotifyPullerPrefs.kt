/*
 * Key names for the notify puller's preferences file, which tracks the last processed, seen and
 * push notification ids and a version.
 */
package com.welmevik.app

object NotifyPullerPrefs : UserPreferences {

    override val PREFS_NAME = "NOTIFY_PULLER_PREFS"

    const val PREF_LAST_PROCESSED_NID = "lastNID"

    const val PREF_LAST_SEEN_NID = "lastSeenNID"

    const val PREF_LAST_PUSH_NID = "lastPushNID"

    const val PREF_VERSION = "version"

    @Deprecated("Legacy param, for have access to this param you should to get sharedPreferences without userId suffix in NotifyPullerPrefs.PREFS_NAME")
    const val PREF_LAST_PROCESSED_NID_LEGACY = "LAST_PROCESSED_NOTIFY_ID"

}
