/*
 * Handles keys for calls that may be encrypted. Each call gets a fresh random key. When the call
 * has an encryption key id and a password is known, the key sent on the wire is that random key
 * encrypted with the password, and the receiving side decrypts it the same way. The companion's
 * requestPassword finds the stored key for the call's chat under the MD5 hex of the key id, and
 * rejects it if the stamp saved with it differs from the chat's stamp.
 */
package com.welmevik.app.calls

import android.util.Pair
import com.welmevik.app.ChatId
import com.welmevik.app.model.AnyAppModel
import com.welmevik.app.utils.Hasher
import com.welmevik.utils.EncryptionUtils
import com.eltebex.promise.Promise
import java.util.Arrays
import evtatro.entities.MTCall
import evtatro.helpers.MTPayloadEncoder
import evtatro.services.MTCallControllerEncryptionDelegate

class CallEncryptionDelegate(private val password: String?) : MTCallControllerEncryptionDelegate {

    override fun createPrivateAndWireKeys(call: MTCall): Pair<ByteArray, ByteArray> {
        val randomKey = ByteArray(MTPayloadEncoder.keyLength())
        EncryptionUtils.fillRandomBytes(randomKey)
        // Unencrypted calls, or calls with no password, send the random key in the clear, so the
        // private and wire keys are the same array.
        return if (call.encryptionKeyId.isNotEmpty() && password != null) {
            Pair(randomKey, EncryptionUtils.encryptByteArray(randomKey, password))
        } else {
            Pair(randomKey, randomKey)
        }
    }

    override fun decryptPrivateKeyFromWireKey(call: MTCall, wireKey: ByteArray): ByteArray? {
        return if (call.encryptionKeyId.isNotEmpty()) {
            if (password == null) {
                return null
            } else {
                try {
                    EncryptionUtils.decryptByteArray(wireKey, password)
                } catch (e: Exception) {
                    null
                }
            }
        } else wireKey
    }

    override fun isCallCanBeDecrypted(call: MTCall): Boolean {
        return call.encryptionKeyId.isEmpty() || password != null
    }

    companion object {

        fun requestPassword(appModel: AnyAppModel, call: MTCall): Promise<String?> {
            val encryptionId = call.encryptionKeyId

            // An empty key id means the call is unencrypted, so no password is needed.
            if (encryptionId.isEmpty()) {
                return Promise.succeeded(null)
            }

            val chatId = ChatId.of(call.uidsArray, call.groupId, appModel.userId)
            return appModel.promise { env ->
                val stampHash = Hasher.getMD5Instance().encode(encryptionId).asHexString()
                val storedCredentials = env.managers.encryptionKeys.find(stampHash)
                val stored = storedCredentials?.key
                val chat = env.database.managers.chats.getByRemoteId(chatId)!!
                // Comparing stamps by content detects a stored key made for another stamp; a null
                // stored entry also fails unless the chat's stamp is null too.
                if (!Arrays.equals(chat.encryptionStamp, storedCredentials?.stamp)) {
                    throw RuntimeException("Secure key unsuitable")
                }
                return@promise stored
            }
        }
    }

}
