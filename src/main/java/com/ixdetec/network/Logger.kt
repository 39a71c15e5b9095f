/*
 * Logging callback for debug text and thrown errors.
 */
package com.ixdetec.network

interface Logger {
	fun debug(message: String)
	fun error(t: Throwable)
}
