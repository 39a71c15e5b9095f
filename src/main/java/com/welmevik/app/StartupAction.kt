/*
 * Startup step that queues a GetPropertyListPCommand and then stores coreVersion 1 with an
 * asynchronous apply; invoke only delegates to addCommandAndSaveVersion.
 */
package com.welmevik.app

import android.content.SharedPreferences
import com.welmevik.app.command.persistent.GetPropertyListPCommand
import com.welmevik.app.command.persistent.PCommandProcessor

class StartupAction(private val processor: PCommandProcessor, private val prefs: SharedPreferences) : () -> Unit {

    override fun invoke() {
        addCommandAndSaveVersion()
    }

    fun addCommandAndSaveVersion() {
        processor.add(GetPropertyListPCommand())

        prefs.edit()
                .putInt("coreVersion", 1)
                .apply()
    }

}
