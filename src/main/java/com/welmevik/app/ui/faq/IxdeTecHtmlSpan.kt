/*
 * A text link to a bundled document: clicking it plays the click sound and opens HtmlActivity on
 * that document instead of following the span's URL.
 */
package com.welmevik.app.ui.faq

import android.view.SoundEffectConstants
import android.view.View
import android.text.style.URLSpan

class IxdeTecHtmlSpan(private val document:Documents): URLSpan(document.filePath) {
    override fun onClick(widget: View) {
        widget.playSoundEffect(SoundEffectConstants.CLICK)
        val context = widget.context
        context.startActivity(HtmlActivity.newIntent(context,document.ordinal) )
    }
}
