/*
 * Lets the user enter, or scan from a QR code, a chat encryption password and then stores it as a
 * key. Typed text is cleaned by normalizeText and regrouped with dashes by a TextWatcher, which
 * also switches the validity indicator. The keyboard action, the indicator click and scan results
 * all lead to submit. submit checks the dash-free key against the optional stamp from the
 * arguments and then calls saveKey, which persists it through the model and, when a chat id was
 * given, decrypts that chat. Scanning goes through the permissions presenter first, so the camera
 * activity starts only from onUserAcceptAction.
 */
package com.welmevik.app.ui.encryption

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.annotation.StringRes
import com.welmevik.R
import com.welmevik.app.ModelFragment
import com.welmevik.app.ui.chat.messages.PermissionsMVPView
import com.welmevik.app.ui.chat.messages.PermissionsPresenter
import com.welmevik.app.ui.notification.InAppNotification
import com.welmevik.app.ui.zbar.QRCodeDrawable
import com.welmevik.app.ui.zbar.SimpleScannerActivity
import com.welmevik.app.utils.SoftKeyboardUtils
import com.welmevik.layouts.KeyImportLayout
import com.welmevik.utils.EncryptionUtils
import org.cryptonode.jncryptor.CryptorException
import org.json.JSONArray
import org.slf4j.LoggerFactory

class KeyImportFragment : ModelFragment(), PermissionsMVPView {

    companion object {
        /**
         * The default chatId of -1 means no chat is tied to the key, which saveKey checks with
         * chatId >= 0.
         */
        fun create(
            stamp: ByteArray,
            startScan: Boolean = false,
            chatId: Long = -1
        ): KeyImportFragment {
            val fragment = KeyImportFragment()
            fragment.arguments = Bundle().apply {
                putByteArray(EXTRA_STAMP, stamp)
                putBoolean(EXTRA_START_SCAN, startScan)
                putLong(EXTRA_CHAT_ID, chatId)
            }
            return fragment
        }

        private const val EXTRA_STAMP = "stamp"
        private const val EXTRA_START_SCAN = "startScan"
        private const val EXTRA_CHAT_ID = "chatId"
        private const val RC_SCAN = 32148

    }

    /**
     * These read the arguments set by create, so the fragment must be built through create;
     * without arguments the !! throws on first access.
     */
    private val stamp by lazy(LazyThreadSafetyMode.NONE) { arguments!!.getByteArray(EXTRA_STAMP) }
    private val startScan by lazy(LazyThreadSafetyMode.NONE) { arguments!!.getBoolean(EXTRA_START_SCAN) }
    private val chatId by lazy(LazyThreadSafetyMode.NONE) { arguments!!.getLong(EXTRA_CHAT_ID, -1) }

    private lateinit var layout: KeyImportLayout

    private lateinit var permissionsPresenter: PermissionsPresenter<PermissionsMVPView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionsPresenter = presenterDelegate.register(
            savedInstanceState,
            PermissionsPresenter::class.java.name
        ) {
            PermissionsPresenter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        layout = KeyImportLayout(inflater, container, false)
        return layout.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.indicator.setOnClickListener {
            // The raw field text goes in here, and submit removes the dashes itself.
            submit(layout.code.text!!)
        }
        layout.code.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit(v.text)
                true
            } else {
                false
            }
        }
        // Replacing the Editable inside afterTextChanged fires this watcher again, and lock makes
        // that nested call return at once.
        layout.code.addTextChangedListener(object : TextWatcher {
            private var lock = false
            override fun afterTextChanged(text: Editable) {
                if (lock) {
                    return
                }
                lock = true
                // normalizeText keeps any dashes, and insertDashesWithInterval then works on that
                // string with interval 4.
                val normalizedText = EncryptionUtils.insertDashesWithInterval(normalizeText(text).toString(), 4)
                // On empty text no replace is done; only the text size is adjusted.
                if (text.isNotEmpty()) {
                    text.replace(0, text.length, normalizedText)
                } else {
                    layout.code.adjustTextSize()
                }
                layout.staticCode.text = text
                // The indicator reflects the same EncryptionUtils.validate check that submit uses,
                // so an OK mark means submit will accept the format.
                val valid = (EncryptionUtils.validate(removeDashes(text)))
                layout.indicator.setImageResource(
                    if (valid) R.drawable.auth_phone_check_ok
                    else R.drawable.auth_phone_check_fail
                )
                lock = false
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        })
        layout.takePhotoButton.setOnClickListener { startScan() }
        if (startScan) {
            startScan()
        }
    }

    private fun startScan() {
        // The camera scan starts only after the presenter reports the permission through
        // onUserAcceptAction.
        permissionsPresenter.checkOrRequestPermission(6)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionsPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onUserAcceptAction(requestCode: Int, isFromDialog: Boolean) {
        startActivityForResult(SimpleScannerActivity.create(requireActivity()), RC_SCAN)
    }

    override fun onUserDeniedAction(requestCode: Int, userChoseNeverAsk: Boolean) {
        // A plain denial does nothing; only a "never ask again" denial shows a snackbar that leads
        // to the app settings.
        if (userChoseNeverAsk) {
            showSnackbarGoToSettings(layout.root, getRationaleForAction(requestCode))
        }
    }

    private fun removeDashes(text: CharSequence) = text.toString().replace("-", "")

    private fun submit(normalizedPassword: CharSequence) {
        // The return in the else branch leaves submit itself, not only the let block.
        val key = removeDashes(normalizedPassword).let {
            if (EncryptionUtils.validate(it)) {
                // Only the first 26 characters of the validated, dash-free text are kept as the
                // key.
                it.substring(0, 26)
            } else {
                showSimpleError(R.string.chat_error_invalid_password)
                return
            }
        }
        val currentStamp = stamp
        // With a stamp in the arguments, the key is accepted only if it decrypts that stamp. With
        // no stamp there is nothing to check against, and a new stamp is made from the key below.
        if (currentStamp != null && !decryptStamp(currentStamp, key)) {
            showSimpleError(R.string.chat_error_invalid_password)
            return
        }
        val secretButton = layout.takePhotoButton
        // The UI swap to the QR view runs 500 ms later, while saveKey below starts at once.
        layout.codeViewSwitcher.postDelayed({
            showNotify(InAppNotification.DisplayType.INFO, R.string.chat_secret_password_accepted)
            layout.codeViewSwitcher.showNext()
            secretButton.scaleType = ImageView.ScaleType.FIT_CENTER
            secretButton.background = null
            secretButton.setImageDrawable(QRCodeDrawable(EncryptionUtils.formatQRText(key)))
        }, 500)
        // The stamp from the arguments is reused when present; otherwise a fresh one is created
        // from the key.
        saveKey(currentStamp ?: EncryptionUtils.createStamp(key), key)
    }

    private fun showNotify(displayType: InAppNotification.DisplayType, @StringRes title: Int) {
        appNotificationsQueue push InAppNotification.Builder(applicationContext)
            .setDuration(2000)
            .setDisplayType(displayType)
            .setMessage(title)
            .build()
    }

    private fun saveKey(stamp: ByteArray, key: String) {
        SoftKeyboardUtils.hideSoftKeyboard(layout.code)
        // Input and both buttons stay disabled after saving, so the key cannot be submitted twice.
        layout.code.isEnabled = false
        layout.indicator.isEnabled = false
        layout.takePhotoButton.isEnabled = false
        // Storage and chat decryption run inside the model promise, not directly in this UI code.
        model.promise { model ->
            val vo = model.managers.encryptionKeys.updateOrCreate(key, stamp, chatId)
            if (chatId >= 0L) {
                model.managers.chats.decryptChat(chatId, vo)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SCAN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val scanResult = data.getStringExtra(SimpleScannerActivity.EXTRA_TEXT)
                LoggerFactory.getLogger("AnyApp").debug("Scan result received")
                // The scan result is posted to the handler rather than handled inline. A missing
                // text extra becomes an empty string, which then fails validation in submit.
                handler.post {
                    onScannerResult(scanResult ?: "")
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onScannerResult(scanResult: String) {
        removeDashes(normalizeText(extractPasswordFromURI(scanResult))).let {
            // Setting the text fires the TextWatcher, which puts the dashes back for display,
            // while submit gets the dash-free string.
            layout.code.setText(it)
            submit(it)
        }
    }

    /**
     * Input is uppercased. A character outside ALPHABET is mapped only if it is O, I, Z or S, to
     * 0, 1, 2 or 5. Any other such character is dropped. For example, "ab#" loses the '#', and a
     * lowercase 'o' becomes '0' whenever 'O' is not in ALPHABET.
     */
    private fun normalizeText(text: CharSequence): CharSequence {
        val sb = StringBuilder(text.length)
        for (i in 0 until text.length) {
            val c = text[i].toUpperCase()
            if (!(c == '-' || c in EncryptionUtils.ALPHABET)) {
                if (c == 'O') {
                    sb.append('0')
                } else if (c == 'I') {
                    sb.append('1')
                } else if (c == 'Z') {
                    sb.append('2')
                } else if (c == 'S') {
                    sb.append('5')
                }
            } else {
                sb.append(c)
            }
        }
        return sb
    }

    private fun extractPasswordFromURI(scanResult: String): String {
        // URI with the password as its last path segment
        try {
            if (scanResult.startsWith("ixdetec://")) {
                val uri = Uri.parse(scanResult)
                // Only URIs whose authority is "password" are unwrapped; others fall through and
                // are returned unchanged.
                if (uri.authority == "password") {
                    return uri.lastPathSegment ?: scanResult
                }
            } else if (scanResult.startsWith('[')) {
                // JSON array with the password as its first element
                return JSONArray(scanResult).getString(0)
            }
        } catch (ignored: Exception) {
        }
        // Text that matches neither form, or fails to parse as either, is returned as it came.
        return scanResult
    }

    /**
     * The stamp is only decrypted as a check and the result is thrown away. A CryptorException
     * means the password is wrong, while any other exception is not caught here.
     */
    private fun decryptStamp(stamp: ByteArray, password: String) = try {
        EncryptionUtils.decryptByteArray(stamp, password)
        true
    } catch (e: CryptorException) {
        false
    }

}
