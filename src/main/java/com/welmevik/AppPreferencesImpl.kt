/*
 * Stores app settings in a SharedPreferences file, reading each property from its own key with a
 * default when the key is absent. Setting a property on the outer class opens an editor, writes
 * that one key and applies it at once. For several changes, edit() hands an inner Editor to a
 * lambda; the Editor's setters only stage values on one shared editor, which edit() applies once
 * after the lambda returns. Editor getters delegate to the outer class, so they return stored
 * values, not values staged earlier in the same block.
 */
package com.welmevik

import android.content.SharedPreferences

class AppPreferencesImpl(val preferences: SharedPreferences): AppPreferences {

	/**
	 * Implements the same interface so the lambda in edit() can use the same property names. Its
	 * setters write only to editor and save nothing until edit() calls apply.
	 */
	inner class Editor(val editor: SharedPreferences.Editor): AppPreferences {

		override var coreVersion: Int
			get() = this@AppPreferencesImpl.coreVersion
			set(value) {
				editor.putInt("coreVersion", value)
			}

		override var isFirstRun: Boolean
			get() = this@AppPreferencesImpl.isFirstRun
			set(value) {
				editor.putBoolean("isFirstRun", value)
			}

		override var capabilitiesVersion: Int
			get() = this@AppPreferencesImpl.capabilitiesVersion
			set(value) {
				editor.putInt("capabilitiesVersion", value)
			}

		override var downloadFiles: Boolean
			get() = this@AppPreferencesImpl.downloadFiles
			set(value) {
				editor.putBoolean("downloadFiles", value)
			}

		override var downloadOnlyWiFi: Boolean
			get() = this@AppPreferencesImpl.downloadOnlyWiFi
			set(value) {
				editor.putBoolean("downloadOnlyWiFi", value)
			}

		override var saveInGallery: Boolean
			get() = this@AppPreferencesImpl.saveInGallery
			set(value) {
				editor.putBoolean("saveInGallery", value)
			}

		override var notificationMode: Int
			get() = this@AppPreferencesImpl.notificationMode
			set(value) {
				editor.putInt("notificationMode", value)
			}

		override var addressBookHash: String
			get() = this@AppPreferencesImpl.addressBookHash
			set(value) {
				editor.putString("addressBookHash", value)
			}

		override var isNavigationActivityFirstRun: Boolean
			get() = this@AppPreferencesImpl.isNavigationActivityFirstRun
			set(value) {
				// The key differs from the property name. The outer getter and setter use the same
				// key, so all three places must change together.
				editor.putBoolean("NavigationActivityFirstRun", value)
			}
	}

	override var coreVersion: Int
		get() = preferences.getInt("coreVersion", 0)
		set(value) {
			preferences.edit().putInt("coreVersion", value).apply()
		}

	override var isFirstRun: Boolean
		get() = preferences.getBoolean("isFirstRun", true)
		set(value) {
			preferences.edit().putBoolean("isFirstRun", value).apply()
		}

	override var capabilitiesVersion: Int
		get() = preferences.getInt("capabilitiesVersion", 0)
		set(value) {
			preferences.edit().putInt("capabilitiesVersion", value).apply()
		}

	override var downloadFiles: Boolean
		get() = preferences.getBoolean("downloadFiles", false)
		set(value) {
			preferences.edit().putBoolean("downloadFiles", value).apply()
		}

	override var downloadOnlyWiFi: Boolean
		get() = preferences.getBoolean("downloadOnlyWiFi", false)
		set(value) {
			preferences.edit().putBoolean("downloadOnlyWiFi", value).apply()
		}

	override var saveInGallery: Boolean
		get() = preferences.getBoolean("saveInGallery", false)
		set(value) {
			preferences.edit().putBoolean("saveInGallery", value).apply()
		}

	override var notificationMode: Int
		get() = preferences.getInt("notificationMode", 0)
		set(value) {
			preferences.edit().putInt("notificationMode", value).apply()
		}

	/**
	 * The getter passes a default to getString, so a missing key returns that default. The !!
	 * throws if getString still returns null.
	 */
	override var addressBookHash: String
		get() = preferences.getString("addressBookHash", "")!!
		set(value) {
			preferences.edit().putString("addressBookHash", value).apply()
		}

	override var isNavigationActivityFirstRun: Boolean
		get() = preferences.getBoolean("NavigationActivityFirstRun", true)
		set(value) {
			preferences.edit().putBoolean("NavigationActivityFirstRun", value).apply()
		}

	/**
	 * Runs body against one shared SharedPreferences.Editor, then applies it once, so every value
	 * set in body is saved in a single asynchronous write. If body throws, apply is skipped and
	 * nothing staged is saved.
	 */
	fun edit(body: Editor.() -> Unit) {
		val e = preferences.edit()
		Editor(e).body()
		e.apply()
	}

}
