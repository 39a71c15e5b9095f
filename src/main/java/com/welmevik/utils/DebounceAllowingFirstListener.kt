/*
 * Forwards events to the sink at most once per delay. The first event after a quiet period is sent
 * right away, and events that arrive while one is pending replace it, so the latest one is sent.
 */
package com.welmevik.utils

import android.os.Handler
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import sodium.Event
import sodium.StreamSink

internal class DebounceAllowingFirstListener<T>(
        private val handler: Handler,
        private val delay: Long,
        private val out: StreamSink<T>) : (Event<T>) -> Unit, Runnable {

    private val posted = AtomicReference<Event<T>>()
    private val runnable = WeakRunnable(this)
    @Volatile private var nextTime = 0L

    override fun invoke(event: Event<T>) {
        if (posted.getAndSet(event) != null) return
        val uptime = SystemClock.uptimeMillis()
        // E.g. with delay 300, a send at 1000 sets nextTime to 1300, so an event at 1100 is posted
        // for 1300.
        val nextPlannedTime = max(nextTime, uptime)
        handler.postAtTime(runnable, nextPlannedTime)
    }

    override fun run() {
        nextTime = SystemClock.uptimeMillis() + delay
        val event = posted.getAndSet(null)
        if (event != null) out.send(event)
    }
}
