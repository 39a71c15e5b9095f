/*
 * Holds a local message id, which also serves as its Identifiable id.
 */
package com.welmevik.app.ui

import com.welmevik.app.utils.Identifiable

class EditMessageAction(val localMessageId: Long): Identifiable {
    override val id: Long
        get() = localMessageId
}
