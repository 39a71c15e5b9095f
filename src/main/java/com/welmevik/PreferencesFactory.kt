/*
 * Opens app-private SharedPreferences by name and wraps the fixed auth file in
 * AuthPreferencesImpl.
 */
package com.welmevik

import android.content.Context
import android.content.SharedPreferences

object PreferencesFactory {

	fun simple(context: Context, name: String): SharedPreferences {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE)
	}

	fun auth(context: Context) = AuthPreferencesImpl(simple(context, "com.ixdetec.auth"))

}
