/*
 * Throttles streams into time windows. listenFor records each event from a source as that source's
 * latest event. When the first event of a window arrives, it posts a delayed message to a
 * main-looper handler. When the message runs, the latest event of each source is paired with its
 * sink, the record is cleared, and all pairs are sent in one Sodium transaction. Sinks are held
 * weakly, and the window timer is shared by all sources.
 */
package com.welmevik.app.model

import android.os.Looper
import android.os.Message

import com.welmevik.app.ExecutorHandler

import java.lang.ref.WeakReference

import sodium.Event
import sodium.Sodium
import sodium.Stream
import sodium.StreamSink

class TimeWindowEventGenerator(private val delay: Long) {
    private val srcToDst        = HashMap<Stream<*>, WeakReference<StreamSink<Any>>>()
    /**
     * Holds at most one pending event per source, the latest one.
     */
    private val lastSentEvents  = HashMap<Stream<*>, Event<*>>()

    /**
     * Returns a stream that receives, once per time window of [delay] ms, the last event seen on [src].
     */
    fun listenFor(src: Stream<out Any>): Stream<Any> {
        val sink = Sodium.streamSink<Any>()

        synchronized(srcToDst) {
            srcToDst[src] = WeakReference(sink)
        }

        sink.addCleanup(src.listen(handler) {
            // Only the first event since the last flush posts a message; later ones just
            // overwrite. Example: events at 0, 100 and 300 ms give one delivery near 500 ms
            // carrying the 300 ms event.
            val needsSending = lastSentEvents.isEmpty()

            lastSentEvents[src] = it

            if (needsSending) {
                handler.sendEmptyMessageDelayed(0, delay)
            }
        })

        return sink
    }

    private val handler = object: ExecutorHandler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val events  = synchronized(srcToDst) {
                        lastSentEvents.entries.map { (src, event) ->
                            val ref     = srcToDst[src]
                            var sink: StreamSink<Any>?  = null

                            if (ref != null) {
                                sink = ref.get()

                                // The output stream was collected, so its mapping is dropped and
                                // the event is discarded.
                                if (sink == null) {
                                    srcToDst.remove(src)
                                }
                            }

                            sink    to  event
                        }.also {
                            // Cleared under the lock, so the next event starts a new window.
                            lastSentEvents.clear()
                        }
                    }

                    Sodium.tx {
                        events.forEach {
                            val (sink, event)   = it

                            // a null sink means its weak reference has been cleared
                            sink?.send(event)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared generator using 500 ms windows.
         */
        val instance  by lazy { TimeWindowEventGenerator(500) }
    }
}
