/*
 * Makes a linkified phone number open a phone-actions context menu on tap, with a click sound; a
 * long press does nothing.
 */
package com.welmevik.app.model.messages

import android.view.SoundEffectConstants
import android.view.View

import androidx.fragment.app.FragmentActivity

class PhoneLinkSpan(val url: String) : LongClickableSpan() {

    override fun onClick(widget: View) {
        widget.playSoundEffect(SoundEffectConstants.CLICK)
        // The cast requires the widget to sit inside a FragmentActivity.
        val activity = widget.context as FragmentActivity
        val menu = PhoneActionsContextMenu.create(url)
        menu.show(activity.supportFragmentManager, null)
    }

    override fun onLongClick(widget: View) {
        // no long-click action for phone links
    }
}
