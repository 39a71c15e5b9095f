/*
 * Runnable that holds its target weakly and does nothing once the target has been garbage
 * collected.
 */
package com.welmevik.utils

import java.lang.ref.WeakReference

class WeakRunnable(listener : Runnable) : Runnable {
    private val listener: WeakReference<Runnable> = WeakReference(listener)

    override fun run() {
        listener.get()?.run()
    }
}
