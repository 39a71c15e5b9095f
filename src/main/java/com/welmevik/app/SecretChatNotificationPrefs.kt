/*
 * Singleton that gives a preferences file name and one key constant, and hands the
 * SharedPreferences lookup to the inherited AppPreferences default.
 */
package com.welmevik.app

import android.content.Context
import android.content.SharedPreferences

object SecretChatNotificationPrefs : AppPreferences {

    override val PREFS_NAME = "AppNotificationCenter"

    const val PREF_NOTIFY_SHOWN = "SECRET_NOTIFY_SHOWN_KEY"

    override fun get(context: Context): SharedPreferences = super.get(context)
}
