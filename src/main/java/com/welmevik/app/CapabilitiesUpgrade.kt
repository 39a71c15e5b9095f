/*
 * Builds a deferred upgrade step that queues a refresh of every contact and records capabilities
 * version 2.
 */
package com.welmevik.app

import android.content.SharedPreferences
import com.welmevik.app.command.persistent.PCommandProcessor
import com.welmevik.app.command.persistent.UpdateAllContactsPCommand

internal fun capabilitiesUpgrade(processor: PCommandProcessor, prefs: SharedPreferences): () -> Unit {
    return {
        processor.add(UpdateAllContactsPCommand())
        // The version is written asynchronously through apply.
        prefs.edit().putInt("capabilitiesVersion", 2).apply()
    }
}
