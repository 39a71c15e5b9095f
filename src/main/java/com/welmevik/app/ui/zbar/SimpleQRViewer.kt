/*
 * Activity that shows a QR code with an optional caption, both passed as intent extras built by
 * create. onCreate puts the caption in a TextView and a QRCodeDrawable of the QR text in an
 * ImageView. If either step throws, including when the QR text extra is absent, the error is
 * logged and the activity finishes at once. The action bar's up button behaves like back.
 */
package com.welmevik.app.ui.zbar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import com.welmevik.R
import com.welmevik.app.ui.UserContextActivity

import org.slf4j.LoggerFactory

class SimpleQRViewer : UserContextActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setContentView(R.layout.qr_view)

        try {
            val qrText = intent.getStringExtra(QR_TEXT)
            val displayText = intent.getStringExtra(DISPLAY_TEXT)
            findViewById<TextView>(R.id.qr_code_value_textview).text = displayText
            val imageView = findViewById<ImageView>(R.id.qr_code_imageview)
            // A missing QR_TEXT extra makes !! throw, which the catch below turns into finish().
            imageView.setImageDrawable(QRCodeDrawable(qrText!!))
        } catch (e: Exception) {
            LoggerFactory.getLogger("AnyApp").debug("", e)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        val QR_TEXT = "qr_text"
        val DISPLAY_TEXT = "display_text"

        fun create(
            context: Context,
            qrText: String,
            displayText: String? = null,
            isSecure: Boolean = false
        ): Intent {
            val intent = Intent(context, SimpleQRViewer::class.java)
            intent.putExtra(QR_TEXT, qrText)
            // A null displayText leaves the caption TextView empty.
            intent.putExtra(DISPLAY_TEXT, displayText)
            // Adds a boolean flag under a fixed key, defaulting to false; onCreate does not read
            // it.
            intent.putExtra("com.ixdetec.app.isSecure", isSecure)

            return intent
        }

    }


}
