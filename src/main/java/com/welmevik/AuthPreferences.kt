/*
 * Read-only view of login identity and server endpoints, implemented by AuthPreferencesImpl; the
 * nullable strings may be unset.
 */
package com.welmevik

interface AuthPreferences {

	val uid: Long
	val deviceId: Long
	val secure: String?
	val isNewAccount: Boolean
	val serverHost: String?
	val serverPort: Int
	val serverSSL: Boolean
	val uploadServerURL: String?
	val voipServerHost: String?
	val voipServerPort: Int
	val voipServerSSL: Boolean
	val serverConfigVersion: Int
	val serverConfig: String?

}
