/*
 * Singleton that names a user preferences file with a single uid key, and uses the inherited
 * AppPreferences lookup.
 */
package com.welmevik.app

import android.content.Context
import android.content.SharedPreferences

object UserPrefs : AppPreferences {

    override val PREFS_NAME = "com.ixdetec.user"

    const val PREF_UID = "uid"

    override fun get(context: Context): SharedPreferences = super.get(context)
}
