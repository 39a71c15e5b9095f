/*
 * Starts or stops polling by registering itself, as a Runnable, with the shared PeriodicUpdater;
 * subclasses must supply run().
 */
package com.welmevik.app.ui.attach

import com.welmevik.app.ui.chat.messages.PeriodicUpdater

abstract class SimpleUpdateLogic(private val updater: PeriodicUpdater): UpdateLogic, Runnable {
    override fun startProgressUpdate() {
        updater.addUpdate(this)
    }

    override fun stopProgressUpdate() {
        updater.removeUpdate(this)
    }
}
