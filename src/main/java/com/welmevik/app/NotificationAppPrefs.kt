/*
 * Names the preferences file com.ixdetec.notifications and the keys stored in it for internal
 * sound and notification toggles, message and group sounds, alert visibility, and preview display.
 */
package com.welmevik.app

object NotificationAppPrefs : UserPreferences {

    override val PREFS_NAME = "com.ixdetec.notifications"

    const val PREF_INTERNAL_SOUNDS = "internalSounds"
    const val PREF_INTERNAL_NOTIFICATIONS = "internalNotifications"

    const val PREF_MESSAGE_SOUND = "messageSound"
    const val PREF_GROUP_SOUND = "groupSound"
    const val PREF_SHOW_MESSAGE_ALERTS = "showMessageAlerts"
    const val PREF_SHOW_GROUP_ALERTS = "showGroupAlerts"
    const val PREF_SHOW_PREVIEW_IN_ALERTS = "showPreviewInAlerts"

}
