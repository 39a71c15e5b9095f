/*
 * Holds a session's uid, device id and secure bytes from an authorize response, plus client locale
 * and version.
 */
package com.ixdetec.network

import com.zentemex.ixdetec.proto2.PBAuthorizeResponse

class AuthParams(val uid: Long, val deviceId: Long, val secure: ByteArray, val locale: String, val version: String,
		val isNewAccount: Boolean) {
	constructor(src: PBAuthorizeResponse, locale: String, version: String) :
			this(src.uid, src.deviceId, src.secure.toByteArray(), locale, version, src.isNewAccount)

	/**
	 * Copies every field from src except secure, which is replaced.
	 */
	constructor(src: AuthParams, secure: ByteArray) :
			this(src.uid, src.deviceId, secure, src.locale, src.version, src.isNewAccount)
}
