// Stand-in for the sodium FRP library (package `sodium`, Kotlin): transactions, events that carry a value or an
// error, and the entry points the app calls (Sodium.streamSink, cellSinkLazy, cellLoop, tx). Written from the
// app's calls only.
package sodium

import android.util.Log
import java.util.PriorityQueue
import java.util.concurrent.locks.ReentrantLock

/** One occurrence: [value] gives the value, or throws the exception an error event carries. */
interface Event<out A> {
    val value: A
}

interface Listener {
    fun unlisten()
}

internal class Value<out A>(override val value: A) : Event<A> {
    override fun toString() = "Value($value)"
}

internal class Failure(val error: Exception) : Event<Nothing> {
    override val value: Nothing get() = throw error
    override fun toString() = "Failure($error)"
}

/** Runs [body]; an exception it throws becomes an error event. */
internal inline fun <A> event(body: () -> A): Event<A> =
    try {
        Value(body())
    } catch (e: Exception) {
        Failure(e)
    }

internal inline fun listener(crossinline body: () -> Unit): Listener = object : Listener {
    override fun unlisten() = body()
}

/**
 * A transaction: events propagate through the graph at once, merges and initial cell values are
 * fired in rank order when the body is done, held values change after that, and listeners are
 * called last, outside the transaction lock.
 */
internal class Transaction private constructor() {
    private class Action(val rank: Long, val seq: Long, val run: () -> Unit)

    private val prioritized = PriorityQueue<Action>(compareBy<Action>({ it.rank }, { it.seq }))
    private var seq = 0L
    private val last = ArrayList<() -> Unit>()
    private val post = ArrayList<() -> Unit>()

    fun prioritized(rank: Long, action: () -> Unit) {
        prioritized.add(Action(rank, seq++, action))
    }

    fun last(action: () -> Unit) {
        last.add(action)
    }

    fun post(action: () -> Unit) {
        post.add(action)
    }

    private fun close() {
        while (true) {
            val action = prioritized.poll() ?: break
            action.run()
        }
        var i = 0
        while (i < last.size) last[i++]()
    }

    companion object {
        private val lock = ReentrantLock()
        private val current = ThreadLocal<Transaction?>()

        fun <R> run(body: (Transaction) -> R): R {
            current.get()?.let { return body(it) }
            lock.lock()
            val tx = Transaction()
            current.set(tx)
            val result = try {
                body(tx).also { tx.close() }
            } finally {
                current.set(null)
                lock.unlock()
            }
            for (action in tx.post) {
                try {
                    action()
                } catch (e: Exception) {
                    val listener = Sodium.unhandledErrorListener
                    if (listener != null) listener(e) else Log.e("Sodium", "listener failed", e)
                }
            }
            return result
        }
    }
}

object Sodium {
    /** Gets each exception that a listener throws after its transaction; when unset, it is logged. */
    @Volatile
    var unhandledErrorListener: ((Exception) -> Unit)? = null

    fun <A> streamSink(): StreamSink<A> = StreamSink()

    /** A cell whose first value is computed by [init] when it is first needed. */
    fun <A> cellSinkLazy(init: () -> A): LazyCellSink<A> = LazyCellSink(init)

    fun <A> cellLoop(): CellLoop<A> = CellLoop()

    /** Runs [body] in one transaction (joins the current one when called inside a transaction). */
    fun <R> tx(body: Sodium.() -> R): R = Transaction.run { Sodium.body() }
}
