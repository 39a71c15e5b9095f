/*
 * Makes an IxdeTec ID in message text clickable. A click plays the click sound, looks the profile
 * up through the activity model using the ID without dashes, and then shows the actions menu on
 * the UI thread with the formatted ID.
 */
package com.welmevik.app.model.messages

import android.view.SoundEffectConstants
import android.view.View
import com.welmevik.app.Executors
import com.welmevik.app.ui.UserContextActivity
import com.welmevik.utils.IxdeTecIdLinkify

open class IxdeTecIdSpan(private val ixdeTecId: String) : LongClickableSpan() {

    override fun onClick(widget: View) {
        widget.playSoundEffect(SoundEffectConstants.CLICK)
        (widget.context as UserContextActivity).let { activity ->
            activity.model.promise({
                val unformattedId = ixdeTecId.replace("-", "")
                it.managers.profiles.getByIxdeTecId(unformattedId)!!
            }).then(Executors.UI) {
                // If reading the result throws, userId falls back to -1, so the menu offers a
                // search instead of a profile.
                val userId = try { result.userId } catch (ex: Exception) { -1L }
                IxdeTecIdActionsContextMenu.create(IxdeTecIdLinkify.format(ixdeTecId), userId).show(
                    activity.supportFragmentManager, null)
            }
        }
    }

    override fun onLongClick(widget: View) { }
}
