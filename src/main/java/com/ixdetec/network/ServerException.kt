/*
 * IOException for a server error reply; its message comes from messageFromError.
 */
package com.ixdetec.network

import com.zentemex.ixdetec.proto2.PBErrorResponse
import java.io.IOException

class ServerException internal constructor(val id: Long, val error: PBErrorResponse)
	: IOException(messageFromError(id, error)) {

	companion object {
		/**
		 * Returns false for anything but a ServerException; otherwise compares its non-null code
		 * with code.value.
		 */
		@JvmStatic fun isIt(error: Exception, code: PBErrorResponse.Error): Boolean {
			if (error is ServerException) {
				val errorCode = error.error.error
				return errorCode != null && errorCode == code.value
			}

			return false
		}
	}
}
