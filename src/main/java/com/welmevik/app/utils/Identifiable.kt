package com.welmevik.app.utils

interface Identifiable {
    /**
     * Declared as a function, so implementers override getId() rather than an id property.
     */
    fun getId() : Long;
}
