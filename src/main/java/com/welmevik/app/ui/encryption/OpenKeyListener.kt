/*
 * Callback used by the key list to open one chosen encryption key.
 */
package com.welmevik.app.ui.encryption

import com.ixdetec.dao.EncryptionKeyVo

interface OpenKeyListener {
    fun openKey(key: EncryptionKeyVo)
}
