/*
 * Interface whose default get opens a separate private preferences file for each user.
 */
package com.welmevik.app

import android.content.Context
import android.content.SharedPreferences

interface UserPreferences : Preferences {

    /**
     * The file name is PREFS_NAME with the user id appended: for example, a PREFS_NAME of "x" and
     * userId 42 open "x42".
     */
    fun get(context: Context, userId: Long): SharedPreferences {
        return context.getSharedPreferences(
                PREFS_NAME + userId,
                Context.MODE_PRIVATE
        )
    }

}
