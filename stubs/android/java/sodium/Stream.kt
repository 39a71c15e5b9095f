// Stand-in for the sodium FRP library (package `sodium`): Stream, StreamSink and the stream operators the app
// calls (listen, map, filter, snapshot, accum, addCleanup, hold, orElse, merge, filterNotNull).
package sodium

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A stream of events. A derived stream is connected to its sources while something listens to it
 * (or holds it); its rank is kept above the ranks of its sources.
 */
open class Stream<out A> internal constructor(
    private val connector: (Stream<A>.(Transaction) -> Listener)? = null
) {
    internal var rank = 0L
    private val targets = CopyOnWriteArrayList<Pair<Stream<*>?, (Transaction, Event<Any?>) -> Unit>>()
    private val cleanups = ArrayList<Listener>()
    private var upstream: Listener? = null

    internal fun addTarget(node: Stream<*>?, action: (Transaction, Event<A>) -> Unit): Listener =
        Transaction.run { tx ->
            @Suppress("UNCHECKED_CAST")
            val target = Pair(node, action as (Transaction, Event<Any?>) -> Unit)
            if (node != null) ensureBiggerThan(node, rank, HashSet())
            targets.add(target)
            if (targets.size == 1 && connector != null) upstream = connector.invoke(this, tx)
            listener {
                Transaction.run {
                    if (targets.remove(target) && targets.isEmpty()) {
                        upstream?.unlisten()
                        upstream = null
                    }
                }
            }
        }

    internal fun fire(tx: Transaction, e: Event<@UnsafeVariance A>) {
        for ((_, action) in targets) action(tx, e)
    }

    /** A stream fed from this one by [step] (which fires on the new stream). */
    internal fun <B> derive(step: Stream<B>.(Transaction, Event<A>) -> Unit): Stream<B> {
        val source = this
        return Stream { source.addTarget(this) { tx, e -> step(tx, e) } }
    }

    fun listen(action: (Event<A>) -> Unit): Listener = listenVia(action) { it() }

    fun listen(executor: Executor, action: (Event<A>) -> Unit): Listener =
        listenVia(action) { executor.execute(it) }

    private fun listenVia(action: (Event<A>) -> Unit, run: (() -> Unit) -> Unit): Listener {
        val live = AtomicBoolean(true)
        val inner = addTarget(null) { tx, e -> tx.post { run { if (live.get()) action(e) } } }
        return listener {
            live.set(false)
            inner.unlisten()
        }
    }

    fun <B> map(f: (Event<A>) -> B): Stream<B> = derive { tx, e -> fire(tx, event { f(e) }) }

    fun filter(predicate: (Event<A>) -> Boolean): Stream<A> = derive { tx, e ->
        val keep = event { predicate(e) }
        if (keep is Failure) fire(tx, keep) else if (keep.value) fire(tx, e)
    }

    /** The value [cell] had before this transaction, at each event (errors pass through). */
    fun <B> snapshot(cell: Cell<B>): Stream<B> = derive { tx, e -> fire(tx, if (e is Failure) e else cell.current()) }

    fun <B, C> snapshot(cell: Cell<B>, f: (Event<A>, Event<B>) -> C): Stream<C> =
        derive { tx, e -> fire(tx, event { f(e, cell.current()) }) }

    /** A cell starting at [initial] and set to f(event, previous state) at each event. */
    fun <S> accum(initial: S, f: (Event<A>, Event<S>) -> S): Cell<S> = Transaction.run {
        val loop = CellLoop<S>()
        val cell = snapshot(loop, f).hold(initial)
        loop.loop(cell)
        cell
    }

    /** Keeps [cleanup] for as long as this stream is kept. */
    fun addCleanup(cleanup: Listener): Stream<A> {
        synchronized(cleanups) { cleanups.add(cleanup) }
        return this
    }

    private companion object {
        fun ensureBiggerThan(node: Stream<*>, limit: Long, visited: HashSet<Stream<*>>) {
            if (node.rank > limit || !visited.add(node)) return
            node.rank = limit + 1
            for ((next, _) in node.targets) if (next != null) ensureBiggerThan(next, node.rank, visited)
        }
    }
}

class StreamSink<A> internal constructor() : Stream<A>() {
    fun send(a: A) = send(Value(a))

    fun send(e: Event<A>) {
        Transaction.run { tx -> fire(tx, e) }
    }

    fun sendError(e: Exception) = send(Failure(e))
}

fun <A> Stream<A>.hold(initial: A): Cell<A> = Transaction.run { HoldCell(this, lazyOf(Value(initial))) }

/** Both streams' events; when both fire in one transaction, this one's event wins. */
fun <A> Stream<A>.orElse(other: Stream<A>): Stream<A> = mergeEvents(other) { left, _ -> left }

/** Both streams' events; when both fire in one transaction, they are combined by [f]. */
fun <A> Stream<A>.merge(other: Stream<A>, f: (Event<A>, Event<A>) -> A): Stream<A> =
    mergeEvents(other) { left, right -> event { f(left, right) } }

fun <A> Stream<A?>.filterNotNull(): Stream<A> = derive { tx, e ->
    @Suppress("UNCHECKED_CAST")
    if (e !is Value || e.value != null) fire(tx, e as Event<A>)
}

internal fun <A> Stream<A>.mergeEvents(other: Stream<A>, combine: (Event<A>, Event<A>) -> Event<A>): Stream<A> {
    val left = this
    return Stream { _ ->
        val out = this
        var fromLeft: Event<A>? = null
        var fromRight: Event<A>? = null
        fun arrive(tx: Transaction) {
            if (fromLeft != null || fromRight != null) return
            tx.prioritized(out.rank) {
                val l = fromLeft
                val r = fromRight
                fromLeft = null
                fromRight = null
                out.fire(tx, if (l != null && r != null) combine(l, r) else (l ?: r)!!)
            }
        }
        val leftListener = left.addTarget(out) { tx, e ->
            arrive(tx)
            fromLeft = fromLeft?.let { combine(it, e) } ?: e
        }
        val rightListener = other.addTarget(out) { tx, e ->
            arrive(tx)
            fromRight = fromRight?.let { combine(it, e) } ?: e
        }
        listener {
            leftListener.unlisten()
            rightListener.unlisten()
        }
    }
}
