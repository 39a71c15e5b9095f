package com.ixdetec.network

import naga.NIOService
import java.util.PriorityQueue

/**
 * The network thread: one thread that runs naga's NIOService (sockets, their observers) and the
 * actions handed to it, one at a time, in order of their time and then of their arrival. An
 * exception thrown by an action goes to the service's ExceptionObserver.
 */
class EventMachine {
	private val service = NIOService()
	private val queue = PriorityQueue<DelayedAction>()
	private var thread: Thread? = null

	fun getService(): NIOService = service

	fun execute(body: () -> Unit) {
		executeLater(0, body)
	}

	/**
	 * Runs body on the network thread after delay ms; cancel() on the result keeps it from running.
	 */
	internal fun executeLater(delay: Long, body: () -> Unit): DelayedAction {
		val action = DelayedAction(Runnable(body), System.currentTimeMillis() + delay)
		synchronized(queue) {
			queue.add(action)
		}
		service.wakeup()
		return action
	}

	@Synchronized
	fun start() {
		if (thread != null)
			return
		thread = Thread({ loop() }, "EventMachine").apply {
			isDaemon = true
			start()
		}
	}

	private fun loop() {
		while (service.isOpen) {
			try {
				runDueActions()
				val wait = timeToNextAction()
				when {
					wait < 0 -> service.selectBlocking()
					wait == 0L -> service.selectNonBlocking()
					else -> service.selectBlocking(wait)
				}
			} catch (e: Throwable) {
				service.notifyException(e)
			}
		}
	}

	private fun runDueActions() {
		while (true) {
			val action = synchronized(queue) {
				val head = queue.peek()
				if (head == null || head.time > System.currentTimeMillis()) null else queue.poll()
			} ?: return
			try {
				action.getRunnable()?.run()
			} catch (e: Throwable) {
				service.notifyException(e)
			}
		}
	}

	/**
	 * Milliseconds until the next action is due: -1 with none queued, 0 when one is due now.
	 */
	private fun timeToNextAction(): Long {
		synchronized(queue) {
			val head = queue.peek() ?: return -1
			return maxOf(0L, head.time - System.currentTimeMillis())
		}
	}
}
