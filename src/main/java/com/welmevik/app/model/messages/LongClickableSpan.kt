package com.welmevik.app.model.messages

import android.text.style.ClickableSpan
import android.view.View

/**
 * A link that also answers a long press. LongClickLinkMovementMethod calls onLongClick when the
 * finger stays on the link for the long-press timeout, and then no onClick follows.
 */
abstract class LongClickableSpan : ClickableSpan() {
    abstract fun onLongClick(widget: View)
}
