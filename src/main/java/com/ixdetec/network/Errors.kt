/*
 * Turns numeric server error codes into PBErrorResponse.Error values and readable messages.
 */
package com.ixdetec.network

import com.zentemex.ixdetec.proto2.PBErrorResponse

/**
 * Scans all enum values; returns null when none matches.
 */
fun errorFromCode(code: Int): PBErrorResponse.Error? {
	for (e in PBErrorResponse.Error.values())
		if (code == e.value)
			return e

	return null
}

fun messageFromError(id: Long, error: PBErrorResponse): String {
	return "Server returns ${errorFromCode(error.error)} for id: $id (${error.errorMessage})"
}
