/*
 * Distinct integer levels for the progress button's states, numbered 0 to 5.
 */
package com.welmevik.app.ui.attach

object ProgressButtonLevels {
    const val BTN_PLAY = 0
    const val BTN_CANCEL = 1
    const val BTN_DOWNLOAD = 2
    const val BTN_UPLOAD = 3
    const val BTN_FILE = 4
    const val BTN_PAUSE = 5
}
