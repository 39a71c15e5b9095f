/*
 * One-shot action: prepare runs once, then whichever of commit or cancel comes first runs and
 * blocks the other.
 */
package com.welmevik.app.ui

abstract class CancellableAction {
    private var finished = false
    private var prepared = false

    fun prepare() {
        if (prepared) return

        prepared = true
        onPrepare()
    }

    fun cancel() {
        if (finished) return
        finished = true
        onCancel()
    }

    fun commit() {
        if (finished) return
        finished = true
        onCommit()
    }

    protected abstract fun onCommit()
    protected abstract fun onCancel()
    protected abstract fun onPrepare()
}
