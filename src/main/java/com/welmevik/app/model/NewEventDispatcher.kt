/*
 * Gathers events posted on a looper thread into that looper's Transaction and, 50 ms after the
 * first end(), hands the whole batch to the UI executor. Each batch is delivered in three steps:
 * deduplicated messages are posted to the EventBus, signals go to their ModelEventDispatcher
 * through onSignal, and then messages grouped by (class, id, provider) key go to weakly held
 * listener lambdas. listen records an IdProvider for each class, which dispatch uses to compute
 * each message's id. References to lambdas that have been garbage-collected are purged whenever
 * createTx runs.
 */
package com.welmevik.app.model

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.collection.ArraySet
import com.welmevik.app.Executors
import com.welmevik.app.utils.Identifiable
import de.greenrobot.event.EventBus
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.IdentityHashMap
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import org.slf4j.Logger

class NewEventDispatcher(private val eventBus: EventBus) {

	inner class Transaction(looper: Looper) {

		private val messages = ArrayList<Any>()
		private val handler = object : Handler(looper) {
			override fun handleMessage(msg: Message) {
				sendAllMessages()
			}
		}
		private val signals = IdentityHashMap<ModelEventDispatcher<Any, Any>, MutableSet<Any>>()
		private val endCount = AtomicInteger()
		/**
		 * True while no delayed flush is pending. end() clears it and schedules one message, and
		 * sendAllMessages sets it again, so any number of end() calls within the 50 ms window
		 * produce a single flush.
		 */
		private var isReadyToSend = true

		/**
		 * Reads endCount without incrementing it, so a post logged as "main/3" matches the
		 * "main/3" name that the next sendAllMessages gets back from getAndIncrement.
		 */
		val txName get() = "${handler.looper.thread.name}/${endCount}"

		fun begin() {
			assert(handler.looper == Looper.myLooper())
		}

		fun send(message: Any) {
			assert(handler.looper == Looper.myLooper())
			messages += message
		}

		@Suppress("UNCHECKED_CAST")
		fun signal(what: Any, where: ModelEventDispatcher<*, *>) {
			assert(handler.looper == Looper.myLooper())
			signals.getOrPut(where as ModelEventDispatcher<Any, Any>) { ArraySet() } += what
		}

		// Everything collected on this looper is delivered in one batch after a short delay
		fun end() {
			assert(handler.looper == Looper.myLooper())
			if (isReadyToSend) {
				isReadyToSend = false
				handler.sendEmptyMessageDelayed(0, 50)
			}
		}

		internal fun sendAllMessages() {
			isReadyToSend = true
			val andIncrement = endCount.getAndIncrement()
			val txName = "${handler.looper.thread.name}/${andIncrement}"

			// Grouping happens here on the looper thread, before messages is cleared. Each
			// DispatchInfo copies its listener list, so a later listen or unlisten does not change
			// a batch that is already queued.
			val dispatchMessagesInfo: Iterable<DispatchInfo> =
					if (messages.isEmpty()) emptyList()
					else dispatch(messages)
			// Only the EventBus path is deduplicated; dispatch above gets every message. The
			// LinkedHashMap keeps the first position but the last instance: [a1, b, a2] with a1 ==
			// a2 gives [a2, b].
			val messagesSet = deduplicate(messages)
					.also { messages.clear() }
			val signalsToDeliver = if (signals.isEmpty()) {
				emptyList<Pair<ModelEventDispatcher<Any, Any>, Set<Any>>>()
			} else {
				// Copies the entries before clearing, so the UI thread works on a snapshot while
				// the looper can start collecting new signals.
				signals.entries.mapTo(arrayListOf()) { it.key to it.value }
						.also { signals.clear() }
			}
			// Deliveries run in a fixed order: EventBus first, then signals, then keyed listeners.
			Executors.UI.execute {
				deliver(txName, messagesSet)
				deliver(txName, signalsToDeliver)
				deliver(txName, dispatchMessagesInfo)
			}
		}

		private fun deduplicate(messages: List<Any>): Collection<Any> {
			val map = LinkedHashMap<Any, Any>()
			messages.forEach { map[it] = it }
			return map.values
		}
		
		/**
		 * Each listener is called once with every message for its key. Referents that were
		 * collected are skipped, and an exception from one listener is logged without stopping the
		 * others.
		 */
		private fun deliver(txName: String, dispatchInfo: Iterable<DispatchInfo>) {
			dispatchInfo.forEach { info ->
				log?.info("{}: Deliver {} to {} listeners", txName, info.messages, info.listeners.size)
				info.listeners.forEach { reference ->
					try {
						val listener = reference.get()
						if (listener != null) {
							log?.debug("{}: --- {} - {}", txName, reference.fileAndLine, System.identityHashCode(listener))
							listener(info.messages)
						}
					} catch (e: Exception) {
						log?.error("Error while sending", e)
					}
				}
			}
		}
		
		private fun deliver(txName: String, signals: List<Pair<ModelEventDispatcher<Any, Any>, Set<Any>>>) {
			if (signals.isNotEmpty()) {
				signals.forEach {
					val (dispatcher, set) = it
					log?.info("{}: Deliver {} to {}", txName, set, dispatcher)
					set.forEach {
						dispatcher.onSignal(it)
					}
				}
			}
		}

		private fun deliver(txName: String, messagesSet: Collection<Any>) {
			if (messagesSet.isNotEmpty()) {
				log?.info("{}: Deliver {} to EventBus", txName, messagesSet)
				messagesSet.forEach {
					eventBus.post(it)
				}
			}
		}

	}

	/**
	 * Data-class equality means a message reaches a listener only when its exact class, its
	 * computed id and the same provider all match.
	 */
	private data class Key(val c: Class<*>, val id: Long, val provider: IdProvider<*>)

	/**
	 * Only a weak reference to the listener is held, so the caller must keep the lambda reachable.
	 * Once it is collected, the reference is queued on garbage for gc() to remove.
	 */
	private class ListenerReference(
			val key: Key,
			listener: (List<*>) -> Unit,
			garbage: ReferenceQueue<(List<*>) -> Unit>,
			val fileAndLine: String?) : WeakReference<(List<*>) -> Unit>(listener, garbage)
	
	private class DispatchInfo(
			val listeners: MutableList<ListenerReference>,
			val messages: ArrayList<Any> = ArrayList())

	interface IdProvider<T> {
		fun idForMessage(message: T): Long
	}

	private val looperToTransaction: MutableMap<Looper, Transaction> = HashMap()
	private val keyToListeners: MutableMap<Key, MutableList<ListenerReference>> = HashMap()
	private val listenersGarbage = ReferenceQueue<(List<*>) -> Unit>()

	private val idProviders: MutableMap<Class<*>, ArraySet<IdProvider<Any>>> = HashMap()

	private var log: Logger? = null

	fun post(message: Any) {
		createTx().apply {
			begin()
			try {
				log?.debug("{}: Post {} from {}", txName, message, getFileAndLine(4))
				send(message)
			} finally {
				end()
			}
		}
	}

	fun post(what: Any, where: ModelEventDispatcher<*, *>) {
		createTx().apply {
			begin()
			try {
				log?.debug("{}: Post {} from {}", txName, what, getFileAndLine(5))
				signal(what, where)
			} finally {
				end()
			}
		}
	}

	inline fun tx(body: (Transaction) -> Unit) {
		val tx = createTx().apply {
			begin()
		}
		try {
			body(tx)
		} finally {
			tx.end()
		}
	}

	/**
	 * Needs a Looper on the calling thread, otherwise the !! throws. Creates the looper's
	 * Transaction on first use and reuses it afterwards.
	 */
	fun createTx(): Transaction {
		synchronized(looperToTransaction) {
			gc()
			return looperToTransaction.getOrPut(Looper.myLooper()!!) { Transaction(Looper.myLooper()!!) }
		}
	}

	inline fun <reified T : Any> listen(noinline listener: (List<T>) -> Unit) {
		listen(T::class.java, 0, ANY_PROVIDER, listener)
	}

	inline fun <reified T : Any> unlisten(noinline listener: (List<T>) -> Unit) {
		unlisten(T::class.java, 0, ANY_PROVIDER, listener)
	}

	inline fun <reified T: Identifiable> listen(id: Long, noinline listener: (List<T>) -> Unit) {
		listen(T::class.java, id, IDENTIFIABLE_ID_PROVIDER, listener)
	}

	inline fun <reified T : Identifiable> unlisten(id: Long, noinline listener: (List<T>) -> Unit) {
		unlisten(T::class.java, id, IDENTIFIABLE_ID_PROVIDER, listener)
	}

	/**
	 * The provider stays registered for the class even after unlisten, so dispatch keeps computing
	 * keys for that class.
	 */
	fun <T> listen(c: Class<T>, id: Long, idProvider: IdProvider<in T>, listener: (List<T>) -> Unit) {
		val key = Key(c, id, idProvider)
		@Suppress("UNCHECKED_CAST")
		val ref = ListenerReference(key, listener as (List<*>) -> Unit, listenersGarbage,
				if (log == null) null else getFileAndLine(4))
		synchronized(keyToListeners) {
			@Suppress("UNCHECKED_CAST")
			idProviders.getOrPut(c) { ArraySet() } += idProvider as IdProvider<Any>
			keyToListeners.getOrPut(key) { LinkedList() } += ref
		}
	}

	fun <T> unlisten(c: Class<T>, id: Long, idProvider: IdProvider<in T>, listener: (List<T>) -> Unit) {
		val key = Key(c, id, idProvider)
		synchronized(keyToListeners) {
			val refs = keyToListeners[key]
			if (refs != null) {
				val it = refs.iterator()
				while (it.hasNext()) {
					val ref = it.next()
					// Matches by equality with the referent and removes only the first match.
					if (ref.get() == listener) {
						it.remove()
						break
					}
				}
			}
		}
	}

	/**
	 * Looks up providers by the message's exact runtime class. For example, if ANY_PROVIDER and
	 * IDENTIFIABLE_ID_PROVIDER are both registered for Foo, a Foo with id 7 lands in both the
	 * (Foo, 0, Any) group and the (Foo, 7, Identifiable) group.
	 */
	private fun dispatch(messages: List<Any>): Collection<DispatchInfo> {
		val result: MutableMap<Key, DispatchInfo> = HashMap()
		synchronized(keyToListeners) {
			messages.forEach { message ->
				idProviders[message.javaClass]?.forEach { provider ->
					val key = Key(message.javaClass, provider.idForMessage(message), provider)
					keyToListeners[key]
							// No msgs dispatched to empty listener list
							?.takeIf { !it.isEmpty() }
							?.let {
								result.getOrPut(key, { DispatchInfo(ArrayList(it)) })
										.messages += message
							}
				}
			}
		}
		return result.values
	}

	private fun getFileAndLine(depth: Int): String {
		val thread = Thread.currentThread()
		val element = thread.stackTrace[depth]

		return "${element.fileName}:${element.lineNumber}"
	}

//region GC
	private fun gc() {
		// Drains the queue until poll returns null, then returns.
		while (true) {
			@Suppress("UNCHECKED_CAST")
			removeElement(listenersGarbage.poll() as ListenerReference? ?: return)
		}
	}

	private fun removeElement(element: ListenerReference) {
		synchronized(keyToListeners) {
			log?.debug("GC: {} - {}", element.key, element.fileAndLine)
			val listeners = keyToListeners[element.key]
			if (listeners != null) {
				listeners.remove(element)
				// Drops keys whose list became empty, so dispatch skips them.
				if (listeners.isEmpty()) keyToListeners.remove(element.key)
			}
		}
	}
//endregion

	companion object {

		/**
		 * Keys a message by its Identifiable id, so listen(id, …) receives only the instances with
		 * that id.
		 */
		val IDENTIFIABLE_ID_PROVIDER = object : IdProvider<Identifiable> {
			override fun idForMessage(message: Identifiable): Long = message.id

			override fun toString(): String = "Identifiable"
		}

		val ANY_PROVIDER = object : IdProvider<Any> {
			// Always 0, matching the id that the untyped listen registers with, so those listeners
			// receive every instance of the class.
			override fun idForMessage(message: Any): Long = 0

			override fun toString(): String = "Any"
		}
	}

}
