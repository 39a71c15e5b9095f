/*
 * Throws an unchecked RuntimeException whenever run, ending the calling thread unless caught.
 */
package com.welmevik.app.ui.main

object CrashRunnable : Runnable {
    override fun run() {
        throw RuntimeException()
    }
}
