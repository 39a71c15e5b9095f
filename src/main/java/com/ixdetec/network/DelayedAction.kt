package com.ixdetec.network

import java.util.concurrent.atomic.AtomicLong

/**
 * Action scheduled for a given time; ordered by time, then by creation order.
 */
internal class DelayedAction(call: Runnable, val time: Long) : Comparable<DelayedAction> {
	companion object {
		private val ID_GEN = AtomicLong(0)
	}

	@Volatile private var runnable: Runnable? = call
	private val id = ID_GEN.getAndIncrement()

	internal fun getRunnable(): Runnable? {
		return runnable
	}

	/**
	 * Cancelling only clears the runnable, so getRunnable then returns null.
	 */
	fun cancel() {
		runnable = null
	}

	override fun compareTo(other: DelayedAction): Int {
		if (time < other.time)
			return -1
		if (time > other.time)
			return 1
		// Equal times fall back to creation order, so distinct actions never compare equal.
		if (id < other.id)
			return -1
		if (id > other.id)
			return 1
		return 0
	}
}
