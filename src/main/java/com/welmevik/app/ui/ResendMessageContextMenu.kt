/*
 * Holds only a message id, with no behavior of its own.
 */
package com.welmevik.app.ui

class ResendMessageContextMenu(val messageId: Long)
