/*
 * Forwards events to the sink through a Handler. The first event schedules a send after delay, and
 * events that arrive before it fires replace the pending one, so only the latest is sent.
 */
package com.welmevik.utils

import android.os.Handler
import java.util.concurrent.atomic.AtomicReference
import sodium.Event
import sodium.StreamSink

internal class DebounceListener<T>(
        private val handler: Handler,
        private val delay: Long,
        private val out: StreamSink<T>) : (Event<T>) -> Unit, Runnable {

    private val posted = AtomicReference<Event<T>>()
    private val runnable = WeakRunnable(this)

    override fun invoke(event: Event<T>) {
        if (posted.getAndSet(event) != null) return
        handler.postDelayed(runnable, delay)
    }

    override fun run() {
        val event = posted.getAndSet(null)
        if (event != null) out.send(event)
    }
}
