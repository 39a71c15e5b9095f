/*
 * Writes debug messages and timings to the logger named "AnyApp" through SLF4J, looking the logger
 * up again on each call.
 */
package com.welmevik.utils

import android.content.Context
import com.eltebex.promise.Promise
import org.slf4j.LoggerFactory

fun log(message: String) {
    val rLogger = LoggerFactory.getLogger("AnyApp")
    rLogger.debug(message)
}

fun log(message: String, e: Throwable) {
    val rLogger = LoggerFactory.getLogger("AnyApp")
    rLogger.debug(message, e)
}

/**
 * Measures wall-clock milliseconds around block and logs the difference. If block throws, nothing
 * is logged and the exception propagates.
 */
fun <T> logTime(block: () -> T): T {
    val time = System.currentTimeMillis()
    val result = block.invoke()
    val endTime = System.currentTimeMillis()
    val delta = endTime - time

    val rLogger = LoggerFactory.getLogger("AnyApp")
    rLogger.debug("Time: {}", delta)
    return result
}

fun Context.isDebugBuild(): Boolean {
    return false
}

// Result logging is disabled in this build; the promise is passed through unchanged.
fun <T> Promise<out T>.thenLog(tag: String): Promise<T> = this
