/*
 * Lets a preferences object open its private SharedPreferences file, named PREFS_NAME, through
 * indexing with a Context.
 */
package com.welmevik.app

import android.content.Context
import android.content.SharedPreferences

interface AppPreferences: Preferences {
    operator fun get(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
}
