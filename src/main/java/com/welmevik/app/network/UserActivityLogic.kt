/*
 * Sends a user-activity report to the server whenever the watched UI-visibility cell changes, and
 * keeps repeating it while the UI stays visible. The listener on the cell stores the new
 * visibility and restarts the report loop. The loop runs as messages on a handler bound to the
 * constructing thread's looper. `finish` clears the flag, drops pending messages and stops
 * listening, so no report is sent afterwards.
 */
package com.welmevik.app.network

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.welmevik.app.Env
import com.welmevik.app.HandlerExecutor
import com.ixdetec.network.requests.UpdateUserActivityRequest
import com.zentemex.ixdetec.proto2.PBSuccessResponse

import sodium.Cell
import sodium.Event
import sodium.Listener

class UserActivityLogic(isUIVisibleCell: Cell<Boolean>, private val env: Env) {
    private val executor = HandlerExecutor()
    private val handler: Handler
    private val uiListener: Listener
    /**
     * Read by the handler to decide whether to schedule the next report, written only by the cell
     * listener and `finish`.
     */
    private var isUIVisible = false

    // Reports user activity and repeats the report every 10 seconds while the UI is visible
    @SuppressLint("HandlerLeak")
    inner class UserActivityHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            env.server.send(UpdateUserActivityRequest(System.nanoTime()), PBSuccessResponse::class.java, null)
            if (isUIVisible) {
                sendEmptyMessageDelayed(0, 10000)
            }
        }
    }

    fun finish() {
        // Clearing the flag together with removing queued messages ends the repeat chain; unlisten
        // keeps a later cell change from restarting it.
        isUIVisible = false
        handler.removeCallbacksAndMessages(null)
        uiListener.unlisten()
        executor.finish()
    }

    init {
        // The constructor must run on a thread that has a Looper, or it throws.
        val looper = Looper.myLooper() ?: throw NullPointerException("Can not resolve looper")
        handler = UserActivityHandler(looper)
        executor.start(handler)
        uiListener = isUIVisibleCell.listen(executor){ event: Event<Boolean> ->
            val isUIVisible = event.value
            if (this.isUIVisible != isUIVisible) {
                this.isUIVisible = isUIVisible
                // Dropping the queued message first keeps a single report chain. Going from
                // visible to hidden still sends one report at once, then stops because the flag is
                // now false.
                handler.removeMessages(0)
                handler.sendEmptyMessage(0)
            }
        }
    }
}
