/*
 * Keeps account identity and server connection settings in a SharedPreferences file, one key per
 * property. Outer setters each open an editor and apply a single key. edit() instead passes an
 * inner Editor to a lambda; its setters stage values on one shared editor that edit() applies once
 * afterwards, so related fields such as host, port and SSL flag are saved together. Editor getters
 * read through the outer object, so they show stored values, not ones staged earlier in the same
 * block. Missing numbers read as 0, missing flags as false and missing strings as null.
 */
package com.welmevik

import android.content.SharedPreferences

class AuthPreferencesImpl(val preferences: SharedPreferences): AuthPreferences {

	/**
	 * Setters only stage on editor and save nothing until edit() applies it. An outer setter
	 * called inside the same block applies at once and separately.
	 */
	inner class Editor(val editor: SharedPreferences.Editor): AuthPreferences {

		override var uid: Long
			get() = this@AuthPreferencesImpl.uid
			set(value) {
				editor.putLong("uid", value)
			}

		override var deviceId: Long
			get() = this@AuthPreferencesImpl.deviceId
			set(value) {
				editor.putLong("deviceId", value)
			}

		override var secure: String?
			get() = this@AuthPreferencesImpl.secure
			set(value) {
				// Under the SharedPreferences contract, putting a null string removes the key, so
				// the getter then falls back to its null default.
				editor.putString("secure", value)
			}

		override var isNewAccount: Boolean
			get() = this@AuthPreferencesImpl.isNewAccount
			set(value) {
				editor.putBoolean("isNewAccount", value);
			}

		override var serverHost: String?
			get() = this@AuthPreferencesImpl.serverHost
			set(value) {
				editor.putString("serverHost", value)
			}

		override var serverPort: Int
			get() = this@AuthPreferencesImpl.serverPort
			set(value) {
				editor.putInt("serverPort", value)
			}

		override var serverSSL: Boolean
			get() = this@AuthPreferencesImpl.serverSSL
			set(value) {
				editor.putBoolean("serverSSL", value)
			}

		override var uploadServerURL: String?
			get() = this@AuthPreferencesImpl.uploadServerURL
			set(value) {
				editor.putString("uploadServerURL", value)
			}

		override var voipServerHost: String?
			get() = this@AuthPreferencesImpl.voipServerHost
			set(value) {
				editor.putString("voipServerHost", value)
			}

		override var voipServerPort: Int
			get() = this@AuthPreferencesImpl.voipServerPort
			set(value) {
				editor.putInt("voipServerPort", value)
			}

		override var voipServerSSL: Boolean
			get() = this@AuthPreferencesImpl.voipServerSSL
			set(value) {
				editor.putBoolean("voipServerSSL", value)
			}

		override var serverConfigVersion: Int
			get() = this@AuthPreferencesImpl.serverConfigVersion
			set(value) {
				editor.putInt("serverConfigVersion", value)
			}

		override var serverConfig: String?
			get() = this@AuthPreferencesImpl.serverConfig
			set(value) {
				editor.putString("serverConfig", value)
			}

	}

	override var uid: Long
		get() = preferences.getLong("uid", 0)
		set(value) {
			preferences.edit().putLong("uid", value).apply()
		}

	override var deviceId: Long
		get() = preferences.getLong("deviceId", 0)
		set(value) {
			preferences.edit().putLong("deviceId", value).apply()
		}

	override var secure: String?
		get() = preferences.getString("secure", null)
		set(value) {
			// A null value removes the key here too, which makes secure read as null again.
			preferences.edit().putString("secure", value).apply()
		}

	override var isNewAccount: Boolean
		get() = preferences.getBoolean("isNewAccount", false);
		set(value) {
			preferences.edit().putBoolean("isNewAccount", value).apply()
		}

	override var serverHost: String?
		get() = preferences.getString("serverHost", null)
		set(value) {
			preferences.edit().putString("serverHost", value).apply()
		}

	/**
	 * An unset port reads as 0, and nothing separate marks it as missing.
	 */
	override var serverPort: Int
		get() = preferences.getInt("serverPort", 0)
		set(value) {
			preferences.edit().putInt("serverPort", value).apply()
		}

	override var serverSSL: Boolean
		get() = preferences.getBoolean("serverSSL", false)
		set(value) {
			preferences.edit().putBoolean("serverSSL", value).apply()
		}

	override var uploadServerURL: String?
		get() = preferences.getString("uploadServerURL", null)
		set(value) {
			preferences.edit().putString("uploadServerURL", value).apply()
		}

	override var voipServerHost: String?
		get() = preferences.getString("voipServerHost", null)
		set(value) {
			preferences.edit().putString("voipServerHost", value).apply()
		}

	override var voipServerPort: Int
		get() = preferences.getInt("voipServerPort", 0)
		set(value) {
			preferences.edit().putInt("voipServerPort", value).apply()
		}

	override var voipServerSSL: Boolean
		get() = preferences.getBoolean("voipServerSSL", false)
		set(value) {
			preferences.edit().putBoolean("voipServerSSL", value).apply()
		}

	override var serverConfigVersion: Int
		get() = preferences.getInt("serverConfigVersion", 0)
		set(value) {
			preferences.edit().putInt("serverConfigVersion", value).apply()
		}

	override var serverConfig: String?
		get() = preferences.getString("serverConfig", null)
		set(value) {
			preferences.edit().putString("serverConfig", value).apply()
		}

	/**
	 * Runs body against one shared editor and applies it once, so all fields set in body are saved
	 * together. If body throws, nothing staged is saved.
	 */
	fun edit(body: Editor.() -> Unit) {
		val e = preferences.edit()
		Editor(e).body()
		e.apply()
	}

}
