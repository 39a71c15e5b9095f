/*
 * Logs an uncaught throwable to the collector, then always hands it to the wrapped handler, even
 * if logging throws.
 */
package com.lannetia.crashcollector

class ExceptionHandler(
    private val systemHandler: Thread.UncaughtExceptionHandler,
    private val collector: ICollector?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, th: Throwable) {
        try {
            collector?.logException(th)
        } finally {
            systemHandler.uncaughtException(thread, th)
        }
    }
}
