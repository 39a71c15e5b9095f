/*
 * Read-only view of app settings, implemented over SharedPreferences by AppPreferencesImpl.
 */
package com.welmevik

interface AppPreferences {

	val coreVersion: Int
	val isFirstRun: Boolean
	val capabilitiesVersion: Int
	val downloadFiles: Boolean
	val downloadOnlyWiFi: Boolean
	val saveInGallery: Boolean
	val notificationMode: Int
	val addressBookHash: String
	val isNavigationActivityFirstRun: Boolean
}
