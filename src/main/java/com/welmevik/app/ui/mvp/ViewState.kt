/*
 * Runs view commands at once while a view is attached and otherwise holds them in a queue for the
 * next onStart. Each command's policy decides whether it runs now, is queued, replaces an equal
 * queued command, or stays queued across starts. onStart sets a weak view reference and onStop
 * clears it. Posting and starting both assert the UI thread. The promise helpers wrap a command so
 * that its result or thrown exception completes a promise.
 */
package com.welmevik.app.ui.mvp

import com.welmevik.app.utils.Assert
import com.eltebex.promise.Promise
import com.eltebex.promise.thenComplete

import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Class holding functions which may be called only if view is active or sequentially added to queue
 * and executed on next view start
 */
class ViewState<V : MVPView> {

    /**
     * addTo gets the current view, or null when none is attached, and decides whether to run cmd
     * now and whether to store it in dst; mustRemove tells onStart whether to drop a stored
     * command after it runs.
     */
    interface ViewStatePolicy<V: MVPView> {
        fun addTo(dst: MutableList<CommandHolder<V>>, cmd: (V) -> Unit, view: V?)
        fun mustRemove(): Boolean
    }

    /**
     * Keeps the policy with its command so that onStart can ask that policy whether to drop the
     * command.
     */
    class CommandHolder<V: MVPView>(val policy: ViewStatePolicy<V>, val command: (V) -> Unit)

    companion object {
        /**
         * With no view, each post appends, so three posts made while stopped all run in order on
         * the next start and are then removed.
         */
        @Suppress("UNCHECKED_CAST")
        val JUST_ADD: ViewStatePolicy<MVPView> = object:
                ViewStatePolicy<MVPView> {
            override fun mustRemove() = true
            override fun addTo(dst: MutableList<CommandHolder<MVPView>>, cmd: (MVPView) -> Unit, view: MVPView?) {
                if  (view == null) {
                    dst.add(CommandHolder(this, cmd))
                } else {
                    cmd(view)
                }
            }
        }

        /**
         * Removes every holder whose command is equal, appends this one, and runs it now if a view
         * exists; because mustRemove is false, it runs again on every later onStart.
         */
        @Suppress("UNCHECKED_CAST")
        val KEEP: ViewStatePolicy<MVPView> = object:
                ViewStatePolicy<MVPView> {
            override fun mustRemove() = false
            override fun addTo(dst: MutableList<CommandHolder<MVPView>>, cmd: (MVPView) -> Unit, view: MVPView?) {
                with(dst.iterator()) {
                    while (hasNext()) if (next().command == cmd) this.remove()
                }
                dst.add(CommandHolder(this, cmd))
                view?.let { cmd(it) }
            }
        }

        /**
         * The command runs only if a view is attached when it is posted; while stopped it is
         * dropped.
         */
        @Suppress("UNCHECKED_CAST")
        val DO_NOT_ADD: ViewStatePolicy<MVPView> = object:
                ViewStatePolicy<MVPView> {
            override fun mustRemove() = true
            override fun addTo(dst: MutableList<CommandHolder<MVPView>>, cmd: (MVPView) -> Unit, view: MVPView?) {
                view?.let { cmd(it) }
            }
        }

        /**
         * While stopped, earlier equal commands are removed first, so posting the same lambda
         * twice leaves one holder.
         */
        @Suppress("UNCHECKED_CAST")
        val REPLACE: ViewStatePolicy<MVPView> = object:
                ViewStatePolicy<MVPView> {
            override fun mustRemove() = true
            override fun addTo(dst: MutableList<CommandHolder<MVPView>>, cmd: (MVPView) -> Unit, view: MVPView?) {
                if (view == null) {
                    with(dst.iterator()) {
                        while (hasNext()) if (next().command == cmd) this.remove()
                    }
                    dst.add(CommandHolder(this, cmd))
                } else {
                    cmd(view)
                }
            }
        }
    }

    /**
     * A collected view reads as null, so it counts the same as a stopped view.
     */
    private var view: WeakReference<V>? = null
    private val queue = LinkedList<CommandHolder<V>>()

    /**
     * The cast lets policies typed for MVPView, such as the companion ones, store holders typed
     * for V.
     */
    @Suppress("UNCHECKED_CAST")
    fun post(policy: ViewStatePolicy<in V>, cmd: (V) -> Unit) {
        Assert.isUiThread()
        (policy as ViewStatePolicy<V>).addTo(queue, cmd, view?.get())
    }

    fun post(cmd: (V) -> Unit) {
        post(JUST_ADD, cmd)
    }

    /**
     * An Exception thrown by cmd fails the promise instead of reaching post or onStart.
     */
    fun <R> promise(policy: ViewStatePolicy<in V>, cmd: (V) -> R): Promise<R> {
        return Promise.create<R>().also {
            post(policy) {view ->
                try {
                    it.setResult(cmd(view))
                } catch (t: Exception) {
                    it.setError(t)
                }
            }
        }.promise
    }

    fun <R> promise(cmd: (V) -> R) = promise(JUST_ADD, cmd)

    /**
     * The returned promise completes with whatever cmd's promise produces; an exception thrown
     * while creating that promise fails it directly.
     */
    fun <R> promiseFlatten(policy: ViewStatePolicy<in V>, cmd: (V) -> Promise<R>): Promise<R> {
        return Promise.create<R>().also {
            post(policy) {view ->
                try {
                    cmd(view).thenComplete(it)
                } catch (t: Exception) {
                    it.setError(t)
                }
            }
        }.promise
    }

    fun <R> promiseFlatten(cmd: (V) -> Promise<R>) = promiseFlatten(JUST_ADD, cmd)

    /**
     * True only while onStart replays the queue.
     */
    var isInStart = false

    fun onStart(view: V) {
        Assert.isUiThread()
        // The view is stored before the replay, so a JUST_ADD command posted from inside a
        // replayed command runs at once.
        this.view = WeakReference(view)
        isInStart = true
        with(queue.iterator()) {
            while (hasNext()) {
                with(next()) {
                    command(view)
                    // The removal goes through the iterator; KEEP holders stay, and other holders
                    // leave after this single run.
                    if (policy.mustRemove()) remove()
                }
            }
        }
        isInStart = false
    }

    /**
     * Queued commands survive until the next onStart.
     */
    fun onStop() {
        view = null
    }
}
