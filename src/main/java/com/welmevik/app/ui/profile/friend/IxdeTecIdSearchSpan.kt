/*
 * Clickable span for an ID in text: a click plays the click sound and opens the share/copy menu
 * for that ID.
 */
package com.welmevik.app.ui.profile.friend

import android.view.SoundEffectConstants
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.welmevik.app.model.messages.IxdeTecIdSpan

class IxdeTecIdSearchSpan(private val ixdeTecId: String) : IxdeTecIdSpan(ixdeTecId) {
    override fun onClick(view: View) {
        view.playSoundEffect(SoundEffectConstants.CLICK)
        // The span requires that the view's context is a FragmentActivity; any other context
        // throws ClassCastException.
        IxdeTecIdSearchContextMenu.create(ixdeTecId).show((view.context as FragmentActivity).supportFragmentManager, null)
    }
}
