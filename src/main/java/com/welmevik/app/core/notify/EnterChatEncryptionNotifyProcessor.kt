/*
 * Records which users have entered a chat encryption key, using a hash of the notification's
 * encryption stamp as the key.
 */
package com.welmevik.app.core.notify

import com.welmevik.app.Env
import com.welmevik.app.utils.Hasher
import com.zentemex.ixdetec.proto2.PBEnterChatEncryptionNotify

object EnterChatEncryptionNotifyProcessor : NotifyProcessor<PBEnterChatEncryptionNotify> {

  override fun process(
      env: Env,
      timeStamp: Long,
      notifyMessage: PBEnterChatEncryptionNotify,
      eventId: Long,
      timeout: Long
  ) {

    // The stamp bytes are MD5-hashed and hex-encoded, so equal stamps always map to the same key.
    val stampHash = Hasher.getMD5Instance().encode(notifyMessage.encryptionStamp.toByteArray()).asHexString()
    env.database.managers.encryptionKeys.saveEnteredKeyUsers(stampHash, notifyMessage.uid)
  }
}
