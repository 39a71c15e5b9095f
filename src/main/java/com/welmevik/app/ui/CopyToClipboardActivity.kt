package com.welmevik.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.welmevik.R
import com.welmevik.app.utils.ClipboardManagerCompatUtils

/**
 * Shows nothing: copies the text of its Intent.EXTRA_TEXT to the clipboard, says so and finishes.
 */
class CopyToClipboardActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)
        if (text != null) {
            copyToClipboard(this, text)
        }
        finish()
    }

    companion object {
        /**
         * Puts the text on the clipboard and shows a short "copied" notice.
         */
        @JvmStatic
        fun copyToClipboard(context: Context, text: CharSequence) {
            ClipboardManagerCompatUtils.copyToClipboard(context, text)
            Toast.makeText(context, R.string.android_copied_to_clipboard, Toast.LENGTH_SHORT).show()
        }
    }
}
