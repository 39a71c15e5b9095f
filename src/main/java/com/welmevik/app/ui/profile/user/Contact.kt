/*
 * Read-only shape of one contact row: its kind, status code, raw value and display name.
 */
package com.welmevik.app.ui.profile.user

interface Contact {
    /**
     * Represents a [ContactsUiInfo.type]
     */
    val type: Int
    val status: Int
    val contact: String?
    val displayName: String?
}
