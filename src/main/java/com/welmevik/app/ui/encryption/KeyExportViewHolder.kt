package com.welmevik.app.ui.encryption

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welmevik.R
import com.welmevik.app.ui.zbar.QRCodeDrawable
import com.welmevik.layouts.KeyExportLayout
import com.welmevik.utils.EncryptionUtils

/**
 * Shows a key as text, grouped for reading, and as a QR code that the other side can scan.
 */
class KeyExportViewHolder(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean) :
        KeyExportLayout(inflater, root, attachToRoot) {

    fun setKey(key: String) {
        qrCodeWarningTextview.setText(R.string.chat_encryption_bottom_help_text)
        qrCodeValueTextview.text = EncryptionUtils.formatKey(key)
        qrCodeImageview.setImageDrawable(QRCodeDrawable(EncryptionUtils.formatQRText(key)))
    }
}
