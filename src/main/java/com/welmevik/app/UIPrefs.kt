/*
 * Singleton that gives the UI preferences file name and its key constants. The attach panel height
 * has separate portrait and landscape keys, so each orientation is stored on its own.
 */
package com.welmevik.app

import android.content.Context
import android.content.SharedPreferences

object UIPrefs : AppPreferences {

    override val PREFS_NAME = "com.ixdetec.ui"

    const val PREF_ATTACH_PANEL_HEIGHT_PORT_KEY = "ATTACH_PANEL_HEIGHT_PORT_KEY"
    const val PREF_ATTACH_PANEL_HEIGHT_LAND_KEY = "ATTACH_PANEL_HEIGHT_LAND_KEY"
    const val PREF_IS_DETAILS_OPEN = "isDetailsOpen"

    override fun get(context: Context): SharedPreferences = super.get(context)
}
