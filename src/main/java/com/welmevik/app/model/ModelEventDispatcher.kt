/*
 * Sends events through the app model's dispatcher, and onSignal later delivers them through the
 * base EventDispatcher.
 */
package com.welmevik.app.model

import com.welmevik.app.binding.EventDispatcher

abstract class ModelEventDispatcher<T, E : Any>(val appModel: AnyAppModel): EventDispatcher<T, E>() {
    override fun dispatchEvent(event: E) {
        appModel.eventDispatcher.post(event, this)
    }

    fun onSignal(event: E) {
        super.dispatchEvent(event)
    }
}
