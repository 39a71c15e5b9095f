/*
 * Contract for objects that expose a Long id.
 */
package com.welmevik.app.utils

interface Identifiable {
    val id: Long
}
