/*
 * An unbounded queue whose consumers suspend instead of blocking. offer hands an element straight
 * to the oldest waiting poller, or stores it if none is waiting; poll takes the oldest stored
 * element, or parks its continuation. Both deques change only under this object's monitor, so at
 * most one of them is non-empty.
 */
package com.welmevik.utils

import java.util.ArrayDeque
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

class AsyncQueue<E> {
    private val callbackQueue = ArrayDeque<Continuation<E?>>()
    private val elementQueue = ArrayDeque<E?>()

    @Synchronized
    fun offer(e: E?) {
        if (callbackQueue.size > 0) {
            val continuation = callbackQueue.poll()
            // The waiter resumes inside the lock, on the offering thread; a null element is
            // delivered like any other.
            continuation.resume(e)
        } else {
            elementQueue.offer(e)
        }
    }

    // The check and the offer are made under this monitor, like offer().
    suspend fun poll(): E? = suspendCoroutineUninterceptedOrReturn { continuation ->
        synchronized(this) {
            if (elementQueue.size > 0) {
                // Returns without suspending; a stored null comes back as null.
                elementQueue.poll()
            } else {
                callbackQueue.offer(continuation)
                COROUTINE_SUSPENDED
            }
        }
    }
}
