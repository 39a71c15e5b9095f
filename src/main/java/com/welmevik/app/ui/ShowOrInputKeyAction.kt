/*
 * Value holder that pairs an action with one EncryptionKeyMessageModel.
 */
package com.welmevik.app.ui

import com.welmevik.app.model.messages.EncryptionKeyMessageModel

class ShowOrInputKeyAction(val message: EncryptionKeyMessageModel)
