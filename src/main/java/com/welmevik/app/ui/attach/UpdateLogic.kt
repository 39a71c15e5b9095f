/*
 * Turns repeated progress updates on or off; presenters call it from each state.
 */
package com.welmevik.app.ui.attach

interface UpdateLogic {
    fun startProgressUpdate()
    fun stopProgressUpdate()
}
