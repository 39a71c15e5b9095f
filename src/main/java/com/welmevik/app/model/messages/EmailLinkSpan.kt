/*
 * Text span for email links: a tap plays the click sound and opens EmailActionsContextMenu for the
 * link, and a long press does nothing. The view's context must be a FragmentActivity, since it is
 * cast directly.
 */
package com.welmevik.app.model.messages

import android.view.SoundEffectConstants
import android.view.View
import androidx.fragment.app.FragmentActivity

class EmailLinkSpan(val url: String) : LongClickableSpan() {
    override fun onLongClick(widget: View) {
    }

    override fun onClick(widget: View) {
        widget.playSoundEffect(SoundEffectConstants.CLICK)

        val activity = widget.context as FragmentActivity
        val dlg = EmailActionsContextMenu.create(url)
        dlg.show(activity.supportFragmentManager, null)

    }
}
