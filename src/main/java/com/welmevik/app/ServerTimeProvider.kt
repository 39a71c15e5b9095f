/*
 * Stores a time value set from outside and returns it, falling back to the device clock while that
 * value is unset.
 */
package com.welmevik.app

object ServerTimeProvider {

    /**
     * Volatile, so a value written by setTime on one thread is visible to getTime callers on other
     * threads.
     */
    @Volatile
    private var time: Long = 0L;

    fun setTime(time: Long) {
        ServerTimeProvider.time = time
    }

    fun getTime(): Long {
        // A zero or negative stored value counts as unset, so the current system time is returned
        // instead.
        if (time > 0) {
            return time
        }

        return System.currentTimeMillis()
    }

}
