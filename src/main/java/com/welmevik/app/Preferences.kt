package com.welmevik.app

/**
 * Interface for defining preference files.
 */

interface Preferences {
    /**
     * Each implementation names the preference file it uses.
     */
    val PREFS_NAME: String
}
