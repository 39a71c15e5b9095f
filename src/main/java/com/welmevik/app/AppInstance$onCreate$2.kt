package com.welmevik.app

import org.slf4j.LoggerFactory

/**
 * Writes any exception passed to it to the AnyApp log, labelled Promise.
 */
private object PromiseErrorLogger : ((Exception) -> Unit) {
    override fun invoke(it: Exception) {
        LoggerFactory.getLogger("AnyApp").error("Promise", it)
    }
}
