/*
 * Logs a completed promise's result under the tag and returns it unchanged. An exception while
 * logging it is logged as an error instead.
 */
package com.welmevik.utils

import com.eltebex.promise.Completed
import org.slf4j.LoggerFactory

private class ThenLogAction(private val tag: String) : (Completed<*>) -> Any? {
    override fun invoke(completed: Completed<*>): Any? {
        val logger = LoggerFactory.getLogger(tag)
        try {
            logger.debug(completed.result.toString())
        } catch (e: Exception) {
            logger.error("", e)
        }
        return completed.result
    }
}
