package com.welmevik.app

import android.os.Handler
import java.util.ArrayList
import java.util.concurrent.Executor

/**
 * An Executor that runs its commands on a handler given later. Commands given before start wait
 * and are posted, in order, when start is called. After finish, commands are dropped, and those
 * already posted but not yet run are skipped.
 */
class HandlerExecutor : Executor {
    private var handler: Handler? = null
    private val pending = ArrayList<Runnable>()
    @Volatile private var finished = false

    @Synchronized
    fun start(handler: Handler) {
        this.handler = handler
        for (command in pending) {
            post(handler, command)
        }
        pending.clear()
    }

    @Synchronized
    fun finish() {
        finished = true
        handler = null
        pending.clear()
    }

    @Synchronized
    override fun execute(command: Runnable) {
        if (finished) return
        val handler = handler
        if (handler == null) {
            pending.add(command)
        } else {
            post(handler, command)
        }
    }

    private fun post(handler: Handler, command: Runnable) {
        // Always posted, also on the handler's own thread, so a command never runs inline.
        handler.post {
            if (!finished) command.run()
        }
    }
}
