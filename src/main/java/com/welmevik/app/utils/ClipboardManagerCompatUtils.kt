package com.welmevik.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardManagerCompatUtils {
    /**
     * Puts the text on the system clipboard as plain text; null copies an empty text.
     */
    @JvmStatic
    fun copyToClipboard(context: Context, text: CharSequence?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }
}
