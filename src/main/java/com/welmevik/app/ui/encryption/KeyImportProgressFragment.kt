/*
 * Decrypts an imported key from a password given as a fragment argument, then shows the key.
 * onStart uppercases the password, checks it with EncryptionUtils.validate and hands its first 26
 * characters to findKey. findKey looks the key up in the encryption key store inside a model
 * promise, saves the password on a match, and may decrypt the key's chat. onFindResult then runs
 * on executor and either shows the key with an info notification or shows an error.
 */
package com.welmevik.app.ui.encryption

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixdetec.dao.EncryptionKeyVo
import com.welmevik.R
import com.welmevik.app.ProgressFragment
import com.welmevik.app.core.dao.manager.EncryptionKeysManager
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.utils.EncryptionUtils
import org.cryptonode.jncryptor.CryptorException

class KeyImportProgressFragment : ProgressFragment() {

    private lateinit var layout: KeyExportViewHolder

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        layout = KeyExportViewHolder(inflater, container, false)
        return layout.root
    }

    override fun onStart() {
        super.onStart()

        // A missing argument or a null password becomes an empty string, and
        // EncryptionUtils.validate judges that case.
        val password = arguments?.getString(EXTRA_PASSWORD)?.toUpperCase() ?: ""
        if (EncryptionUtils.validate(password)) findKey(password.substring(0, 26))
        else showMessage(R.string.chat_error_invalid_password)
    }

    private fun findKey(password: String) {
        showProgress()
        model.promise { application ->
            val keys = application.database.managers.encryptionKeys
            // An exact match on the stored password comes first; trial-decrypting stamps is only
            // the fallback when that fails.
            var foundKey = keys.findByPassword(password)
            if (foundKey == null) {
                foundKey = keys.matchKeyAndStamp(password)
            }
            // A key found through its stamp has a different or absent stored key, so the password
            // is saved to it; a key found by exact match is left unchanged.
            if (foundKey != null && foundKey.key != password) {
                foundKey.key = password
                keys.save(foundKey)

                // A negative chatLocalId skips chat decryption.
                if (foundKey.chatLocalId >= 0) {
                    val decryptionModel = application.managers.chats
                    decryptionModel.decryptChat(foundKey.chatLocalId, foundKey)
                }
            }
            foundKey
        }.then(executor) { promise ->
            try {
                // Any exception thrown while reading the result or updating the views shows the
                // generic error string instead.
                onFindResult(promise.result, password)
            } catch (e: Exception) {
                showMessage(R.string.error)
            }
        }
    }

    // Finds the first key without a password whose stamp can be decrypted with the given password.
    private fun EncryptionKeysManager.matchKeyAndStamp(password: String): EncryptionKeyVo? {
        return listAllUnknown().find { it.stamp.decryptStamp(password) }
    }

    private fun onFindResult(foundKey: EncryptionKeyVo?, password: String) {
        if (foundKey == null) {
            showMessage(R.string.chat_error_invalid_password)
        } else {
            layout.setKey(password)
            showContent()

            showNotify(InAppNotification.DisplayType.INFO, R.string.chat_secret_password_accepted)
        }
    }

    /**
     * Only CryptorException counts as a wrong password; any other exception from decryptByteArray
     * propagates to the caller.
     */
    private fun ByteArray.decryptStamp(password: String): Boolean {
        return try {
            EncryptionUtils.decryptByteArray(this, password)
            true
        } catch (e: CryptorException) {
            false
        }
    }

    private fun showNotify(displayType: InAppNotification.DisplayType, title: Int) {
        val notification = InAppNotification.Builder(applicationContext)
                .setDuration(2000)
                .setDisplayType(displayType)
                .setTitle(title)
                .build()
        appNotificationsQueue.push(notification)
    }

    companion object {

        private const val EXTRA_PASSWORD = "password"

        /**
         * A null password is stored as is and becomes an empty string in onStart.
         */
        fun create(password: String?): KeyImportProgressFragment {
            val fragment = KeyImportProgressFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_PASSWORD, password)
            }
            return fragment
        }
    }
}
