// Stand-in for the sodium FRP library (package `sodium`): Cell, its operational streams (updates, changes,
// value), CellLoop and LazyCellSink, as the app calls them.
package sodium

import java.util.concurrent.Executor

/** A value that changes over time. A new value becomes visible when its transaction ends. */
abstract class Cell<out A> internal constructor() {
    /** The value as of the start of the current transaction. */
    internal abstract fun current(): Event<A>

    internal abstract fun updatesStream(): Stream<A>

    fun sample(): Event<A> = Transaction.run { current() }

    fun <B> map(f: (Event<A>) -> B): Cell<B> = Transaction.run {
        HoldCell(updatesStream().map(f), lazy { event { f(current()) } })
    }

    /** Calls [action] with the current value, then with every update. */
    fun listen(action: (Event<A>) -> Unit): Listener = operational().value().listen(action)

    fun listen(executor: Executor, action: (Event<A>) -> Unit): Listener =
        operational().value().listen(executor, action)

    fun operational(): Operational<A> = Operational(this)
}

class Operational<out A> internal constructor(private val cell: Cell<A>) {
    /** Every update of the cell. */
    fun updates(): Stream<A> = cell.updatesStream()

    /** The updates that differ from the value before them. */
    fun changes(): Stream<A> = cell.updatesStream().derive { tx, e ->
        val old = cell.current()
        if (e !is Value || old !is Value || e.value != old.value) fire(tx, e)
    }

    /** The current value, in the transaction in which this stream is first listened to, then every update. */
    fun value(): Stream<A> = Stream { tx ->
        val out = this
        var spark: Transaction? = tx
        val updates = cell.updatesStream().addTarget(out) { updateTx, e ->
            if (spark === updateTx) spark = null
            out.fire(updateTx, e)
        }
        tx.prioritized(out.rank) {
            if (spark === tx) {
                spark = null
                out.fire(tx, cell.current())
            }
        }
        listener { updates.unlisten() }
    }
}

internal class HoldCell<A>(private val stream: Stream<A>, initial: Lazy<Event<A>>) : Cell<A>() {
    private var initial: Lazy<Event<A>>? = initial
    private var value: Event<A>? = null
    private var pending: Event<A>? = null

    init {
        stream.addTarget(null) { tx, e ->
            if (pending == null) tx.last {
                value = pending
                pending = null
                this.initial = null
            }
            pending = e
        }
    }

    override fun current(): Event<A> = value ?: initial!!.value

    override fun updatesStream(): Stream<A> = stream
}

/** A cell defined later, by [loop], so that it can depend on itself. */
class CellLoop<A> internal constructor() : Cell<A>() {
    private var looped: Cell<A>? = null
    private var connectWhenLooped: (() -> Unit)? = null

    private val updates: Stream<A> = Stream { _ ->
        val out = this
        var inner: Listener? = null
        val connect = { inner = looped!!.updatesStream().addTarget(out) { tx, e -> out.fire(tx, e) } }
        if (looped != null) connect() else connectWhenLooped = connect
        listener {
            connectWhenLooped = null
            inner?.unlisten()
            inner = null
        }
    }

    fun loop(cell: Cell<A>): Cell<A> = Transaction.run {
        check(looped == null) { "CellLoop looped twice" }
        looped = cell
        connectWhenLooped?.invoke()
        connectWhenLooped = null
        this
    }

    override fun current(): Event<A> =
        (looped ?: throw IllegalStateException("CellLoop sampled before it was looped")).current()

    override fun updatesStream(): Stream<A> = updates
}

/** A cell that can be sent new values, whose first value is computed when first needed. */
class LazyCellSink<A> internal constructor(init: () -> A) : Cell<A>() {
    private val sink = StreamSink<A>()
    private val cell = HoldCell(sink, lazy { event(init) })

    fun send(a: A) = sink.send(a)

    override fun current(): Event<A> = cell.current()

    override fun updatesStream(): Stream<A> = sink
}
