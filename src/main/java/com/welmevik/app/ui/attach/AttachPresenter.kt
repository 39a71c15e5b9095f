/*
 * update() refreshes an attachment's shown state and reports whether it applied.
 */
package com.welmevik.app.ui.attach

interface AttachPresenter {
    fun update(): Boolean
}
