/*
 * Holds the analytics preferences file name and its key names.
 */
package com.welmevik.app

object AnalyticsPrefs : UserPreferences {
    override val PREFS_NAME = "com.ixdetec.analytics"

    const val PREF_LIST_CALLS_AND_ASK_DATE = "listCallsAndAskDate"
}
