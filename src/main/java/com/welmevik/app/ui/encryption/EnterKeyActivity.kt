package com.welmevik.app.ui.encryption

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.R
import com.welmevik.app.CommandActivity
import com.welmevik.app.ModelFragment
import com.welmevik.app.core.dao.manager.DaoManagers
import com.welmevik.app.utils.Hasher
import java.util.Arrays

/**
 * Lets the user enter the key of an encrypted chat or message. The stamp is looked up by its hash;
 * the key typed or scanned in KeyImportFragment must decrypt it, and is then stored and used to
 * decrypt the chat. A key that is known already is only shown.
 */
class EnterKeyActivity : CommandActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.profile_chat_encryption_key)

        // After recreation the fragment manager restores the fragment shown before.
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            val stampHash = intent.getByteArrayExtra(EXTRA_STAMP_HASH)
            val chatLocalId = intent.getLongExtra(EXTRA_CHAT_LOCAL_ID, -1)
            model.promise { env ->
                stampHash?.let { findKey(env.database.managers, it, chatLocalId) }
            }.then(executor) {
                onKeyFound(result, chatLocalId)
            }
        }
    }

    private fun onKeyFound(keyVo: EncryptionKeyVo?, chatLocalId: Long) {
        val stamp = keyVo?.stamp
        if (keyVo == null || stamp == null) {
            // Without the stamp no key can be checked.
            showSimpleError(R.string.chat_encryption_notice_key_missing)
            return
        }
        val known = keyVo.key
        val fragment: ModelFragment = if (known == null) {
            KeyImportFragment.create(stamp, chatId = chatLocalId)
        } else {
            KeyExportFragment.create(known)
        }
        supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
    }

    companion object {

        private const val EXTRA_STAMP_HASH = "stampHash"
        private const val EXTRA_CHAT_LOCAL_ID = "chatLocalId"

        /**
         * stampHash is the MD5 of the stamp, as chats and messages keep it. A negative chatLocalId
         * ties the key to no chat.
         */
        fun create(context: Context, stampHash: ByteArray?, chatLocalId: Long = -1): Intent {
            return Intent(context, EnterKeyActivity::class.java).apply {
                putExtra(EXTRA_STAMP_HASH, stampHash)
                putExtra(EXTRA_CHAT_LOCAL_ID, chatLocalId)
                putExtra("com.ixdetec.app.isSecure", true)
            }
        }

        /**
         * The stored record of the stamp, or else the chat's current stamp when its hash is the one
         * asked for. Null when the stamp is nowhere.
         */
        internal fun findKey(managers: DaoManagers, stampHash: ByteArray, chatLocalId: Long): EncryptionKeyVo? {
            managers.encryptionKeys.find(stampHash)?.let { return it }
            val chatStamp = managers.chats.getByLocalId(chatLocalId)?.encryptionStamp ?: return null
            if (!Arrays.equals(Hasher.getMD5Instance().encode(chatStamp).asBytes(), stampHash)) {
                return null
            }
            return EncryptionKeyVo().apply {
                stamp = chatStamp
            }
        }
    }
}
