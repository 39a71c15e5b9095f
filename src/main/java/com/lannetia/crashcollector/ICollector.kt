package com.lannetia.crashcollector

/**
 * Collector instance to send any data to server side
 */
interface ICollector {
    /**
     * Also called on the uncaught-exception path, just before the process is handed to the next
     * handler.
     */
    fun logException(th: Throwable)
    fun setUserId(userId: Long)
    fun setParam(key: String, value: Any)
}
