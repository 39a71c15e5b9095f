/*
 * Singleton that gives the uploader preferences file name and its key constants, and gets the
 * SharedPreferences through the inherited AppPreferences default.
 */
package com.welmevik.app

import android.content.Context
import android.content.SharedPreferences

object UploadPreferences : AppPreferences {

    override val PREFS_NAME: String = "com.welmevik.uploader"

    const val PREF_HAS_PENDING_TASKS = "has_pending_tasks"
    const val PREF_ENCRYPTED_CLEANED = "ec"
    const val PREF_MAX_FILE_SIZE = "max_file_size"

    override fun get(context: Context): SharedPreferences = super.get(context)
}
