/*
 * Batches Sodium events that arrive within a delay window and sends them to the output sink in a
 * single transaction on the handler's thread.
 */
package com.welmevik.utils

import android.os.Handler
import sodium.Event
import sodium.Sodium
import sodium.StreamSink

internal class WindowListener<T>(private val handler: Handler, private val delay: Long, private val out: StreamSink<T>)
    : (Event<T>) -> Unit, Runnable {
    private val posted = ArrayList<Event<T>>()
    /**
     * The handler holds only this weak wrapper, so a pending post does not keep the listener
     * reachable.
     */
    private val runnable =  WeakRunnable(this)

    override fun invoke(e: Event<T>) {
        synchronized(this, {
            // Only the first event of a window schedules the flush; later events just join the
            // batch.
            if (posted.isEmpty()) {
                handler.postDelayed(runnable, delay)
            }
            posted.add(e)
        })
    }

    /**
     * Uses the same monitor as invoke, so no event can be added while the batch is being sent and
     * cleared.
     */
    @Synchronized
    override fun run() {
        Sodium.tx({
            for (e in posted) {
                out.send(e)
            }
            posted.clear()
        })
    }
}
