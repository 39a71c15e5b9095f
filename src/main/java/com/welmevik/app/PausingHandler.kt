/*
 * Handler that starts paused, holds back dispatched messages while paused, and sends them back to
 * the looper when resume is called.
 */
package com.welmevik.app

import android.os.Message
import java.util.LinkedList
import java.util.concurrent.Executor

class PausingHandler : ExecutorHandler(), Executor {

    private val pausedMessages = LinkedList<Message>()

    private var isPaused = true

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
        while (!pausedMessages.isEmpty()) {
            // The list head is the newest message, and each one goes to the queue front. Paused A
            // then B gives list [B, A], and the queue ends up A, B, restoring the original order.
            sendMessageAtFrontOfQueue(pausedMessages.pop())
        }
    }

    override fun dispatchMessage(msg: Message) {
        if (isPaused) {
            // The looper recycles msg after dispatch, so a copy is kept; push adds it at the head.
            pausedMessages.push(Message.obtain(msg))
        } else {
            super.dispatchMessage(msg)
        }
    }

}
