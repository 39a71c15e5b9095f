package com.welmevik.app.model.messages

import android.view.SoundEffectConstants
import android.view.View
import com.welmevik.utils.IntentUtils

/**
 * A web link in a message: a tap opens it in the browser. A long press opens the message's own
 * menu (copy, share, ...) and, like the phone and e-mail links, does nothing of its own.
 */
class URLLongClickableSpan(val url: String) : LongClickableSpan() {

    override fun onClick(widget: View) {
        widget.playSoundEffect(SoundEffectConstants.CLICK)
        IntentUtils.startViewPageIntent(widget.context, url)
    }

    override fun onLongClick(widget: View) {
        // no long-click action for web links
    }
}
