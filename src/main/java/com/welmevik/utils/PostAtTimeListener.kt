package com.welmevik.utils

import android.os.Handler
import java.util.concurrent.atomic.AtomicReference
import sodium.Event
import sodium.StreamSink

// Posts each event to the handler at the event's time, keeping only the latest pending one.
internal class PostAtTimeListener(private val handler: Handler, private val out: StreamSink<Long>) :
    (Event<Long>) -> Unit, Runnable {
    private val posted = AtomicReference<Event<Long>?>()
    private val runnable: Runnable = WeakRunnable(this)

    /**
     * e.value is an uptimeMillis time for postAtTime. A newer event replaces the pending one and
     * cancels its callback.
     */
    override fun invoke(e: Event<Long>) {
        posted.set(e)
        handler.removeCallbacks(runnable)
        handler.postAtTime(runnable, e.value)
    }

    override fun run() {
        // getAndSet clears the slot, so a stored event is sent at most once.
        val e = posted.getAndSet(null)

        if (e != null) {
            out.send(e)
        }
    }
}
