/*
 * Wraps a single EncryptionKeyVo as an event object with no other data.
 */
package com.welmevik.app

import com.ixdetec.dao.EncryptionKeyVo

class NewKeyAddedEvent(val key : EncryptionKeyVo)
