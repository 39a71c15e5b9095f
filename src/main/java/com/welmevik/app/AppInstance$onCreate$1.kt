package com.welmevik.app

import org.slf4j.LoggerFactory

/**
 * Writes any exception passed to it to the AnyApp log, labelled Sodium.
 */
private object SodiumErrorLogger : ((Exception) -> Unit) {
    override fun invoke(it: Exception) {
        LoggerFactory.getLogger("AnyApp").error("Sodium", it)
    }
}
