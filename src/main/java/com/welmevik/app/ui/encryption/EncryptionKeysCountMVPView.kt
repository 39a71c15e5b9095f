package com.welmevik.app.ui.encryption

import com.welmevik.app.ui.chat.messages.ChatMVPView

/**
 * A chat screen that also shows how many encryption keys the chat has.
 */
interface EncryptionKeysCountMVPView : ChatMVPView {
    fun showKeyCount(count: Long)
}
