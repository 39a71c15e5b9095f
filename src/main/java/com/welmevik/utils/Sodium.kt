/*
 * Wraps Sodium streams: each operator creates a sink, listens to the source through a listener
 * object or lambda, and registers that listener as cleanup on the sink it returns. Other helpers
 * feed a sink from a promise or from view clicks. onEnv and mapEnv run a body once
 * appModel.promise provides an Env, and send any exception from the body to the sink as an error.
 */
package com.welmevik.utils

import android.os.Handler
import android.view.View
import com.welmevik.app.Env
import com.welmevik.app.model.AnyAppModel
import com.eltebex.promise.Promise
import sodium.Event
import sodium.Sodium
import sodium.Stream
import sodium.StreamSink

fun <T: Any?> Stream<out T>.debounce(handler: Handler, delay: Long): Stream<T> {
  val sink = Sodium.streamSink<T>()
  return sink.addCleanup(listen(DebounceListener(handler, delay, sink)))
}

fun <T> Stream<out T>.debounceAllowingFirst(handler: Handler, delay: Long): Stream<T> {
  val sink = Sodium.streamSink<T>()

  return sink.addCleanup(listen(DebounceAllowingFirstListener(handler, delay, sink)))
}

fun Stream<Long>.postAtTime(handler: Handler): Stream<Long> {
  val sink = Sodium.streamSink<Long>()
  return sink.addCleanup(listen(PostAtTimeListener(handler, sink)))
}

fun <T> Stream<out T>.window(handler: Handler, delay: Long): Stream<T> {
  val sink = Sodium.streamSink<T>()
  return sink.addCleanup(listen(WindowListener(handler, delay, sink)))
}

/**
 * Any exception thrown while reading result or sending it is passed to sendError.
 */
fun <T> Promise<out T>.forwardTo(sink: StreamSink<T>) {
  then {
    try {
      sink.send(result)
    } catch (e: Exception) {
      sink.sendError(e)
    }
  }
}

fun View.clicked(): Stream<Unit> {
  val out = Sodium.streamSink<Unit>()

  // A view holds one click listener, so this replaces any set before; the returned stream has no
  // cleanup.
  setOnClickListener {
    out.send(Unit)
  }

  return out
}
fun <A, B: Any?> Stream<out A>.onEnv(appModel: AnyAppModel, body: (Env) -> B): Stream<B> {
  val sink = Sodium.streamSink<B>()

  // The upstream value is ignored; body runs once per event, after appModel.promise supplies the
  // Env.
  return sink.addCleanup(listen { appModel.promise { env ->
    try {
      sink.send(body(env))
    } catch (e: Exception) {
      sink.sendError(e)
    }
  } })
}

fun <A, B: Any?> Stream<out A>.mapEnv(appModel: AnyAppModel, body: (Env, A) -> B): Stream<B> {
  val sink = Sodium.streamSink<B>()

  return sink.addCleanup(listen { appModel.promise { env ->
    try {
      sink.send(body(env, it.value))
    } catch (e: Exception) {
      sink.sendError(e)
    }
  } })
}
