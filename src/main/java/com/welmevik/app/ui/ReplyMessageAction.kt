/*
 * Holds only a local message id; unlike EditMessageAction, it is not Identifiable.
 */
package com.welmevik.app.ui

class ReplyMessageAction(val localMessageId: Long)
